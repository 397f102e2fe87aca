/*
 * The app's home screen: a three-page ViewPager with a bottom tab bar, kept in step through
 * ViewColorcheck whether the user taps a tab or swipes. At start-up, init sets up the views and
 * pages and starts two background requests, a version check and a channel query. Each request
 * posts its JSON reply to a Handler, so parsing and UI work run on the main thread. A version
 * reply can open the update popup. Confirming it checks install permission, downloads the package
 * to apkPath in MyRunnable, then opens the installer. The static flags is_update and is_forced
 * decide whether the popup may close and whether closing it ends the process.
 */
package com.dalsanor.xiaoshuo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.finalteam.okhttpfinal.FileDownloadCallback;
import cn.finalteam.okhttpfinal.HttpRequest;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dalsanor.xiaoshuo.baseactivity.BaseFragActivity;
import com.dalsanor.xiaoshuo.homefragment.CenterFragment;
import com.dalsanor.xiaoshuo.homefragment.ShuCityFragment;
import com.dalsanor.xiaoshuo.homefragment.ShuJiaFragment;
import com.dalsanor.xiaoshuo.model.VerSionModel;
import com.dalsanor.xiaoshuo.url.PublicURL;
import com.dalsanor.xiaoshuo.util.ApiUtils;
import com.dalsanor.xiaoshuo.viewpageradapter.ViewPagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends BaseFragActivity implements View.OnClickListener {
    private List<Fragment> fraglist;
    private ViewPagerAdapter pagerAdapter;
    /**
     * Static so other classes can switch the home page directly.
     */
    public static ViewPager home_pager;
    private LinearLayout bottom;
    private RelativeLayout homerela, shucity, centerrela, man;
    private TextView hometext, invitationtext, centertext;
    private ImageView homeicon, invitationicon, centericon;
    /**
     * Index of the last selected page, written by MyPagerChangeListener and read by onRestart to
     * restyle the matching tab.
     */
    private int currentPage = 0;
    /**
     * Holds only the most recent update popup; the close button and the download callbacks dismiss
     * it through this field.
     */
    private static PopupWindow popupWindows;//点击弹窗
    /**
     * When true, dismissing the popup ends the process, and a finished download leaves the popup
     * open.
     */
    private boolean is_forced = false;//是否强制更新
    public static ProgressBar progressBar;
    /**
     * True from the start of a download until it succeeds or fails; while set, confirm and close
     * only show a toast.
     */
    public static boolean is_update = false;
    public VerSionModel versionModel;
    public boolean donlowd = false;
    /**
     * These three fields each hold the epoch time in milliseconds at construction, read through a
     * different API.
     */
    long timeGetTime = new Date().getTime();
    long timeSeconds = System.currentTimeMillis();
    long timeMillis = Calendar.getInstance().getTimeInMillis();


    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long mExitTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
    }

    @Override
    protected void onRestart() {
        // Reapplies status bar, bottom bar and tab styling each time the activity comes back from
        // stopped, so the look follows the current value of PublicURL.APP_STYLE.
        super.onRestart();
//第1个参数是表界面本身的对象
//第2个参数true表示透明化、false表示非透明化
        if (PublicURL.APP_STYLE) {
            ApiUtils.translucentStatusBar(this, false);
            bottom.setBackgroundColor(getResources().getColor(R.color.text_check_true_baise));//底部背景
        } else {
            ApiUtils.translucentStatusBar(this, true);
            bottom.setBackgroundColor(getResources().getColor(R.color.dibu_color_baise));//底部背景
        }
        ViewColorcheck(currentPage);//页面颜色
    }

    /**
     * 初始化
     */
    public void init() {
        // Views are looked up first because ViewColorcheck and AddFragment below use them.
        man = findViewById(R.id.man);
        home_pager = findViewById(R.id.home_pager);
        homerela = findViewById(R.id.homerela);
        shucity = findViewById(R.id.shucity);
        centerrela = findViewById(R.id.centerrela);
        hometext = findViewById(R.id.hometext);
        invitationtext = findViewById(R.id.invitationtext);
        centertext = findViewById(R.id.centertext);
        homeicon = findViewById(R.id.homeicon);
        invitationicon = findViewById(R.id.invitationicon);
        centericon = findViewById(R.id.centericon);
        bottom = findViewById(R.id.bottom);
        //添加点击事件
        centerrela.setOnClickListener(this);
        homerela.setOnClickListener(this);
        shucity.setOnClickListener(this);

        // APP_STYLE true gives an opaque status bar and one bottom color; false gives a
        // translucent status bar and the other color.
        if (PublicURL.APP_STYLE) {
            ApiUtils.translucentStatusBar(this, false);
            bottom.setBackgroundColor(getResources().getColor(R.color.text_check_true_baise));//底部背景
        } else {
            ApiUtils.translucentStatusBar(this, true);
            bottom.setBackgroundColor(getResources().getColor(R.color.dibu_color_baise));//底部背景
        }
        ViewColorcheck(currentPage);//页面颜色
        AddFragment();
        Get_ad();
        getchannel(PublicURL.channle);
        // The stored expiry is in milliseconds and is cut to seconds, e.g. "1600000000123" becomes
        // "1600000000". Text that is not a number makes Long.parseLong throw out of init.
        if (!PublicURL.VIP_TIME.equals("")) {
            PublicURL.VIP_TIME = Long.parseLong(PublicURL.VIP_TIME) / 1000 + "";//转成10位
        }
        if (!PublicURL.VIP_TIME.equals("")) {
            // The current time in seconds is compared with the expiry. A result of 1 turns VIP off
            // and any other result turns it on. An empty VIP_TIME leaves VIP unchanged.
            if (ApiUtils.compare_date(PublicURL.timecurrentTimeMillis / 1000 + "", PublicURL.VIP_TIME) == 1) {
                PublicURL.VIP = false;
            } else {
                PublicURL.VIP = true;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: with mExitTime 0, a press at 10000 ms shows the toast and stores 10000. A
            // press at 11500 (1500 later) exits, while one at 12500 would prompt again.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {  //System.currentTimeMillis()无论何时调用，肯定大于2000
                ApiUtils.Toast(this, "再按一次退出应用");
                mExitTime = System.currentTimeMillis();   //更新mExitTime
            } else {
                System.exit(0);  //否则退出程序
            }
            // Returning true consumes the back key, so the default finish never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 添加碎片
     */
    public void AddFragment() {
        // List order fixes the page indices 0, 1 and 2 that ViewColorcheck and onClick use.
        fraglist = new ArrayList<Fragment>();
        fraglist.add(new ShuJiaFragment());//书架
        fraglist.add(new ShuCityFragment());//书城
        fraglist.add(new CenterFragment());//我的
        // The listener is attached before the adapter, so every later page change reaches
        // onPageSelected.
        home_pager.setOnPageChangeListener(new MyPagerChangeListener());
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fraglist);
        home_pager.setAdapter(pagerAdapter);
        home_pager.setCurrentItem(0);//设置它的起始位置
        // A limit of 3 is above the page count of 3, so no fragment is ever torn down while off
        // screen.
        home_pager.setOffscreenPageLimit(3);//缓存页面
    }

    @Override
    public void onClick(View view) {
        // Each tab maps to a page index. ViewColorcheck moves the pager, and onPageSelected then
        // records the page in currentPage.
        switch (view.getId()) {
            case R.id.homerela:
                ViewColorcheck(0);
                break;
            case R.id.shucity:
                ViewColorcheck(1);
                break;
            case R.id.centerrela:
                ViewColorcheck(2);
                break;

        }
    }

    /**
     * 底部按钮效果方法
     *
     * @param view 选中的页面下标
     */
    public void ViewColorcheck(int view) {
        // Both branches move the pager, highlight the chosen tab's text and icon and reset the
        // other two; APP_STYLE only picks the palette and icon set. Indexes other than 0 to 2
        // change nothing.
        if (!PublicURL.APP_STYLE) {
            switch (view) {
                case 0:
                    home_pager.setCurrentItem(view);
                    hometext.setTextColor(getResources().getColor(R.color.text_check_true));
                    invitationtext.setTextColor(getResources().getColor(R.color.text_check_false));
                    centertext.setTextColor(getResources().getColor(R.color.text_check_false));
                    Glide.with(this).load(R.drawable.icon_tab_book_rack_select).into(homeicon);
                    Glide.with(this).load(R.drawable.icon_tab_book_city).into(invitationicon);
                    Glide.with(this).load(R.drawable.icon_tab_book_mine).into(centericon);
                    break;
                case 1:
                    home_pager.setCurrentItem(view);
                    hometext.setTextColor(getResources().getColor(R.color.text_check_false));
                    invitationtext.setTextColor(getResources().getColor(R.color.text_check_true));
                    centertext.setTextColor(getResources().getColor(R.color.text_check_false));
                    Glide.with(this).load(R.drawable.icon_tab_book_rack).into(homeicon);
                    Glide.with(this).load(R.drawable.icon_tab_book_city_select).into(invitationicon);
                    Glide.with(this).load(R.drawable.icon_tab_book_mine).into(centericon);
                    break;
                case 2:
                    home_pager.setCurrentItem(view);
                    hometext.setTextColor(getResources().getColor(R.color.text_check_false));
                    invitationtext.setTextColor(getResources().getColor(R.color.text_check_false));
                    centertext.setTextColor(getResources().getColor(R.color.text_check_true));
                    Glide.with(this).load(R.drawable.icon_tab_book_rack).into(homeicon);
                    Glide.with(this).load(R.drawable.icon_tab_book_city).into(invitationicon);
                    Glide.with(this).load(R.drawable.icon_tab_book_mine_select).into(centericon);
                    break;
            }
        } else {
            switch (view) {
                case 0:
                    home_pager.setCurrentItem(view);
                    hometext.setTextColor(getResources().getColor(R.color.white));
                    invitationtext.setTextColor(getResources().getColor(R.color.main_bottom_false_color));
                    centertext.setTextColor(getResources().getColor(R.color.main_bottom_false_color));
                    Glide.with(this).load(R.drawable.icon_tab_book_rack_select_baise).into(homeicon);
                    Glide.with(this).load(R.drawable.icon_tab_book_city_baise).into(invitationicon);
                    Glide.with(this).load(R.drawable.icon_tab_book_mine_baise).into(centericon);
                    break;
                case 1:
                    home_pager.setCurrentItem(view);
                    hometext.setTextColor(getResources().getColor(R.color.main_bottom_false_color));
                    invitationtext.setTextColor(getResources().getColor(R.color.white));
                    centertext.setTextColor(getResources().getColor(R.color.main_bottom_false_color));
                    Glide.with(this).load(R.drawable.icon_tab_book_rack_baise).into(homeicon);
                    Glide.with(this).load(R.drawable.icon_tab_book_city_select_baise).into(invitationicon);
                    Glide.with(this).load(R.drawable.icon_tab_book_mine_baise).into(centericon);
                    break;
                case 2:
                    home_pager.setCurrentItem(view);
                    hometext.setTextColor(getResources().getColor(R.color.main_bottom_false_color));
                    invitationtext.setTextColor(getResources().getColor(R.color.main_bottom_false_color));
                    centertext.setTextColor(getResources().getColor(R.color.white));
                    Glide.with(this).load(R.drawable.icon_tab_book_rack_baise).into(homeicon);
                    Glide.with(this).load(R.drawable.icon_tab_book_city_baise).into(invitationicon);
                    Glide.with(this).load(R.drawable.icon_tab_book_mine_select_baise).into(centericon);
                    break;
            }
        }
    }

    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            ViewColorcheck(position);
            currentPage = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    // 获取版本更新信息
    private void Get_ad() {
        // The request runs off the main thread. Any exception is only printed, and then no message
        // reaches the version handler.
        new Thread(new Runnable() {
            public void run() {
                try {
                    String json = PublicHttp.GETLOGIN(PublicURL.GET_VERSION + PublicURL.channle);
                    Message msg = new Message();
                    msg.obj = json;
                    version.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }

    //处理版本更新信息
    public Handler version = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject json;
            try {
                if (msg.obj != null) {
                    json = new JSONObject(msg.obj.toString());
                    String code = json.getString("code");
                    String message = json.getString("message");
                    // Only code "0" is handled. The popup appears when upver is "true", and a
                    // statue of "true" marks it forced and changes the tip.
                    if (code.equals("0")) {
                        Gson out = new Gson();
                        versionModel = out.fromJson(msg.obj.toString(), VerSionModel.class);
                        if (versionModel.getData().getUpver().equals("true")) {
                            String tip = "有新版本可以更新啦!";
                            if (versionModel.getData().getVersion().getStatue().equals("true")) {
                                tip = "请更新APP，否则将无法使用!";
                                is_forced = true;
                            } else {
                                tip = "有新版本可以更新啦!";
                                is_forced = false;
                            }
                            windowss(MainActivity.this, man, tip, versionModel.getData().getVersion().getUrl());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 更新提示弹窗
     */
    public void windowss(Context mContext, View view, String text, final String path) {
        // The progress bar is hidden until a download starts and is kept in a static field so
        // MyRunnable's callbacks can reach it.
        final View popupWindow_view = LayoutInflater.from(mContext).inflate(R.layout.popup_update, null);
        progressBar = popupWindow_view.findViewById(R.id.jindu);
        progressBar.setVisibility(View.GONE);
        RelativeLayout popupwindow_waibu = popupWindow_view.findViewById(R.id.popupwindow_waibu);
        // An empty listener makes taps on this layout do nothing instead of passing through.
        popupwindow_waibu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        RelativeLayout queren = popupWindow_view.findViewById(R.id.queren);
        queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!is_update) {
                    // The URL is stored in the static update_path before any thread starts,
                    // because MyRunnable reads it from there.
                    update_path = path;
                    // From Android O on, installing needs the unknown-sources permission. Without
                    // it the settings screen opens, and the download starts later in
                    // onActivityResult.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        boolean install = getPackageManager().canRequestPackageInstalls();
                        if (install || isHasInstallPermissionWithO(MainActivity.this)) {
                            progressBar.setVisibility(View.VISIBLE);
                            Thread thread = new Thread(new MyRunnable());
                            thread.start();

                            is_update = true;
                        } else {
                            startInstallPermissionSettingActivity(MainActivity.this);
                        }
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        Thread thread = new Thread(new MyRunnable());
                        thread.start();
                        is_update = true;
                    }
                } else {
                    ApiUtils.Toast(MainActivity.this, "正在下载更新中..");
                }
            }
        });
        RelativeLayout close = popupWindow_view.findViewById(R.id.colse);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While a download runs, closing is refused, so the progress bar stays visible.
                if (!is_update) {
                    try {
                        popupWindows.dismiss();
                    } catch (Exception e) {
                        ApiUtils.Toast(MainActivity.this, "异常:" + e.toString());
                        e.printStackTrace();
                    }
                } else {
                    ApiUtils.Toast(MainActivity.this, "正在下载更新中..");
                }
            }
        });
        TextView querentext = popupWindow_view.findViewById(R.id.querentext);
        querentext.setText(text);
        popupWindows = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindows.setAnimationStyle(R.style.popwin_anim_style);
        popupWindows.setTouchable(true); //设置PopupWindow可触摸部分
        popupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // A normal dismiss restores full window brightness. A forced update ends the whole
                // process instead, so the app cannot be used without updating.
                if (!is_forced) {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                } else {
                    System.exit(0);
                }
            }
        });
        popupWindows.setFocusable(true);// 取得焦点
        // With focus and outside touch on, tapping outside dismisses the popup, which for a forced
        // update also exits.
        popupWindows.setOutsideTouchable(true);
        //设置点击弹窗外隐藏自身
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is dimmed to 40% while the popup shows. onDismiss sets it back to 1.
        params.alpha = 0.4f;
        getWindow().setAttributes(params);
        //居中显示
        popupWindows.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10086 with RESULT_OK starts the download. Any other result, including
        // other request codes, shows the permission message.
        if (resultCode == RESULT_OK && requestCode == 10086) {
            ApiUtils.Toast(MainActivity.this, "开始下载");
            progressBar.setVisibility(View.VISIBLE);
            Thread thread = new Thread(new MyRunnable());
            thread.start();
            is_update = true;
        } else {
            ApiUtils.getlogin(this, 4, "权限为成功获取，请打开设置手动打开权限", 2000);
        }
    }

    private class MyRunnable implements Runnable {
        public void run() {
            // The same apkPath serves as the download target here and as the installer source in
            // onDone.
            File file = new File(apkPath);

            HttpRequest.download(MainActivity.update_path, file, new FileDownloadCallback() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onProgress(int progress, long networkSpeed) {
                    super.onProgress(progress, networkSpeed);
                    // Each progress callback writes its value straight into the popup's bar.
                    progressBar.setProgress(progress);
                }

                @Override
                public void onFailure() {
                    super.onFailure();
                    ApiUtils.getlogin(MainActivity.this, 3, "下载失败", 2000);
                    progressBar.setVisibility(View.GONE);
                    // Dismissing here runs onDismiss, which ends the process when the update is
                    // forced.
                    popupWindows.dismiss();
                    // Clearing the flag lets a later confirm start a new download.
                    is_update = false;
                }

                @Override
                public void onDone() {
                    super.onDone();
                    ApiUtils.getlogin(MainActivity.this, 2, "下载成功", 2000);
                    progressBar.setVisibility(View.GONE);
                    // A forced update keeps the popup open, because dismissing it would exit
                    // before the installer opens.
                    if (!is_forced) {
                        popupWindows.dismiss();
                    }
                    is_update = false;
                    //下载完之后跳安装界面
                    File file = new File(apkPath);
                    // If the file is missing, the method returns without any message.
                    if (!file.exists()) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // From Android N on, the file is shared as a content URI from FileProvider.
                    // The authority string must match the provider the app declares, and the read
                    // grant lets the installer open the file.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
                        Uri apkUri = FileProvider.getUriForFile(getApplicationContext(), "com.dalsanor.xiaoshuo.fileProvider", file);
                        //添加这一句表示对目标应用临时授权该Uri所代表的文件
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    } else {
                        // Older versions take a plain file URI built from the path.
                        intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
                    }
                    startActivity(intent);
                }
            });
        }
    }


    // 当前API大于26则打开系统页面 设置本应用未知来源应用安装权限
    private boolean isHasInstallPermissionWithO(Context context) {
        // A null context reports no permission.
        if (context == null) {
            return false;
        }
        return context.getPackageManager().canRequestPackageInstalls();
    }

    /**
     * Opens this app's unknown-sources setting. The result returns to onActivityResult under
     * request code 10086, and the cast requires the context to be an Activity.
     */
    private void startInstallPermissionSettingActivity(Context context) {
        if (context == null) {
            return;
        }
        //注意这个是8.0新API
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        ((Activity) context).startActivityForResult(intent, 10086);
    }


    /**
     * The path is fixed under the external storage root, and the same file is overwritten by each
     * download.
     */
    String apkPath = Environment.getExternalStorageDirectory().toString() + "/kaiyuanxiaoshuo/kaiyuanxiaoshuo.apk";

    /**
     * Static so MyRunnable reads the URL set by the confirm click.
     */
    public static String update_path = "";
    /**
     * Sets PublicURL.CHANNEL_AVD to data.show when code is "0" and to "0" for any other code. A
     * parse error leaves it unchanged.
     */
    public Handler getchannels = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject json;
            try {
                ApiUtils.SetLog("msg=" + msg.obj.toString());
                if (msg.obj != null) {
                    json = new JSONObject(msg.obj.toString());
                    String code = json.getString("code");
                    String message = json.getString("message");
                    String data = json.getString("data");
                    if (code.equals("0")) {

                        JSONObject dataJson = new JSONObject(data);
                        String show = dataJson.getString("show");
                        PublicURL.CHANNEL_AVD = show;
                    } else {
                        PublicURL.CHANNEL_AVD = "0";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Posts a body of the form {"channle": "<channel>"} to PublicURL.QUDAOPAKE on a background
     * thread. The raw reply goes to getchannels even when it is null.
     */
    private void getchannel(final String channel) {
        new Thread(new Runnable() {
            public void run() {
                String body = "{\"channle\": \"" + channel + "\"}";
                String json = PublicHttp.PostHttp(body, PublicURL.QUDAOPAKE);
                Message msg = new Message();
                msg.obj = json;
                getchannels.sendMessage(msg);
            }
        }).start();
    }

}
