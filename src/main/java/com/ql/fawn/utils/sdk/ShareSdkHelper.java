/*
 * Shares a ShareBean's title, text, image URL and link to QZone, QQ, Sina Weibo, WeChat friends or
 * WeChat Moments through ShareSDK. Each method copies the bean fields into that platform's
 * ShareParams and fills them through a local shareStyle switch. It then looks up the platform,
 * attaches the caller's listener and calls share, so the outcome reaches the caller only through
 * that listener.
 */
package com.ql.fawn.utils.sdk;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ql.fawn.bean.ShareBean;

public class ShareSdkHelper {

	private static final String TAG = ShareSdkHelper.class.getSimpleName();

	/** 分享到Qzone：0文字和网络图片 1文字和本地图片 2纯文字 */
	public static void shareToQZone(ShareBean shareBean,PlatformActionListener listener) {
		
		String title = shareBean.getTitle();
		String content = shareBean.getContent();
		String imageUrl = shareBean.getImageurl();
		String url = shareBean.getUrl();
		
		QZone.ShareParams sp = new QZone.ShareParams();
		// The site name and site URL are fixed strings, not taken from the bean.
		sp.setSite("示例应用");
		sp.setSiteUrl("www.shop.example");
		// shareStyle is fixed at 0, so only the first case runs: text, title, link and network
		// image. The other cases apply only if this value is changed.
		int shareStyle = 0; // 分享类型
		switch (shareStyle) {
		case 0:
			sp.setText(content);
			sp.setTitle(title);
			sp.setTitleUrl(url);
			sp.setImageUrl(imageUrl);
			break;
		case 1:
			sp.setText(content);
			sp.setImageUrl(url);
			break;
		case 2:
			sp.setText(content);
			sp.setTitle(title);
			sp.setTitleUrl(url);
			break;
		default:
			break;
		}

		Platform plat = ShareSDK.getPlatform(QZone.NAME);
		// The listener must be attached before share is called so the result of this share reaches
		// it.
		plat.setPlatformActionListener(listener);
		plat.share(sp);
	}

	/**
	 * 分享到QQ
	 */
	public static void shareToQQ(ShareBean shareBean,PlatformActionListener listener) {

		String title = shareBean.getTitle();
		String content = shareBean.getContent();
		String imageUrl = shareBean.getImageurl();
		String url = shareBean.getUrl();
		
		QQ.ShareParams sp = new QQ.ShareParams();
		sp.setSite("示例应用");
		sp.setSiteUrl("http://www.shop.example");
		// As in shareToQZone, shareStyle is 0, so the title, link, text and image branch is the
		// one used.
		int shareStyle = 0; // 分享类型
		switch (shareStyle) {
		case 0: // 文字和网络图片
			sp.setTitle(title);
			sp.setTitleUrl(url);
			sp.setText(content);
			sp.setImageUrl(imageUrl);
			break;
		case 1:// 本地图片分享
			sp.setImageUrl(url);
			break;
		case 2:// 纯文字分享
			break;
		default:
			break;
		}

		Platform plat = ShareSDK.getPlatform(QQ.NAME);
		plat.setPlatformActionListener(listener);
		plat.share(sp);
	}

	/**
	 * 分享到新浪微博
	 */
	public static void shareToWeibo(ShareBean shareBean,PlatformActionListener listener) {

		@SuppressWarnings("unused")
		String title = shareBean.getTitle();
		String content = shareBean.getContent();
		String imageUrl = shareBean.getImageurl();
		String url = shareBean.getUrl();

		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		// The content is set as the text first; case 2 would replace it with the link.
		sp.setText(content);
		int shareStyle = 0; // 分享类型
		// With shareStyle at 0, the post carries the content, the image URL and the link.
		switch (shareStyle) {
		case 0: // 文字和网络图片
			sp.setImageUrl(imageUrl);
			sp.setUrl(url);
			break;
		case 1:// 本地图片分享
			sp.setImageUrl(url);
			break;
		case 2:// 纯文字分享
			sp.setText(url);
			break;
		}

		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);

		weibo.setPlatformActionListener(listener);
		weibo.share(sp);
	}

	/**
	 * 微信好友
	 */
	public static void shareToWechat(ShareBean shareBean,PlatformActionListener listener) {
		String title = shareBean.getTitle();
		String content = shareBean.getContent();
		String imageUrl = shareBean.getImageurl();
		String url = shareBean.getUrl();

		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setTitle(title);
		sp.setText(content);
		// shareStyle is 0 here, so the web page branch is taken; each branch also sets the share
		// type that matches its parameters.
		int shareStyle = 0; // 分享类型
		switch (shareStyle) {
		case 0: // 文字和网络图片
			sp.setUrl(url);
			sp.setImageUrl(imageUrl);
			// SHARE_WEBPAGE shares the url as a web page, with the title, text and image set
			// alongside it.
			sp.setShareType(Platform.SHARE_WEBPAGE);
			break;
		case 1:// 本地图片分享
			sp.setImageUrl(url);
			sp.setShareType(Platform.SHARE_IMAGE);
			break;
		case 2:// 纯文字分享
			sp.setText(url);
			sp.setShareType(Platform.SHARE_TEXT);
			break;
		}

		Platform platform = ShareSDK.getPlatform(Wechat.NAME);
		platform.setPlatformActionListener(listener);
		platform.share(sp); // 执行图文分享
	}

	/**
	 * 微信朋友圈
	 */
	public static void shareToWechatMoments(ShareBean shareBean, PlatformActionListener listener) {
		String title = shareBean.getTitle();
		String content = shareBean.getContent();
		String imageUrl = shareBean.getImageurl();
		String url = shareBean.getUrl();

		// The parameters are built as in shareToWechat; only the target platform, WechatMoments,
		// differs.
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.setTitle(title);
		sp.setText(content);
		int shareStyle = 0; // 分享类型
		switch (shareStyle) {
		case 0: // 文字和网络图片
			sp.setUrl(url);
			sp.setImageUrl(imageUrl);
			sp.setShareType(Platform.SHARE_WEBPAGE);
			break;
		case 1:// 本地图片分享
			sp.setImageUrl(url);
			sp.setShareType(Platform.SHARE_IMAGE);
			break;
		case 2:// 纯文字分享
			sp.setText(url);
			sp.setShareType(Platform.SHARE_TEXT);
			break;
		}

		Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
		platform.setPlatformActionListener(listener);
		platform.share(sp); // 执行图文分享
	}
}
