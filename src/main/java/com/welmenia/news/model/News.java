/*
 * One news item, used both as a Gson-parsed feed entry and as an ORMLite row keyed by newId. It
 * has no setters, so its fields are filled by reflection from the JSON or the table. Being
 * Serializable lets it go into intents and into Collect's blob column.
 */
package com.welmenia.news.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 新闻！
 */
@DatabaseTable
public class News implements Serializable {
	private static final long serialVersionUID = 1L;
	@DatabaseField(id = true)
	private String newId;
	@DatabaseField
	private String channelId;
	@DatabaseField
	private String title;
	@DatabaseField
	private String image;
	@DatabaseField
	private String time;
	@DatabaseField
	private String video;
	@DatabaseField
	private String sharedUrl;

	public String getNewId() {
		return newId;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getTime() {
		return time;
	}

	public String getVideo() {
		return video;
	}

	public String getSharedUrl() {
		return sharedUrl;
	}
}
