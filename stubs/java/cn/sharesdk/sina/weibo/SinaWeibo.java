/*
 * Unlike ShareSDK's SinaWeibo, not a Platform subclass.
 */
package cn.sharesdk.sina.weibo;

/**
 * ShareSDK 替身（stand-in）：新浪微博平台！
 */
public class SinaWeibo {
	public static final String NAME = "SinaWeibo";

	public static class ShareParams extends cn.sharesdk.framework.Platform.ShareParams {
	}
}
