/*
 * Unlike ShareSDK's Wechat, not a Platform subclass.
 */
package cn.sharesdk.wechat.friends;

/**
 * ShareSDK 替身（stand-in）：微信好友平台！
 */
public class Wechat {
	public static final String NAME = "Wechat";

	public static class ShareParams extends cn.sharesdk.framework.Platform.ShareParams {
	}
}
