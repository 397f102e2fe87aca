/*
 * Server endpoints and process-wide mutable state that other classes read and write directly. Each
 * endpoint is concatenated once, at class initialization, from HOST and a fixed path. Reassigning
 * HOST afterwards leaves every endpoint on the old server, which is why the tests swap a single
 * endpoint string instead. The login fields, reader settings and list caches start empty or false
 * until other code fills them.
 */
package com.dalsanor.xiaoshuo.url;

/**
 * 服务器地址和全局状态。每个地址都由 HOST 拼成，HOST 取系统属性 "xiaoshuo.server"，默认本机。
 * 地址以其第一个参数的 "name=" 结尾，调用处直接拼接参数值。
 */
public class PublicURL {

    /**
     * Read once when the class loads; the field initializers below run in text order, so HOST is
     * already set when each endpoint is built.
     */
    public static String HOST = System.getProperty("xiaoshuo.server", "http://127.0.0.1:8080");

    public static String GET_VERSION = HOST + "/app/version?channle=";
    public static String QUDAOPAKE = HOST + "/app/channel";
    public static String POST_USERINFO = HOST + "/app/userinfo";
    public static String SETUSERS = HOST + "/user/guest";
    public static String SETUSER = HOST + "/user/register";
    public static String USER_LOGIN = HOST + "/user/login";
    public static String CODE_YANZHEWNG = HOST + "/user/redeem";
    public static String CODE_USER = HOST + "/user/get?userId=";
    public static String FANKUI = HOST + "/user/feedback";
    /**
     * Endpoints that end in "=" are incomplete until the caller appends the value.
     */
    public static String FENLEI = HOST + "/book/categories?type=";
    public static String TUIJIANBOOKS = HOST + "/book/recommend?type=";
    public static String TYPELISTGETBOOK = HOST + "/book/category?catId=";
    public static String SELECT_BOOK = HOST + "/book/search?keyword=";
    public static String GETONEBOOK = HOST + "/book/one?bookId=";
    public static String GETXIAOSHUOLIST = HOST + "/book/chapters?bookId=";
    public static String GET_LENGTH = HOST + "/book/length?bookId=";
    public static String CATALOG = HOST + "/book/content?paths=";
    public static String GET_SHUJIA = HOST + "/shelf/list?type=";
    public static String ADD_SHUJIA = HOST + "/shelf/add";
    public static String ADD_LISHI = HOST + "/shelf/history";
    public static String DEL_SHUJIA = HOST + "/shelf/delete";
    public static String GET_AD = HOST + "/advert/list?adType=";
    public static String H5URL = "";

    public static String channle = "xiaoshuo";
    public static String UM_APPKEY = "";
    /**
     * Copies the value channle has at class load; assigning channle later does not change
     * UM_CHANNEL.
     */
    public static String UM_CHANNEL = channle;
    public static String GAME_APPKEY = "";
    /** 渠道广告开关，"1" 显示广告 */
    public static String CHANNEL_AVD = "0";

    /**
     * The tests expect Application.onCreate to fill these from the "user" preferences; until then
     * USERID is empty and VIP is false.
     */
    public static String USERID = "";
    public static String USERNAME = "";
    public static String ID = "";
    public static boolean VIP = false;
    public static String CREATE_TIME = "";
    public static String USER_NAME = "";
    public static String VIP_TIME = "";

    /** 阅读设置：背景、字号、行距、翻页样式、亮度 */
    public static String BACK = "";
    public static String SIZE = "";
    public static String HANGJU = "";
    public static String STYLE = "";
    public static String LIANGDU = "";
    /** true 为白色风格 */
    public static boolean APP_STYLE = false;

    /** 书城男频、女频推荐列表的文本缓存 */
    public static String SHUCITY_DATE = "";
    public static String SHUCITY_DATES = "";

    /**
     * Milliseconds at the moment this class was first loaded, not at app start.
     */
    public static long timecurrentTimeMillis = System.currentTimeMillis();
}
