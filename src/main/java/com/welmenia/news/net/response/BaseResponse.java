/*
 * Empty Serializable base that NetworkConnectListener hands out; getNewList fills it as a
 * GetNewListResponse.
 */
package com.welmenia.news.net.response;

import java.io.Serializable;

/**
 * 接口返回数据基类！
 */
public class BaseResponse implements Serializable {
	private static final long serialVersionUID = 1L;
}
