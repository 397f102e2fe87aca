package com.obvadex.b.global;

import android.content.Context;

import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.utils.DnSpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Process-wide settings singleton. Each value comes from one of three places: the field default,
 * the value persisted through DnSpUtils and read by init, or the server JSON given to
 * setInitValue, which sets the field and persists it.
 */
public class DnGlobal {
    private static final String TAG = "DnGlobal";
    /**
     * Static and never persisted. ObvaDexLoadClass copies the asset named dexName into the cache
     * directory and stores the copied path under the key dexCachName.
     */
    public static String dexName = "d590.jar";
    public static String dexCachName = "d590";

    public static boolean isTestEV = false;

    public static double sdkVersion = 5.9;

    public static String path = "";

    public int openLog = 0;
    /**
     * oaid, extendUserId, rewardVerifyReqid, appsBase64, initOptSuccess, enableLog, isFirstRunning
     * and the preload maps are not touched by init or setInitValue. They live only in memory.
     */
    public String oaid = "";
    public int uploadLog = 0;
    public int openWindow = 0;

    public int splashSkipTop = 30;

    public String extendUserId= "";

    public int splashSkipRight = 30;
    public boolean enableLog = true;//是否开启冬鸟日志
    public boolean openIntOpt = false;
    public boolean isFirstRunning = true;

    public float dnAdDefaultWidth = 0.8f;

    public String rewardVerifyReqid="";

    public String appsBase64 = "";
    public int videoCacheMaxNum = 20;
    public boolean regGdtInt = false;
    public boolean openSdkLog = false;
    public int requestAdTimeOut = 5000;
    /**
     * Seconds: 24 * 60 * 60 = 86400.
     */
    public int deleteCacheTime = 24 * 60 * 60;

    public boolean gdtInstiMask = false;

    public int videoCacheDeleteNum = 10;
    public int sigMobFetchDelayTime = 5;
    public int rewardVideoWidthL = 1920;
    public int rewardVideoWidthP = 1080;

    public int mtgSplashLoadTimeOut = 10;

    /**
     * Seconds: 12 * 60 * 60 = 43200.
     */
    public int obtainAppListTime = 12 * 60 * 60;

    public int rewardVideoHeightP = 1920;
    public int rewardVideoHeightL = 1080;

    public int httpConnectTimeOut = 10000;

    public boolean initOptSuccess = false;//init接口是否调用成功

    public boolean supportDeepLink = true;
    public int ttSplashRequestTimeOut = 3000;//毫秒
    public int gdtSplashRequestTimeOut = 3000;//毫秒

    public int gdtSplashAdLogoPositionG = 100;
    public int gdtSplashAdLogoPositionH = 100;

    public int rewardVideoDelayInitTime = 2000;//单位毫秒

    public boolean gdtSplashAdLogoOpen = false;//广点通logo开关

    //是否开启收集上传手机信息
    public boolean openUploadPhoneInfo = false;

    public int rewardVideoExpressVideSizeV1 = 500;
    public int rewardVideoExpressVideSizeV2 = 500;

    public boolean isShowPageWhenScreenLock = true;//是否开启锁屏给展示页面

    /**
     * Plain HashMap inside a shared singleton, so it is keyed by the ObvaDexAdNative instances' own
     * equals and hashCode.
     */
    public Map<ObvaDexAdNative, Boolean> preLoadChannelMap = new HashMap<>();//是否开启每个渠道的预加载

    public Map<ObvaDexAdNative, Boolean> preLoadFSChannelMap = new HashMap<>();//是否开启每个渠道的全屏视频预加载（激励视频）

    /**
     * These strings are the names under which values are persisted. Changing one strands any value
     * already saved under the old name.
     */
    public String openLogKey = "openLog";
    public String useCacheKey = "useCache";
    public String uploadLogKey = "uploadLog";
    public String openWindowKey = "openWindow";
    public String openIntOptKey = "openIntOpt";
    public String openSdkLogKey = "openSdkLog";
    public String regGdtIntKey = "regGdtIntKey";
    public String gdtInstiMaskKey = "gdtInstiMask";
    public String initGetValueKey = "initGetValue";
    public String useCacheTimeKey = "useCacheTime";
    public String splashSkipTopKey = "splashSkipTop";
    public String splashSkipRightKey = "splashSkipRight";
    public String deleteCacheTimeKey = "deleteCacheTime";
    public String initGetValueHashKey = "initGetValueHash";
    public String videoCacheMaxNumKey = "videoCacheMaxNum";
    public String requestAdTimeOutKey = "requestAdTimeOut";
    public String dnAdDefaultWidthKey = "dnAdDefaultWidth";
    /**
     * The stored name keeps its "Key" suffix. Renaming the string changes where the value is read
     * and written.
     */
    public String supportDeepLinkKey = "supportDeepLinkKey";
    public String rewardVideoWidthPKey = "rewardVideoWidthP";
    public String obtainAppListTimeKey = "obtainAppListTime";
    public String rewardVideoWidthLKey = "rewardVideoWidthL";
    public String httpConnectTimeOutKey = "httpConnectTimeOut";
    public String rewardVideoHeightLKey = "rewardVideoHeightL";
    public String rewardVideoHeightPKey = "rewardVideoHeightP";
    public String videoCacheDeleteNumKey = "videoCacheDeleteNum";
    public String gdtSplashAdLogoOpenKey = "gdtSplashAdLogoOpen";
    public String mtgSplashLoadTimeOutKey = "mtgSplashLoadTimeOut";
    public String sigMobFetchDelayTimeKey = "sigMobFetchDelayTime";


    public String openUploadPhoneInfoKey = "openUploadPhoneInfoKey";

    public String ttSplashRequestTimeOutKey = "ttSplashRequestTimeOut";
    public String gdtSplashRequestTimeOutKey = "gdtSplashRequestTimeOut";
    public String gdtSplashAdLogoPositionHKey = "gdtSplashAdLogoPositionH";
    public String isShowPageWhenScreenLockKey = "isShowPageWhenScreenLock";
    public String rewardVideoDelayInitTimeKey = "rewardVideoDelayInitTime";
    public String gdtSplashAdLogoPositionGKey = "gdtSplashAdLogoPositionG";
    public String rewardVideoExpressVideSizeV1Key = "rewardVideoExpressVideSizeV1";
    public String rewardVideoExpressVideSizeV2Key = "rewardVideoExpressVideSizeV2";

    private DnGlobal() {
    }

    /**
     * Holder class: the instance is created on the first getInstance call, and class
     * initialization makes this thread-safe without locking.
     */
    private static class SingletonHolder {
        private static final DnGlobal sInstance = new DnGlobal();
    }

    public static DnGlobal getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * Each field passes its current value as the default, so init must run before any code changes
     * these fields. The casts assume each key holds the same type its field has, as setInitValue
     * writes it: int, boolean or float.
     */
    public static void init(Context context) {
        getInstance().openLog = (int) DnSpUtils.get(context, getInstance().openLogKey, getInstance().openLog);
        getInstance().uploadLog = (int) DnSpUtils.get(context, getInstance().uploadLogKey, getInstance().uploadLog);
        getInstance().openWindow = (int) DnSpUtils.get(context, getInstance().openWindowKey, getInstance().openWindow);
        getInstance().regGdtInt = (boolean) DnSpUtils.get(context, getInstance().regGdtIntKey, getInstance().regGdtInt);
        getInstance().openIntOpt = (boolean) DnSpUtils.get(context, getInstance().openIntOptKey, getInstance().openIntOpt);
        getInstance().openSdkLog = (boolean) DnSpUtils.get(context, getInstance().openSdkLogKey, getInstance().openSdkLog);
        getInstance().splashSkipTop = (int) DnSpUtils.get(context, getInstance().splashSkipTopKey, getInstance().splashSkipTop);
        getInstance().gdtInstiMask = (boolean) DnSpUtils.get(context, getInstance().gdtInstiMaskKey, getInstance().gdtInstiMask);
        getInstance().splashSkipRight = (int) DnSpUtils.get(context, getInstance().splashSkipRightKey, getInstance().splashSkipRight);
        getInstance().deleteCacheTime = (int) DnSpUtils.get(context, getInstance().deleteCacheTimeKey, getInstance().deleteCacheTime);
        getInstance().requestAdTimeOut = (int) DnSpUtils.get(context, getInstance().requestAdTimeOutKey, getInstance().requestAdTimeOut);
        getInstance().videoCacheMaxNum = (int) DnSpUtils.get(context, getInstance().videoCacheMaxNumKey, getInstance().videoCacheMaxNum);
        getInstance().supportDeepLink = (boolean) DnSpUtils.get(context, getInstance().supportDeepLinkKey, getInstance().supportDeepLink);
        getInstance().dnAdDefaultWidth = (float) DnSpUtils.get(context, getInstance().dnAdDefaultWidthKey, getInstance().dnAdDefaultWidth);

        getInstance().rewardVideoWidthP = (int) DnSpUtils.get(context, getInstance().rewardVideoWidthPKey, getInstance().rewardVideoWidthP);
        getInstance().obtainAppListTime = (int) DnSpUtils.get(context, getInstance().obtainAppListTimeKey, getInstance().obtainAppListTime);
        getInstance().rewardVideoWidthL = (int) DnSpUtils.get(context, getInstance().rewardVideoWidthLKey, getInstance().rewardVideoWidthL);
        getInstance().rewardVideoHeightP = (int) DnSpUtils.get(context, getInstance().rewardVideoHeightPKey, getInstance().rewardVideoHeightP);
        getInstance().httpConnectTimeOut = (int) DnSpUtils.get(context, getInstance().httpConnectTimeOutKey, getInstance().httpConnectTimeOut);
        getInstance().rewardVideoHeightL = (int) DnSpUtils.get(context, getInstance().rewardVideoHeightLKey, getInstance().rewardVideoHeightL);
        getInstance().videoCacheDeleteNum = (int) DnSpUtils.get(context, getInstance().videoCacheDeleteNumKey, getInstance().videoCacheDeleteNum);
        getInstance().sigMobFetchDelayTime = (int) DnSpUtils.get(context, getInstance().sigMobFetchDelayTimeKey, getInstance().sigMobFetchDelayTime);
        getInstance().mtgSplashLoadTimeOut = (int) DnSpUtils.get(context, getInstance().mtgSplashLoadTimeOutKey, getInstance().mtgSplashLoadTimeOut);
        getInstance().openUploadPhoneInfo = (boolean) DnSpUtils.get(context, getInstance().openUploadPhoneInfoKey, getInstance().openUploadPhoneInfo);

        getInstance().gdtSplashAdLogoOpen = (boolean) DnSpUtils.get(context, getInstance().gdtSplashAdLogoOpenKey, getInstance().gdtSplashAdLogoOpen);
        getInstance().ttSplashRequestTimeOut = (int) DnSpUtils.get(context, getInstance().ttSplashRequestTimeOutKey, getInstance().ttSplashRequestTimeOut);
        getInstance().gdtSplashRequestTimeOut = (int) DnSpUtils.get(context, getInstance().gdtSplashRequestTimeOutKey, getInstance().gdtSplashRequestTimeOut);

        getInstance().rewardVideoDelayInitTime = (int) DnSpUtils.get(context, getInstance().rewardVideoDelayInitTimeKey, getInstance().rewardVideoDelayInitTime);

        getInstance().gdtSplashAdLogoPositionG = (int) DnSpUtils.get(context, getInstance().gdtSplashAdLogoPositionGKey, getInstance().gdtSplashAdLogoPositionG);
        getInstance().gdtSplashAdLogoPositionH = (int) DnSpUtils.get(context, getInstance().gdtSplashAdLogoPositionHKey, getInstance().gdtSplashAdLogoPositionH);


        getInstance().isShowPageWhenScreenLock = (boolean) DnSpUtils.get(context, getInstance().isShowPageWhenScreenLockKey, getInstance().isShowPageWhenScreenLock);

        getInstance().rewardVideoExpressVideSizeV1 = (int) DnSpUtils.get(context, getInstance().rewardVideoExpressVideSizeV1Key, getInstance().rewardVideoExpressVideSizeV1);
        getInstance().rewardVideoExpressVideSizeV2 = (int) DnSpUtils.get(context, getInstance().rewardVideoExpressVideSizeV2Key, getInstance().rewardVideoExpressVideSizeV2);
    }

    /**
     * Missing JSON keys do not fall back to the field defaults. optInt gives 0, optBoolean gives
     * false and optDouble gives NaN, and these are then persisted. For example, a JSON without
     * "requestAdTimeOut" sets it to 0, and init reloads that 0 later.
     */
    public static void setInitValue(Context context, JSONObject jsonObject) {
        getInstance().openLog = jsonObject.optInt("openLog");
        getInstance().uploadLog = jsonObject.optInt("uploadLog");
        getInstance().openWindow = jsonObject.optInt("openWindow");
        // JSON key "regGdtInt" differs from the storage key "regGdtIntKey". "supportDeepLink" and
        // "openUploadPhoneInfo" differ from their storage keys in the same way.
        getInstance().regGdtInt = jsonObject.optBoolean("regGdtInt");
        getInstance().openIntOpt = jsonObject.optBoolean("openIntOpt");
        getInstance().openSdkLog = jsonObject.optBoolean("openSdkLog");
        getInstance().splashSkipTop = jsonObject.optInt("splashSkipTop");
        getInstance().gdtInstiMask = jsonObject.optBoolean("gdtInstiMask");
        getInstance().splashSkipRight = jsonObject.optInt("splashSkipRight");
        getInstance().videoCacheMaxNum = jsonObject.optInt("videoCacheMaxNum");
        getInstance().requestAdTimeOut = jsonObject.optInt("requestAdTimeOut");
        getInstance().rewardVideoWidthL = jsonObject.optInt("rewardVideoWidthL");
        getInstance().supportDeepLink = jsonObject.optBoolean("supportDeepLink");
        getInstance().rewardVideoWidthP = jsonObject.optInt("rewardVideoWidthP");
        getInstance().rewardVideoHeightP = jsonObject.optInt("rewardVideoHeightP");
        getInstance().rewardVideoHeightL = jsonObject.optInt("rewardVideoHeightL");
        getInstance().httpConnectTimeOut = jsonObject.optInt("httpConnectTimeOut");
        // The server sends hours, and the field holds seconds, the same unit as its default. For
        // example, 24 becomes 86400. int arithmetic wraps for inputs above 596523.
        getInstance().deleteCacheTime = jsonObject.optInt("deleteCacheTime") * 3600;
        getInstance().videoCacheDeleteNum = jsonObject.optInt("videoCacheDeleteNum");
        getInstance().sigMobFetchDelayTime = jsonObject.optInt("sigMobFetchDelayTime");
        getInstance().mtgSplashLoadTimeOut = jsonObject.optInt("mtgSplashLoadTimeOut");

        // Hours to seconds, as for deleteCacheTime. For example, 12 becomes 43200, which equals
        // the field default.
        getInstance().obtainAppListTime = jsonObject.optInt("obtainAppListTime") * 3600;
        getInstance().gdtSplashAdLogoOpen = jsonObject.optBoolean("gdtSplashAdLogoOpen");
        getInstance().openUploadPhoneInfo = jsonObject.optBoolean("openUploadPhoneInfo");
        // The double is narrowed to float. A missing key gives NaN, not 0.8.
        getInstance().dnAdDefaultWidth = (float) jsonObject.optDouble("dnAdDefaultWidth");

        getInstance().ttSplashRequestTimeOut = jsonObject.optInt("ttSplashRequestTimeOut");
        getInstance().gdtSplashRequestTimeOut = jsonObject.optInt("gdtSplashRequestTimeOut");
        getInstance().rewardVideoDelayInitTime = jsonObject.optInt("rewardVideoDelayInitTime");

        getInstance().gdtSplashAdLogoPositionG = jsonObject.optInt("gdtSplashAdLogoPositionG");
        getInstance().gdtSplashAdLogoPositionH = jsonObject.optInt("gdtSplashAdLogoPositionH");

        getInstance().isShowPageWhenScreenLock = jsonObject.optBoolean("isShowPageWhenScreenLock");
        getInstance().rewardVideoExpressVideSizeV1 = jsonObject.optInt("rewardVideoExpressVideSizeV1");
        getInstance().rewardVideoExpressVideSizeV2 = jsonObject.optInt("rewardVideoExpressVideSizeV2");


        // Persisting runs after every field is set. deleteCacheTime and obtainAppListTime are
        // stored already in seconds, so init reads them back without scaling.
        DnSpUtils.put(context, getInstance().openLogKey, getInstance().openLog);
        DnSpUtils.put(context, getInstance().uploadLogKey, getInstance().uploadLog);
        DnSpUtils.put(context, getInstance().regGdtIntKey, getInstance().regGdtInt);
        DnSpUtils.put(context, getInstance().openWindowKey, getInstance().openWindow);
        DnSpUtils.put(context, getInstance().openIntOptKey, getInstance().openIntOpt);
        DnSpUtils.put(context, getInstance().openSdkLogKey, getInstance().openSdkLog);
        DnSpUtils.put(context, getInstance().gdtInstiMaskKey, getInstance().gdtInstiMask);
        DnSpUtils.put(context, getInstance().splashSkipTopKey, getInstance().splashSkipTop);
        DnSpUtils.put(context, getInstance().supportDeepLinkKey, getInstance().supportDeepLink);
        DnSpUtils.put(context, getInstance().splashSkipRightKey, getInstance().splashSkipRight);
        DnSpUtils.put(context, getInstance().deleteCacheTimeKey, getInstance().deleteCacheTime);
        DnSpUtils.put(context, getInstance().dnAdDefaultWidthKey, getInstance().dnAdDefaultWidth);
        DnSpUtils.put(context, getInstance().videoCacheMaxNumKey, getInstance().videoCacheMaxNum);
        DnSpUtils.put(context, getInstance().requestAdTimeOutKey, getInstance().requestAdTimeOut);

        DnSpUtils.put(context, getInstance().obtainAppListTimeKey, getInstance().obtainAppListTime);
        DnSpUtils.put(context, getInstance().rewardVideoWidthPKey, getInstance().rewardVideoWidthP);
        DnSpUtils.put(context, getInstance().rewardVideoWidthLKey, getInstance().rewardVideoWidthL);
        DnSpUtils.put(context, getInstance().rewardVideoHeightPKey, getInstance().rewardVideoHeightP);
        DnSpUtils.put(context, getInstance().rewardVideoHeightLKey, getInstance().rewardVideoHeightL);
        DnSpUtils.put(context, getInstance().httpConnectTimeOutKey, getInstance().httpConnectTimeOut);

        DnSpUtils.put(context, getInstance().gdtSplashAdLogoOpenKey, getInstance().gdtSplashAdLogoOpen);

        DnSpUtils.put(context, getInstance().openUploadPhoneInfoKey, getInstance().openUploadPhoneInfo);
        DnSpUtils.put(context, getInstance().videoCacheDeleteNumKey, getInstance().videoCacheDeleteNum);
        DnSpUtils.put(context, getInstance().sigMobFetchDelayTimeKey, getInstance().sigMobFetchDelayTime);
        DnSpUtils.put(context, getInstance().mtgSplashLoadTimeOutKey, getInstance().mtgSplashLoadTimeOut);

        DnSpUtils.put(context, getInstance().ttSplashRequestTimeOutKey, getInstance().ttSplashRequestTimeOut);
        DnSpUtils.put(context, getInstance().gdtSplashRequestTimeOutKey, getInstance().gdtSplashRequestTimeOut);

        DnSpUtils.put(context, getInstance().isShowPageWhenScreenLockKey, getInstance().isShowPageWhenScreenLock);
        DnSpUtils.put(context, getInstance().rewardVideoDelayInitTimeKey, getInstance().rewardVideoDelayInitTime);

        DnSpUtils.put(context, getInstance().gdtSplashAdLogoPositionGKey, getInstance().gdtSplashAdLogoPositionG);
        DnSpUtils.put(context, getInstance().gdtSplashAdLogoPositionHKey, getInstance().gdtSplashAdLogoPositionH);

        DnSpUtils.put(context, getInstance().rewardVideoExpressVideSizeV1Key, getInstance().rewardVideoExpressVideSizeV1);
        DnSpUtils.put(context, getInstance().rewardVideoExpressVideSizeV2Key, getInstance().rewardVideoExpressVideSizeV2);
    }

}
