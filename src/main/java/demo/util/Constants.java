/*
 * Holds fixed settings as public static final constants: app credentials, an analytics key and
 * channel, ad unit IDs for each ad format, and a name, key and default int for a stored protocol
 * value. There is no logic.
 */
package demo.util;

/**
 * All fields are compile-time constants, so Java copies their values into each using class, and
 * changing one requires recompiling those classes.
 */
public class Constants {

    //  自有参数设置
    //  -------------------------------------------------
    /**
     * 开发者的应用ID，即你的app id
     */
    public static final String APP_ID = "YOUR_APP_ID";
    /**
     * 开发者的应用秘钥，即你的app key
     */
    public static final String APP_SECRET = "YOUR_APP_SECRET";
    /**
     * 友盟appKey
     */
    public static final String UMENG_CODE = "YOUR_UMENG_APP_KEY";
    /**
     * 友盟渠道
     */
    public static final String UMENG_CHANNEL = "oppo";
    /**
     * 开屏广告位id
     */
    public static final String SPLASH_AD_UNIT_ID = "YOUR_SPLASH_AD_UNIT_ID";
    /**
     * 原生广告位id
     */
    public static final String NATIVE_AD_UNIT_ID = "YOUR_NATIVE_AD_UNIT_ID";
    /**
     * 插屏广告位id
     */
    public static final String INTERSTITIAL_AD_UNIT_ID = " ";
    /**
     * 横幅广告位id
     */
    public static final String BANNER_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * 激励视频广告位id
     */
    public static final String REWARDVIDEO_AD_UNIT_ID = "YOUR_REWARDVIDEO_AD_UNIT_ID";
    /**
     * 插屏视频广告位id
     */
    public static final String INTERSTITIAL_VIDEO_AD = " ";
    //  -------------------------------------------------


    public static final String SP_PROTOCOL_NAME = "privacyProtocol";
    /**
     * Key read under the store named by SP_PROTOCOL_NAME.
     */
    public static final String SP_PROTOCOL_KEY = "protocol";
    /**
     * Value of 0 paired with SP_PROTOCOL_KEY as its default.
     */
    public static final int DEFAULT_SP_PROTOCOL_VALUE = 0;
}
