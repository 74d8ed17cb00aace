/*
 * Persisted record that maps a news id to the local path its video is saved under.
 */
package com.welmenia.news.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 下载记录！
 */
@DatabaseTable
public class DownLoad {
	@DatabaseField(id = true)
	private String downId;
	@DatabaseField
	private String downPath;

	/**
	 * No-argument constructor that ORMLite uses to build rows when reading.
	 */
	DownLoad() {
	}

	public DownLoad(String downId, String downPath) {
		this.downId = downId;
		this.downPath = downPath;
	}

	public String getDownId() {
		return downId;
	}
}
