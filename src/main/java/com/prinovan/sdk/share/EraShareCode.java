/*
 * String keys that name each share target. EraShareDialog passes one of them, with the text to
 * share, to EraShareManager.shareByCustom. SHARE_TYPE_SYSTEM covers both the generic option and
 * any clicked view that is not recognized.
 */
package com.prinovan.sdk.share;

public class EraShareCode {
    public static final String SHARE_TYPE_FACEBOOK = "facebook";
    public static final String SHARE_TYPE_MESSENGER = "messenger";
    public static final String SHARE_TYPE_INSTAGRAM = "instagram";
    public static final String SHARE_TYPE_WHATSAPP = "whatsapp";
    public static final String SHARE_TYPE_TWITTER = "twitter";
    public static final String SHARE_TYPE_XHS = "xhs";
    public static final String SHARE_TYPE_WECHAT = "wechat";
    public static final String SHARE_TYPE_DISCORD = "discord";
    public static final String SHARE_TYPE_LINE = "line";
    public static final String SHARE_TYPE_KAKAO = "kakaotalk";
    public static final String SHARE_TYPE_SNAPCHAT = "snapchat";
    public static final String SHARE_TYPE_SYSTEM = "system";

}
