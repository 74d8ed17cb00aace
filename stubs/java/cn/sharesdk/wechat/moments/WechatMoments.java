/*
 * Unlike ShareSDK's WechatMoments, not a Platform subclass.
 */
package cn.sharesdk.wechat.moments;

/**
 * ShareSDK 替身（stand-in）：微信朋友圈平台！
 */
public class WechatMoments {
	public static final String NAME = "WechatMoments";

	public static class ShareParams extends cn.sharesdk.framework.Platform.ShareParams {
	}
}
