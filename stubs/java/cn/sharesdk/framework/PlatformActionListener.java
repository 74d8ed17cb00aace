package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * ShareSDK 替身（stand-in）：分享结果回调！
 */
public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable throwable);

	void onCancel(Platform platform, int action);
}
