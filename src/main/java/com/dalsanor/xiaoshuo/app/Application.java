/*
 * Process-wide startup that publishes the application instance and its context through static
 * getters and initializes the ad manager. It then loads saved login data, reading settings and the
 * app style from three preference files into the static fields of PublicURL. After that it
 * initializes the HTTP client and the analytics SDK. SetActivity reads and writes APP_STYLE, which
 * is restored here from the "set" file.
 */
package com.dalsanor.xiaoshuo.app;

import android.content.Context;
import android.content.SharedPreferences;

import cn.finalteam.okhttpfinal.OkHttpFinal;
import cn.finalteam.okhttpfinal.OkHttpFinalConfiguration;

import com.obvadex.b.start.ObvaDexAdManagerHolder;
import com.dalsanor.xiaoshuo.url.PublicURL;
import com.umeng.commonsdk.UMConfigure;

public class Application extends android.app.Application {

    private static Context context;
    public static android.app.Application sApplication;
    /**
     * Meant to hold APP_STATUS_KILLED or APP_STATUS_NORMAL; it starts at 0, the value of
     * APP_STATUS_KILLED, until something assigns it.
     */
    public static int APP_STATUS;


    /*
     * 应用完全退出状态
     */
    public static final int APP_STATUS_KILLED = 0;

    /*
     * 应用正常显示状态
     */
    public static final int APP_STATUS_NORMAL = 1;

    /**
     * app内上下文类，获取当前应用上下文。
     * @return app的应用上下文
     */
    public static android.app.Application getApplication() {
        return sApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getApplication and getAppContext return this instance for everything
        // that runs after it.
        sApplication = this;
        context = getApplicationContext();
        ObvaDexAdManagerHolder.init(sApplication, false);
        getuser();
        OkHttpFinalConfiguration.Builder builder = new OkHttpFinalConfiguration.Builder();
        // The builder is built without any options set, so the client gets a default
        // configuration.
        OkHttpFinal.getInstance().init(builder.build());
        //初始化SDK，第一个参数为 Application Context，第二个参数设置友盟 appKey，第三个参数为渠道信息
        UMConfigure.init(sApplication, PublicURL.UM_APPKEY, PublicURL.UM_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE,"");

    }
    /*
     * 获取获取应用的上下文
     */
    public static Context getAppContext() {
        return context;
    }

    //登陆信息取出来
    public void getuser(){
        // Missing keys read as empty strings, so a first launch leaves every login field empty.
        mSharedPreferences = getSharedPreferences( "user",  MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        PublicURL.USERID = mSharedPreferences.getString("USERID","");
        PublicURL.USERNAME = mSharedPreferences.getString("USERNAME","");
        PublicURL.ID = mSharedPreferences.getString("ID","");
        // Stored as a string; Boolean.parseBoolean gives true only for "true" in any case, so a
        // missing value reads as false.
        PublicURL.VIP = Boolean.parseBoolean(mSharedPreferences.getString("VIP",""));
        PublicURL.CREATE_TIME = mSharedPreferences.getString("CREATE_TIME","");
        PublicURL.USER_NAME = mSharedPreferences.getString("USER_NAME","");
        PublicURL.VIP_TIME = mSharedPreferences.getString("VIP_TIME","");
        //用户设置
        mSharedPreferences1 = getSharedPreferences( "user_set",  MODE_PRIVATE);
        mEditor1 = mSharedPreferences1.edit();
        PublicURL.BACK = mSharedPreferences1.getString("back","");
        PublicURL.SIZE = mSharedPreferences1.getString("size","");
        PublicURL.HANGJU = mSharedPreferences1.getString("hangju","");
        PublicURL.STYLE = mSharedPreferences1.getString("style","");

        //用户设置
        mSharedPreferences2 = getSharedPreferences( "set",  MODE_PRIVATE);
        mEditor2 = mSharedPreferences2.edit();
        // Reads the string that SetActivity's save button writes; the default "false" leaves
        // APP_STYLE false on first launch.
        PublicURL.APP_STYLE = Boolean.parseBoolean(mSharedPreferences2.getString("APP_STYLE","false"));
    }

    private SharedPreferences.Editor mEditor,mEditor1,mEditor2;
    private SharedPreferences mSharedPreferences,mSharedPreferences1,mSharedPreferences2;

}
