/*
 * Loads network images into ImageViews in three tiers: a 30-entry in-memory LRU cache, then a file
 * cache on external storage, then the network. Loads run on a three-thread pool and results return
 * to the main thread. There the view's tag decides whether the bitmap still belongs to it. Files
 * are named by the URL's hashCode, so a URL always maps to the same file.
 */
package com.welmenia.news.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.welmenia.news.net.NetworkAPI;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片缓存：内存和外部存储两级！
 */
public class ImageCacheUtil {
	private static ImageCacheUtil instance;
	/**
	 * LruCache counts entries here, so at most 30 bitmaps stay in memory whatever their size.
	 */
	private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(30);
	private ExecutorService executor = Executors.newFixedThreadPool(3);
	private Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized ImageCacheUtil getInstance() {
		if (instance == null) {
			instance = new ImageCacheUtil();
		}
		return instance;
	}

	/**
	 * 网络图片在外部存储中的缓存文件路径。
	 */
	public static String getFilePathForNet(String url) {
		return new File(Environment.getExternalStorageDirectory(), "SCTVnews/image/" + String.valueOf(url).hashCode()).getPath();
	}

	/**
	 * 在子线程加载图片，只有 imageView 仍显示 position 这一行时才设置。
	 */
	public void getBitmapForUrl(final String url, final ImageView imageView, final int position) {
		// The tag is set before any early return, so an older pending load for a reused view sees
		// a different tag and is dropped.
		imageView.setTag(position);
		Bitmap bitmap = url == null ? null : cache.get(url);
		// Clears any image left from a recycled row when no bitmap is cached yet.
		imageView.setImageBitmap(bitmap);
		if (bitmap != null || url == null) {
			return;
		}
		executor.execute(new Runnable() {
			public void run() {
				final Bitmap b = load(url);
				if (b == null) {
					return;
				}
				cache.put(url, b);
				handler.post(new Runnable() {
					public void run() {
						// Example: a view tagged 3 and then reused for row 7 ignores the bitmap
						// loaded for row 3.
						if (Integer.valueOf(position).equals(imageView.getTag())) {
							imageView.setImageBitmap(b);
						}
					}
				});
			}
		});
	}

	private Bitmap load(String url) {
		File file = new File(getFilePathForNet(url));
		try {
			if (!file.exists()) {
				NetworkAPI.getNetworkAPI().download(url, file);
			}
		} catch (IOException e) {
			// The partial file is removed so the next attempt downloads again instead of decoding
			// a truncated file.
			file.delete();
			return null;
		}
		// decodeFile returns null for an unreadable file, and the caller then caches nothing.
		return BitmapFactory.decodeFile(file.getPath());
	}
}
