/*
 * Static helpers that push a title, text, thumbnail and link to one of six ShareSDK platforms: QQ,
 * WeChat friends, WeChat Moments, Sina Weibo, email and SMS. Each share method follows the same
 * order: initialise the SDK with the context, fill that platform's ShareParams, look up the
 * Platform by name, attach the caller's PlatformActionListener and call share. The two WeChat
 * methods use isNetImage to choose between an image URL and a local path. QQ, email and SMS take a
 * path from ImageCacheUtil, and Weibo always sends thumb as a URL. The methods return nothing, so
 * results reach the caller only through the listener.
 */
package com.welmenia.news.util;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * ShareSDK分享工具！
 */
public class ShareSDKUtil {

	/**
	 * 判断是否为网络图片
	 */
	private static boolean isNetImage(String imgePath) {
		return imgePath != null && imgePath.indexOf("http://") != -1;
	}

	/**
	 * 调用ShareSDK分享内容到QQ
	 * 
	 * @param title
	 *            显示标题
	 * @param content
	 *            显示内容
	 * @param thumb
	 *            略缩图图片路径
	 */
	public static void showShareToQQ(Context context, String title, String content, String thumb, String url, PlatformActionListener actionListener) {
		// initSDK runs before getPlatform in every share method, so the platform lookup always
		// happens on an initialised SDK.
		ShareSDK.initSDK(context);

		// 设置分享参数
		QQ.ShareParams shareParams = new QQ.ShareParams();
		shareParams.setTitle(title);
		shareParams.setTitleUrl(url);// 标题的超链接
		shareParams.setText(content + url);
		// The thumbnail is handed over as whatever path ImageCacheUtil.getFilePathForNet returns
		// for thumb, not as the raw thumb string.
		shareParams.setImagePath(ImageCacheUtil.getFilePathForNet(thumb));
		shareParams.setUrl(url);

		// 启动分享
		Platform platform = ShareSDK.getPlatform(QQ.NAME);
		// The listener is attached before share, so the completion, error and cancel callbacks for
		// this share reach the caller.
		platform.setPlatformActionListener(actionListener); // 设置分享事件回调
		platform.share(shareParams);
	}

	/**
	 * 调用ShareSDK分享内容到微信好友
	 * 
	 * @param title
	 *            略缩图标题
	 * @param content
	 *            显示内容
	 * @param thumb
	 *            略缩图图片路径
	 */
	public static void showShareToWechat(Context context, String title, String content, String thumb, String url, PlatformActionListener actionListener) {
		ShareSDK.initSDK(context);
		ShareSDK.isDebug();

		// 初始化微信ShareSDK
		Wechat.ShareParams shareParams = new Wechat.ShareParams();
		shareParams.shareType = 4; // 分享网页
		shareParams.setTitle(title);
		shareParams.setText(content+url);
		if(isNetImage(thumb)){
			shareParams.setImageUrl(thumb);
		}else{
			shareParams.setImagePath(thumb);
		}
		shareParams.setUrl(url);

		// 启动分享
		Platform platform = ShareSDK.getPlatform(Wechat.NAME);
		platform.setPlatformActionListener(actionListener); // 设置分享事件回调
		platform.share(shareParams);
	}

	/**
	 * 调用ShareSDK分享内容到微信朋友圈
	 * 
	 * @param title
	 *            略缩图标题
	 * @param content
	 *            显示内容
	 * @param thumb
	 *            略缩图图片路径
	 */
	public static void showShareToWechatMoments(Context context, String title, String content, String thumb, String url, PlatformActionListener actionListener) {
		ShareSDK.initSDK(context);

		// 初始化微信ShareSDK
		WechatMoments.ShareParams shareParams = new WechatMoments.ShareParams();
		shareParams.shareType = 4; // 分享网页
		shareParams.setTitle(title);
		shareParams.setText(content+url);
		// Same URL-or-path choice as the WeChat friends share.
		if(isNetImage(thumb)){
			shareParams.setImageUrl(thumb);
		}else{
			shareParams.setImagePath(thumb);
		}
		shareParams.setUrl(url);

		// 启动分享
		Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
		platform.setPlatformActionListener(actionListener); // 设置分享事件回调
		platform.share(shareParams);
	}

	/**
	 * 调用ShareSDK分享内容到新浪微博
	 * 
	 * @param title
	 *            略缩图标题
	 * @param content
	 *            显示内容
	 * @param thumb
	 *            略缩图图片路径
	 */
	public static void showShareToSinaWeibo(Context context, String title, String content, String thumb, String url, PlatformActionListener actionListener) {
		ShareSDK.initSDK(context);

		// 设置分享参数
		SinaWeibo.ShareParams shareParams = new SinaWeibo.ShareParams();
		// Weibo receives only text and an image. The title is not set, and thumb is passed as a
		// URL without the isNetImage check.
		shareParams.setText(content + url);
		shareParams.setImageUrl(thumb);

		// 启动分享
		Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
		platform.setPlatformActionListener(actionListener); // 设置分享事件回调
		platform.share(shareParams);
	}
	
	/**
	 * 调用ShareSDK分享内容到电子邮件
	 * 
	 * @param title
	 *            略缩图标题
	 * @param content
	 *            显示内容
	 * @param thumb
	 *            略缩图图片路径
	 */
	public static void showShareToEmail(Context context, String title, String content, String thumb, String url, PlatformActionListener actionListener) {
		ShareSDK.initSDK(context);

		// 设置分享参数
		Email.ShareParams shareParams = new Email.ShareParams();
		shareParams.setTitle(title);
		shareParams.setText(content + url);
		// Email sets no URL field, so the link reaches the recipient only inside the text. The SMS
		// share below does the same.
		shareParams.setImagePath(ImageCacheUtil.getFilePathForNet(thumb));
		
		// 启动分享
		Platform platform = ShareSDK.getPlatform(Email.NAME);
		platform.setPlatformActionListener(actionListener); // 设置分享事件回调
		platform.share(shareParams);
	}
	
	/**
	 * 调用ShareSDK分享内容到信息
	 * 
	 * @param title
	 *            略缩图标题
	 * @param content
	 *            显示内容
	 * @param thumb
	 *            略缩图图片路径
	 */
	public static void showShareToShortMessage(Context context, String title, String content, String thumb, String url, PlatformActionListener actionListener) {
		ShareSDK.initSDK(context);

		// 设置分享参数
		ShortMessage.ShareParams shareParams = new ShortMessage.ShareParams();
		shareParams.setTitle(title);
		shareParams.setText(content + url);
		shareParams.setImagePath(ImageCacheUtil.getFilePathForNet(thumb));
		
		// 启动分享
		Platform platform = ShareSDK.getPlatform(ShortMessage.NAME);
		platform.setPlatformActionListener(actionListener); // 设置分享事件回调
		platform.share(shareParams);
	}
	
}
