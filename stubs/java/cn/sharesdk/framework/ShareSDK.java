package cn.sharesdk.framework;

import android.content.Context;

/**
 * ShareSDK 替身（stand-in，真正的分享服务此处不可得）：只有 ShareSDKUtil 调用的成员！
 */
public class ShareSDK {

	public static void initSDK(Context context) {
		// 替身无需初始化
	}

	public static boolean isDebug() {
		// Always false here, whatever the SDK's debug setting.
		return false;
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}
}
