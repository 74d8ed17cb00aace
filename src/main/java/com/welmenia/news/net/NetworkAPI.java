/*
 * Fetches the news feed and downloads files over HttpURLConnection. getNewList reads and parses
 * JSON on a fresh thread, then posts a success or failure callback to the main looper. download
 * copies a URL to a file on the caller's thread. Both go through open, which applies the same
 * timeouts.
 */
package com.welmenia.news.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.welmenia.news.net.response.BaseResponse;
import com.welmenia.news.net.response.GetNewListResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络接口：请求在子线程执行，结果回到主线程！
 */
public class NetworkAPI {
	public static final String GET_NEW_LIST = "getNewList";
	private static NetworkAPI networkAPI = new NetworkAPI();

	public static NetworkAPI getNetworkAPI() {
		return networkAPI;
	}

	public void getNewList(final String url, final int requestMark, final NetworkConnectListener listener) {
		new Thread() {
			public void run() {
				BaseResponse data = null;
				// On success error stays 0 and errorMsg stays null; a non-null message is what
				// selects the failure callback below.
				int error = 0;
				String errorMsg = null;
				try {
					Reader reader = new InputStreamReader(open(url), "UTF-8");
					try {
						data = new Gson().fromJson(reader, GetNewListResponse.class);
					} finally {
						reader.close();
					}
				} catch (IOException e) {
					// IOException covers connecting, reading and HTTP error statuses, all reported
					// as -1.
					error = -1;
					errorMsg = "网络连接失败";
				} catch (JsonParseException e) {
					// A body that is not valid JSON for GetNewListResponse, such as an image, is
					// reported as -2.
					error = -2;
					errorMsg = "数据解析错误";
				}
				final BaseResponse d = data;
				final int err = error;
				final String msg = errorMsg;
				// The callback moves to the main thread so listeners may touch views, and
				// requestMark is passed back unchanged.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						if (msg == null) {
							listener.onRequestSucceed(d, GET_NEW_LIST, requestMark);
						} else {
							listener.onRequestFailure(err, msg, GET_NEW_LIST, requestMark);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 把 url 的内容存入 file，在调用者的线程执行。
	 */
	public void download(String url, File file) throws IOException {
		// The connection is opened before any directory or file is created, so a failed request
		// leaves nothing on disk.
		InputStream in = open(url);
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}

	private InputStream open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		// For 4xx and 5xx responses HttpURLConnection throws here instead of returning a stream.
		return conn.getInputStream();
	}
}
