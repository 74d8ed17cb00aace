/*
 * Feed page whose fields Gson fills by name from the JSON. A field the JSON lacks keeps its
 * default, so newsList would be null.
 */
package com.welmenia.news.net.response;

import com.welmenia.news.model.News;

import java.util.List;

/**
 * 新闻列表返回数据，pageIndex 从 0 开始，pageAll 为总页数！
 */
public class GetNewListResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	private int pageIndex;
	private int pageAll;
	private List<News> newsList;

	public int getPageIndex() {
		return pageIndex;
	}

	public int getPageAll() {
		return pageAll;
	}

	public List<News> getNewsList() {
		return newsList;
	}
}
