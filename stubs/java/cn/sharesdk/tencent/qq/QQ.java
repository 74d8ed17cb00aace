/*
 * Unlike ShareSDK's QQ, not a Platform subclass.
 */
package cn.sharesdk.tencent.qq;

/**
 * ShareSDK 替身（stand-in）：QQ平台！
 */
public class QQ {
	public static final String NAME = "QQ";

	public static class ShareParams extends cn.sharesdk.framework.Platform.ShareParams {
	}
}
