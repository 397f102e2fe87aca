/*
 * Registers a new account and logs in from one screen. A single save button serves both modes,
 * chosen by the `login` flag. In register mode it posts the account, password, nickname, user id
 * and phone sign as JSON to `SETUSER` on a worker thread. The reply reaches `getregister` on the
 * main thread, and a code of "0" switches the screen into login mode. In login mode it posts to
 * `USER_LOGIN`, and `getuserlogin` copies the returned user fields into static `PublicURL` fields
 * and the "user" preferences, works out the VIP state from the expiry time, then leaves the
 * screen.
 */
package com.dalsanor.xiaoshuo.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;


import com.google.gson.Gson;
import com.dalsanor.xiaoshuo.PublicHttp;
import com.dalsanor.xiaoshuo.R;
import com.dalsanor.xiaoshuo.baseactivity.BaseActivity;
import com.dalsanor.xiaoshuo.model.RegisterModel;
import com.dalsanor.xiaoshuo.url.PublicURL;
import com.dalsanor.xiaoshuo.util.ApiUtils;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private ImageView come_back;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    public TextView set_text;
    public TextView nicheng_text,title,qiehuanlogin,heibai,jianjie;
    private LinearLayout one,nicheng_rela;
    private RelativeLayout relabeijing;
    public EditText nicheng,userzh,userpwd;
    public RegisterModel getUsersModel;
    private Context context;
    /**
     * False means the save button registers and true means it logs in. Only `qiehuanlogin` and a
     * successful registration set it, and both set it to true; nothing sets it back to false.
     */
    public boolean login=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before `setContentView`, so the status bar text colour is chosen before the layout
        // is shown.
        ApiUtils.SetStatusbarTextColor(this);//更换为黑色
        setContentView(R.layout.activity_register);
        context=this;
        init();
    }

    /**
     * Must run after `setContentView`; otherwise every `findViewById` lookup below has no layout
     * to search.
     */
    public void init(){
        qiehuanlogin= findViewById(R.id.qiehuanlogin);
        one= findViewById(R.id.one);
        come_back= findViewById(R.id.come_back);
        set_text= findViewById(R.id.set_text);
        nicheng_text= findViewById(R.id.nicheng_text);
        relabeijing= findViewById(R.id.relabeijing);
        jianjie= findViewById(R.id.jianjie);
        nicheng_rela=findViewById(R.id.nicheng_rela) ;
        title = findViewById(R.id.title);
        heibai = findViewById(R.id.heibai);
        nicheng= findViewById(R.id.nicheng);
        userzh= findViewById(R.id.userzh);
        userpwd= findViewById(R.id.userpwd);



        // `APP_STYLE` true gives a light background with black text, false a dark background with
        // white text. Both branches recolour the same five views, so a new themed view needs an
        // entry in each.
        if(PublicURL.APP_STYLE)  {
            ApiUtils.translucentStatusBar(this,false);
            relabeijing.setBackgroundColor(getResources().getColor(R.color.back_color_baise));
            heibai.setTextColor(getResources().getColor(R.color.black));
            set_text.setTextColor(getResources().getColor(R.color.black));
            title.setTextColor(getResources().getColor(R.color.black));
            nicheng_text.setTextColor(getResources().getColor(R.color.black));
        }else{
            ApiUtils.translucentStatusBar(this,true);
            relabeijing.setBackgroundColor(getResources().getColor(R.color.back_color));
            heibai.setTextColor(getResources().getColor(R.color.white));
            set_text.setTextColor(getResources().getColor(R.color.white));
            title.setTextColor(getResources().getColor(R.color.white));
            nicheng_text.setTextColor(getResources().getColor(R.color.white));
        }

        one.setOnClickListener(this);
        come_back.setOnClickListener(this);

        // Each click reads the fields again, so what is sent is whatever the user typed at that
        // moment.
        findViewById(R.id.baocun_style).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!login){
                    // Only an exactly empty string counts as missing, so an account of spaces
                    // still passes this check.
                    if(userzh.getText().toString().equals("") || userpwd.getText().toString().equals("")){
                        ApiUtils.getlogin(RegisterActivity.this,3,"请输入账号或密码",1000);
                    }else{
                        // This in-progress prompt is opened with a 60000 duration; only the
                        // `closelogin` calls in `getregister` dismiss it earlier.
                        ApiUtils.getlogin(RegisterActivity.this,1,"注册中",60000);
                        // An empty nickname is replaced with the fixed prefix plus
                        // `PublicURL.USERID`; with `USERID` "1024" the nickname sent is
                        // "开源用户1024".
                        if(nicheng.getText().toString().equals("") ){
                            okHttp_register("开源用户"+PublicURL.USERID, userzh.getText().toString(),userpwd.getText().toString(),PublicURL.USERID,ApiUtils.getPhoneSign(RegisterActivity.this));
                        }else{
                            // A nickname containing "游客" anywhere is rejected with a short
                            // message, and no request is sent.
                            if(nicheng.getText().toString().indexOf("游客")!=-1){
                                ApiUtils.getlogin(RegisterActivity.this,3,"不能输入游客二字",1000);
                            }else{
                                okHttp_register(nicheng.getText().toString(), userzh.getText().toString(),userpwd.getText().toString(),PublicURL.USERID,ApiUtils.getPhoneSign(RegisterActivity.this));
                            }

                        }
                    }
                }else{
                    //走登陆流程
                    if(userzh.getText().toString().equals("") || userpwd.getText().toString().equals("")){
                        ApiUtils.getlogin(RegisterActivity.this,3,"请输入账号或密码",1000);
                    }else{
                        ApiUtils.getlogin(RegisterActivity.this,1,"登录中",60000);
                        // Login sends an empty userId and no nickname; the server reply supplies
                        // the user fields instead.
                        Get_ad(userzh.getText().toString(), userpwd.getText().toString(),"");
                    }

                }
            }
        });
        qiehuanlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Does the same switch as a successful registration in `getregister`. Hiding the
               // nickname row matches login mode, which ignores the nickname.
               qiehuanlogin.setVisibility(View.GONE );
               title.setText("登录");
               jianjie.setText("登录");
               login=true;
               nicheng_rela.setVisibility(View.GONE );
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.come_back:
                onBackPressed();
                break;
        }
    }

    //注册
    private void okHttp_register(final String name, final String username, final String password,final String userid,final String phoneOnlyNumber) {
        // The HTTP call runs off the main thread. Its result is handed to `getregister`, so the
        // views are touched only on the thread that owns that Handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // `JSONObject.quote` escapes each value and wraps it in quotes, so quotes or
                // backslashes in user input cannot break the hand-built JSON.
                String content = "{\"username\": "+JSONObject.quote(username)+",\"password\": "+JSONObject.quote(password)+",\"nickName\": "+JSONObject.quote(name)+",\"userId\": "+JSONObject.quote(String.valueOf(userid))+",\"phoneOnlyNumber\": "+JSONObject.quote(String.valueOf(phoneOnlyNumber))+"}";
                // The result may be null; the handler then only closes the prompt.
                String result = PublicHttp.PostHttp(content, PublicURL.SETUSER);
                Message message = new Message();
                message.obj = result;
                getregister.sendMessage(message);
            }
        }).start();
    }

    /**
     * Created during field initialisation, so it binds to the main thread's looper, where the
     * activity is constructed.
     */
    public Handler getregister = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if(msg.obj != null){
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    // `getString` throws if any of the three keys is missing; the catch below then
                    // just closes the prompt.
                    String code = jsonObject.getString("code");
                    String message=    jsonObject.getString("message");
                    String data=    jsonObject.getString("data");
                    // Only code "0" counts as success. Any other code closes the prompt without
                    // showing the server's message.
                    if(code.equals("0")){
                        ApiUtils.closelogin();
                        qiehuanlogin.setVisibility(View.GONE );
                        title.setText("登录");
                        jianjie.setText("登录");
                        login=true;
                        nicheng_rela.setVisibility(View.GONE );
                    }else{
                        ApiUtils.closelogin();
                    }
                }else{
                    ApiUtils.closelogin();
                }
            }catch (Exception e){
                ApiUtils.closelogin();
                e.printStackTrace();
            }
        }
    };

    private void Get_ad(final String username, final String password,final String userId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the post throws, no message is sent, so `getuserlogin` never runs for
                    // this attempt.
                    String json = PublicHttp.PostHttp("{\"username\": "+JSONObject.quote(username)+",\"password\": "+JSONObject.quote(password)+",\"userId\": "+JSONObject.quote(userId)+"}", PublicURL.USER_LOGIN);
                    Message message = new Message();
                    message.obj = json;
                    getuserlogin.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    public Handler getuserlogin = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if(msg.obj != null){
                    ApiUtils.SetLog("msg="+msg.obj.toString());
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    String code = jsonObject.getString("code");
                    String message=    jsonObject.getString("message");
                    String data=    jsonObject.getString("data");
                    if(code.equals("0")){
                        ApiUtils.closelogin();
                        Gson gson = new Gson();
                        // The same reply text is parsed a second time with Gson, into
                        // `RegisterModel`, whose data part holds the user fields copied below.
                        getUsersModel = gson.fromJson(msg.obj.toString(), RegisterModel.class);
                        PublicURL.USERID=getUsersModel.getData().getUserId();//用户ID
                        PublicURL.USERNAME = getUsersModel.getData().getNickName();//昵称
                        PublicURL.ID = getUsersModel.getData().getId();//这个是服务器的用户ID
                        PublicURL.VIP = Boolean.parseBoolean(getUsersModel.getData().getVip());//vip
                        PublicURL.CREATE_TIME = getUsersModel.getData().getCreateTime();//时间
                        // The account name comes from the input field, not from the reply.
                        PublicURL.USER_NAME = userzh.getText().toString();
                        PublicURL.VIP_TIME = getUsersModel.getData().getVipTime();
                        // The preferences are written before the expiry conversion below, so the
                        // stored `VIP_TIME` keeps the server's original value while the static one
                        // is divided.
                        mSharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
                        mEditor = mSharedPreferences.edit();//首先初始化
                        mEditor.putString("USERID", getUsersModel.getData().getUserId());
                        mEditor.putString("USERNAME", getUsersModel.getData().getNickName());
                        mEditor.putString("ID", getUsersModel.getData().getId());
                        mEditor.putString("VIP", getUsersModel.getData().getVip());
                        mEditor.putString("CREATE_TIME", getUsersModel.getData().getCreateTime());
                        mEditor.putString("USER_NAME", userzh.getText().toString());
                        mEditor.putString("VIP_TIME", getUsersModel.getData().getVipTime());
                        mEditor.apply();//添加完数据记得apply
                        mEditor.commit();//添加完数据记得commit

                        //匹配过期不过期
                        if(PublicURL.VIP_TIME != null && !PublicURL.VIP_TIME.equals("") ){
                            // `VIP_TIME` is treated as milliseconds and cut to whole seconds, e.g.
                            // "1700000000123" becomes "1700000000". A non-numeric value throws
                            // here; the catch then runs and `onBackPressed` is skipped.
                            long chuo= Long.parseLong(PublicURL.VIP_TIME);
                            PublicURL.VIP_TIME=chuo/1000+"";
                        }

                        // Whenever an expiry is present, the result here overrides the VIP flag
                        // parsed from the reply.
                        if(getUsersModel.getData().getVipTime()!=null&&!PublicURL.VIP_TIME.equals("") ){//判断是否小于当前时间
                            // Compares the current time in seconds with the expiry in seconds; a
                            // result of 1 clears VIP and any other result sets it.
                            int timepd=ApiUtils.compare_date(PublicURL.timecurrentTimeMillis/1000+"",PublicURL.VIP_TIME);//判断是否在这个时间内
                            if(timepd==1){
                                PublicURL.VIP=false;
                            }else{
                                PublicURL.VIP=true;
                            }
                        }
                        // The screen is left only on a successful login; a failed one keeps the
                        // user here to retry.
                        onBackPressed();
                    }else{
                        ApiUtils.closelogin();
                    }
                }else{
                    ApiUtils.closelogin();
                }
            }catch (Exception e){
                ApiUtils.closelogin();
                e.printStackTrace();
            }
        }
    };
}
