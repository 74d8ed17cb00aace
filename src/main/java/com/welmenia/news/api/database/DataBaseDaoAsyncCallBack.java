/*
 * Receives notice that an insertAsync write has finished.
 */
package com.welmenia.news.api.database;

/**
 * 数据库异步操作完成回调！
 */
public interface DataBaseDaoAsyncCallBack {

	/**
	 * Called on the worker thread with the inserted object or list.
	 */
	void onCallBack(Object object);
}
