/*
 * A settings screen that switches the app between two color styles, shows and clears the size of
 * the app's cache directories, and saves the chosen style. The style lives in the shared static
 * PublicURL.APP_STYLE. init paints the views from it, the switch listener repaints them and
 * updates it, and the save button writes it to the "set" preferences before leaving. The cache
 * size comes from walking the internal cache directory and, when external storage is mounted, the
 * external one. Tapping the cache row opens a bottom sheet whose confirm item deletes both
 * directories and rewrites the size label through the static set_text.
 */
package com.dalsanor.xiaoshuo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalsanor.xiaoshuo.R;
import com.dalsanor.xiaoshuo.baseactivity.BaseActivity;
import com.dalsanor.xiaoshuo.url.PublicURL;
import com.dalsanor.xiaoshuo.util.ApiUtils;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import java.io.File;

public class SetActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout one;
    private ImageView come_back;
    /**
     * Static so the static bottom sheet click listener can rewrite the cache size label after a
     * clear.
     */
    public static TextView set_text;
    private static Switch heibaistyle;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    /**
     * Mirrors the switch state each time it changes.
     */
    public boolean user_style = false;
    /**
     * Kept statically so onClick can pass it to the static showSimpleBottomSheetList; set in
     * onCreate and cleared in onDestroy.
     */
    private static Context context;
    private RelativeLayout relabeijing;
    public TextView title,heibai;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApiUtils. SetStatusbarTextColor( this);
        setContentView(R.layout.activity_set);
        context = this;
        // init looks up views from the layout set above, so it must run after setContentView.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The statics would otherwise keep this destroyed screen and its views reachable.
        set_text = null;
        heibaistyle = null;
        context = null;
    }

    public void init(){
        one = findViewById(R.id.one);
        come_back = findViewById(R.id.come_back);
        set_text = findViewById(R.id.set_text);
        heibaistyle = findViewById(R.id.heibaistyle);
        relabeijing = findViewById(R.id.relabeijing);
        title = findViewById(R.id.title);
        heibai = findViewById(R.id.heibai);
        // Set before the listener is attached below, so this initial value does not fire it; the
        // branch that follows paints the matching colors directly instead.
        heibaistyle.setChecked(PublicURL.APP_STYLE);
        // True selects the light background with black text, false the dark background with white
        // text, and the status bar call gets the opposite flag in each case.
        if (PublicURL.APP_STYLE){
            //白色
            ApiUtils. translucentStatusBar( this,false);
            relabeijing.setBackgroundColor(getResources().getColor(R.color.back_color_baise));
            heibai.setTextColor(getResources().getColor(R.color.black));
            set_text.setTextColor(getResources().getColor(R.color.black));
            title.setTextColor(getResources().getColor(R.color.black));
        }else {
            //黑色
            ApiUtils. translucentStatusBar( this,true);
            relabeijing.setBackgroundColor(getResources().getColor(R.color.back_color));
            heibai.setTextColor(getResources().getColor(R.color.white));
            set_text.setTextColor(getResources().getColor(R.color.white));
            title.setTextColor(getResources().getColor(R.color.white));
        }
        heibaistyle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Applies the same colors as the matching branch in init and stores the new state
                // in PublicURL.APP_STYLE, which only reaches the preferences when the save button
                // is tapped.
                if (isChecked){
                    //白色
                    ApiUtils.translucentStatusBar( SetActivity.this,false);
                    user_style = isChecked;
                    PublicURL.APP_STYLE = isChecked;
                    heibai.setTextColor(getResources().getColor(R.color.black));
                    set_text.setTextColor(getResources().getColor(R.color.black));
                    relabeijing.setBackgroundColor(getResources().getColor(R.color.back_color_baise));
                    title.setTextColor(getResources().getColor(R.color.black));
                }else {
                    //黑色
                    ApiUtils.translucentStatusBar( SetActivity.this,true);
                    user_style = isChecked;
                    PublicURL.APP_STYLE = isChecked;
                    set_text.setTextColor(getResources().getColor(R.color.white));
                    heibai.setTextColor(getResources().getColor(R.color.white));
                    relabeijing.setBackgroundColor(getResources().getColor(R.color.back_color));
                    title.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
        // getTotalCacheSize declares Exception, so a failure here leaves the label with its layout
        // text instead of stopping init.
        try {
            set_text.setText("清除缓存:"+getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        one.setOnClickListener(this);
        come_back.setOnClickListener(this);
        findViewById(R.id.baocun_style).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored as the string "true" or "false" because Application.getuser reads
                // "APP_STYLE" from "set" with Boolean.parseBoolean.
                //用户设置
                mSharedPreferences = SetActivity.this.getSharedPreferences("set", Activity.MODE_PRIVATE);
                mEditor = mSharedPreferences.edit();
                mEditor.putString("APP_STYLE", ""+PublicURL.APP_STYLE);
                mEditor.apply();
                mEditor.commit();
                ApiUtils.SetToast(SetActivity.this,"保存成功");
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.come_back:
                this.onBackPressed();
                break;
            case R.id.one:
                // Opens the type 2 sheet with two plain items, a warning line and the confirm
                // entry, plus a cancel button, centered text and dragging allowed, with no title
                // and no check mark.
                showSimpleBottomSheetList(true, true, false, "", 2, true, false,context,2);
                break;
        }
    }

    /**
     * Returns the combined size of the internal cache and, only when external storage is mounted,
     * the external cache, formatted by getFormatSize.
     */
    public static String getTotalCacheSize(final Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * Sums file lengths recursively through subdirectories. Any exception during the walk, such as
     * listFiles returning null for a missing or unreadable directory, is logged and the sum
     * gathered so far is returned, so the declared Exception never leaves this method.
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Always reports megabytes with one truncated decimal. Below 1024 KB, 512000 bytes gives 500
     * KB and 500*10/1024 = 4, so "0.4M". Otherwise, 3000000 bytes gives 2929 KB, which is 2 MB
     * with a remainder of 881 KB, and 881*10/1024 = 8, so "2.8M".
     */
    public static String getFormatSize(long size) {
        long kiloByte = size / 1024;
        if (kiloByte < 1024) {
            return 0 + "." + kiloByte * 10 / 1024 + "M";
        }

        long megaByte = kiloByte / 1024;
        return (int) megaByte + "." + (int) (kiloByte % 1024 * 10 / 1024) + "M";
    }

    /**
     * Deletes the internal cache directory and, when external storage is mounted, the external
     * one, removing the contents before each directory itself.
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes children depth-first and stops at the first failure, returning false. The directory
     * itself is deleted last because File.delete cannot remove a non-empty directory. A plain file
     * skips the loop and is deleted directly.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    // 底部按钮弹窗的示例
    public static void showSimpleBottomSheetList(boolean isGravityCenter, boolean isAddCancelBtn, boolean isHaveIcon,
                                             CharSequence title, int items, boolean isAllowDrag, boolean needRightMark,Context
                                                         context,int type) {
        // type picks the label set. Type 1 gives the first two labels to items 1 and 2 and the
        // third label to every later item. Type 2 gives one label to item 1 and another to every
        // later item. Any other type adds a single entry and ignores items. isHaveIcon adds the
        // launcher icon to each entry.
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(context);
        builder
                .setGravityCenter(isGravityCenter)
                .setSkinManager(QMUISkinManager.defaultInstance(context))
                .setTitle(title)
                .setAddCancelBtn(isAddCancelBtn)
                .setAllowDrag(isAllowDrag)
                .setNeedRightMark(needRightMark)
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                        // Only the confirm entry clears the cache; clicking the warning line just
                        // closes the sheet. The tag is compared with the label text that type 2
                        // adds without icons.
                        if (tag.equals("确认清除")) {
                        clearAllCache(context);
                        try {
                            // Recomputes the size instead of showing zero, since deleteDir stops
                            // at its first failure and can leave files behind.
                            set_text.setText("清除缓存:"+getTotalCacheSize(context));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        }
                    }
                });
        if (needRightMark) {
            // Only applied when needRightMark is true; the call from onClick passes false.
            builder.setCheckedIndex(40);
        }

        if (type == 1){
            for (int i = 1; i <= items; i++) {
                if (i == 1) {
                    if (isHaveIcon) {
                        builder.addItem(ContextCompat.getDrawable(context, R.mipmap.ic_launcher),
                                "图片");
                    } else {
                        builder.addItem("图片");
                    }
                }else if (i == 2){
                if (isHaveIcon) {
                    builder.addItem(ContextCompat.getDrawable(context, R.mipmap.ic_launcher),
                            "视频");
                } else {
                    builder.addItem("视频");
                }
            } else {
                if (isHaveIcon) {
                    builder.addItem(ContextCompat.getDrawable(context, R.mipmap.ic_launcher),
                            "拍摄");
                } else {
                    builder.addItem("拍摄");
                }
            }
            }

        }else if (type == 2){
            for (int i = 1; i <= items; i++) {
                if (i == 1) {
                    if (isHaveIcon) {
                        builder.addItem(ContextCompat.getDrawable(context, R.mipmap.ic_launcher),
                                "公开");
                    } else {
                        builder.addItem("清除后会降低APP的反应速度,数据需要重新加载");
                    }
                } else {
                    if (isHaveIcon) {
                        builder.addItem(ContextCompat.getDrawable(context, R.mipmap.ic_launcher),
                                "选择更多圈子");
                    } else {
                        builder.addItem("确认清除");
                    }
                }
            }
        }else {
                if (isHaveIcon) {
                    builder.addItem(ContextCompat.getDrawable(context, R.mipmap.ic_launcher),
                            "删除");
                } else {
                    builder.addItem("删除");
                }

        }

        builder.build().show();
    }

}
