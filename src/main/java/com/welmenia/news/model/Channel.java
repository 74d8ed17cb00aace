/*
 * Fixed channel identity: id, display name and feed URL. It is Serializable so it can travel as
 * the "channel" intent extra.
 */
package com.welmenia.news.model;

import java.io.Serializable;

/**
 * 频道！
 */
public class Channel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String channelId;
	private String channelName;
	private String channelUrl;

	public Channel(String channelId, String channelName, String channelUrl) {
		this.channelId = channelId;
		this.channelName = channelName;
		this.channelUrl = channelUrl;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getChannelUrl() {
		return channelUrl;
	}
}
