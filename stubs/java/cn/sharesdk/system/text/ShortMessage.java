/*
 * Unlike ShareSDK's ShortMessage, not a Platform subclass.
 */
package cn.sharesdk.system.text;

/**
 * ShareSDK 替身（stand-in）：短信平台！
 */
public class ShortMessage {
	public static final String NAME = "ShortMessage";

	public static class ShareParams extends cn.sharesdk.framework.Platform.ShareParams {
	}
}
