/*
 * Receives getNewList results on the main thread, tagged with the request type and the caller's
 * mark.
 */
package com.welmenia.news.net;

import com.welmenia.news.net.response.BaseResponse;

/**
 * 网络请求回调，在主线程调用！
 */
public interface NetworkConnectListener {

	void onRequestSucceed(BaseResponse data, String requestType, int requestMark);

	/**
	 * error is -1 for a network failure and -2 for unparsable data.
	 */
	void onRequestFailure(int error, String errorMsg, String requestType, int requestMark);
}
