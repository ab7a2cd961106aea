package com.template.util.share;

import app.util3.Keep2;

@Keep2
public enum PlatformDef {
	/**
	 * None
	 */
	None,

	/**
	 * 分享到Instagram
	 */
	Instagram,

	/***
	 * 分享到Twitter
	 */
	Twitter,

	/**
	 * 分享到Facebook
	 */
	Facebook,

	/**
	 * 分享到whatsapp
	 */
	WhatsApp,

	/**
	 * 分享到Messanger
	 */
	Messanger,

	/**
	 * 分享到youtube
	 */
	Youtube,

	/**
	 * 复制链接
	 */
	COPY_URL,


	/**
	 * 系统分享
	 */
	SystemShare,

	/**
	 * 分享到Snapchat
	 */
	Snapchat,

	/***
	 * 分享到++qq++
	 */
	QQ,

	/**
	 * 分享到++qzone++
	 */
	QZone,


	/**
	 * 分享到++微信++
	 */
	Wechat,

	/**
	 * 分享到++微信+朋友圈++
	 */
	WechatMoments,

	/**
	 * 分享到微博
	 */
	SinaWeibo,

	/**
	 * Publish to other
	 */
	Publish,
	/**
	 * Google
	 */
	Google,
	/**
	 * Phone
	 */
	Phone,

	/**
	 * Download
	 */
	Download,

	/**
	 * line shareTo
	 */
	Line,

	/**
	 * Biugo
	 */
	Biugo;


	/**
	 * Report codes are fixed in the switch, not taken from ordinal, so reordering constants keeps
	 * them. None, Messanger, QQ, QZone, Wechat, WechatMoments, SinaWeibo, Publish, Google, Phone
	 * and Line report 0.
	 */
	public int getShareReportType() {
		switch (this) {
			case Instagram:
				return 1;
			case Twitter:
				return 2;
			case Facebook:
				return 3;
			case WhatsApp:
				return 4;
			case Youtube:
				return 5;
			case COPY_URL:
				return 6;
			case SystemShare:
				return 7;
			case Snapchat:
				return 8;
			case Biugo:
				return 9;
			case Download:
				return 10;
		}
		return 0;
	}
}
