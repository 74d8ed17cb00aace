/*
 * Starts a video download for a news item. It checks for a URL and for an existing DownLoad row,
 * records the target path, then copies the video on a new thread through NetworkAPI. The int
 * result tells the caller which case occurred.
 */
package com.welmenia.news.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.welmenia.news.api.database.DataBaseCacheFactory;
import com.welmenia.news.model.DownLoad;
import com.welmenia.news.model.News;
import com.welmenia.news.net.NetworkAPI;

import java.io.File;
import java.io.IOException;

/**
 * 视频下载管理！
 */
public class DownloadManager {
	private static DownloadManager instance;
	private Context context;

	private DownloadManager(Context context) {
		this.context = context;
	}

	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 把新闻的视频下载到外部存储的 dir/fileName：0 已加入下载，1 重复下载，2 没有下载地址。
	 */
	public int downFile(String dir, String fileName, News news) {
		final String url = news.getVideo();
		if (url == null || url.trim().length() == 0) {
			return 2;
		}
		DataBaseCacheFactory factory = DataBaseCacheFactory.getInstance(context);
		// Any existing row for this news id counts as a repeat.
		if (factory.getDataBaseTable(news.getNewId(), DownLoad.class) != null) {
			return 1;
		}
		// Example: dir "SCTVnews/down" and fileName "新闻一.mp4" give SCTVnews/down/新闻一.mp4 under
		// external storage.
		final File file = new File(Environment.getExternalStorageDirectory(), dir + "/" + fileName);
		// The row is written on the calling thread before the copy starts, so a repeat call made
		// during the download already returns 1.
		factory.insert(new DownLoad(news.getNewId(), file.getPath()));
		new Thread() {
			public void run() {
				try {
					NetworkAPI.getNetworkAPI().download(url, file);
				} catch (IOException e) {
					// Copy failures are only logged; the caller has already received 0.
					Log.e("DownloadManager", url, e);
				}
			}
		}.start();
		return 0;
	}
}
