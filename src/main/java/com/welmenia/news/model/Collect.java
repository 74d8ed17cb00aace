/*
 * Persisted favourite record keyed by a string id. It stores the whole News object as a serialized
 * blob, plus the time it was saved as a long.
 */
package com.welmenia.news.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 收藏！
 */
@DatabaseTable
public class Collect {
	@DatabaseField(id = true)
	private String collectId;
	/**
	 * SERIALIZABLE storage requires News to implement Serializable, which it does.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private News collectNew;
	@DatabaseField
	private long collectTime;

	public String getCollectId() {
		return collectId;
	}

	public void setCollectId(String collectId) {
		this.collectId = collectId;
	}

	public void setCollectNew(News collectNew) {
		this.collectNew = collectNew;
	}

	public void setCollectTime(long collectTime) {
		this.collectTime = collectTime;
	}
}
