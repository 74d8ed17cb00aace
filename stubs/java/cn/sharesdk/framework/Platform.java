package cn.sharesdk.framework;

import android.util.Log;

import java.util.HashMap;

/**
 * ShareSDK 替身（stand-in）：share 只把平台名和参数写进日志，再像真服务那样从另一个线程回调 onComplete！
 */
public class Platform {
	public static final int ACTION_SHARE = 9;
	private String name;
	private PlatformActionListener listener;

	public Platform(String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Unlike ShareSDK, which hands the content to the platform, this only logs it and always
	 * reports onComplete, never onError or onCancel.
	 */
	public void share(final ShareParams params) {
		params.map.put("shareType", params.shareType);
		Log.i("ShareSDK", name + " " + params.map);
		final PlatformActionListener l = listener;
		new Thread() {
			public void run() {
				if (l != null) {
					l.onComplete(Platform.this, ACTION_SHARE, params.map);
				}
			}
		}.start();
	}

	public static class ShareParams {
		public int shareType;
		private HashMap<String, Object> map = new HashMap<String, Object>();

		public void setTitle(String title) {
			map.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			map.put("titleUrl", titleUrl);
		}

		public void setText(String text) {
			map.put("text", text);
		}

		public void setImagePath(String imagePath) {
			map.put("imagePath", imagePath);
		}

		public void setImageUrl(String imageUrl) {
			map.put("imageUrl", imageUrl);
		}

		public void setUrl(String url) {
			map.put("url", url);
		}
	}
}
