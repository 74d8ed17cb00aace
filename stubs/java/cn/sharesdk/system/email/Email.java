/*
 * Unlike ShareSDK's Email, not a Platform subclass.
 */
package cn.sharesdk.system.email;

/**
 * ShareSDK 替身（stand-in）：电子邮件平台！
 */
public class Email {
	public static final String NAME = "Email";

	public static class ShareParams extends cn.sharesdk.framework.Platform.ShareParams {
	}
}
