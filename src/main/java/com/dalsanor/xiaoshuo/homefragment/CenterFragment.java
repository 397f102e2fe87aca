/*
 * Builds the user-centre tab. It shows the account name and VIP badge from the static fields in
 * PublicURL, applies a light or dark colour scheme on each start, and routes taps on its rows to
 * other activities, a clipboard copy, a signed game link or a redemption-code popup. The popup's
 * confirm button posts the code on a background thread, and the reply reaches the getregister
 * handler. On success that handler starts a second background request, whose reply reaches
 * getregistesr. That last handler rewrites the PublicURL user fields and the "user"
 * SharedPreferences, then recomputes the VIP flag from the expiry time. Both handlers touch views,
 * so they depend on being bound to the main thread's Looper, which is the thread that constructs
 * the fragment.
 */
package com.dalsanor.xiaoshuo.homefragment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.dalsanor.xiaoshuo.PublicHttp;
import com.dalsanor.xiaoshuo.R;
import com.dalsanor.xiaoshuo.activity.DownLoadActivity;
import com.dalsanor.xiaoshuo.activity.FanKuiActivity;
import com.dalsanor.xiaoshuo.activity.H5sActivity;
import com.dalsanor.xiaoshuo.activity.LiShiActivity;
import com.dalsanor.xiaoshuo.activity.SetActivity;
import com.dalsanor.xiaoshuo.model.RegisterModel;
import com.dalsanor.xiaoshuo.url.PublicURL;
import com.dalsanor.xiaoshuo.user.RegisterActivity;
import com.dalsanor.xiaoshuo.util.ApiUtils;

import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class CenterFragment extends Fragment implements View.OnClickListener {

    private View root;
    private RelativeLayout look, fankui, jihuoma, set, update, qun, updates;
    /**
     * Static so the close buttons and the success handler can dismiss whichever popup windowss
     * last created; each call to windowss replaces it.
     */
    private static PopupWindow popupWindows;
    /**
     * Assigned by windowss each time the popup is built; both the confirm button and getregister
     * use it, so windowss must have run before a redemption reply arrives.
     */
    private ProgressBar jindu;
    /**
     * games and MD5STR are rebuilt by get_games and joined in the update click as games plus a
     * sign parameter; qudao is sent as the channel in both the link and the signed string, and
     * url64 is sent verbatim as the avatar.
     */
    private String games = "", qudao = "14930", MD5STR = "", url64 = "aHR0cHM6Ly9kcGljLnRpYW5rb25nLmNvbS85di9tMS9RSjUxMDM4OTAyMjguanBnP3gtb3NzLXByb2Nlc3M9c3R5bGUvc2hvd183OTRzJnNleD0x", imgurl = "https://dpic.tiankong.com/9v/m1/QJ5103890228.jpg?x-oss-process=style/show_794s&sex=1";
    private LinearLayout center_back, login;
    private TextView vip, qqqunhao, gametexts, login_text, jihuomatext, item1, item2, item3, item4, item5;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    /**
     * Filled by getregistesr from the user-info reply; its data block is copied into PublicURL and
     * the preferences.
     */
    public RegisterModel getUsersModel;
    /**
     * Copied from PublicURL.USER_NAME after a successful redemption and passed as the second
     * argument of Get_ad.
     */
    String username = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        root = inflater.inflate(R.layout.fragment_center, container, false);
        InitView(root);
        return root;
    }

    /**
     * Looks up the views, makes this fragment the click listener for the eight menu rows that
     * onClick dispatches on, shows the current name and badge, and precomputes the game link. The
     * avatar and the name text get their own listener, which also sends guest accounts to
     * registration.
     */
    public void InitView(View view) {
        vip = view.findViewById(R.id.vip);
        login = view.findViewById(R.id.login);
        look = view.findViewById(R.id.look);
        fankui = view.findViewById(R.id.fankui);
        jihuoma = view.findViewById(R.id.jihuoma);
        set = view.findViewById(R.id.set);
        update = view.findViewById(R.id.update);
        qun = view.findViewById(R.id.qun);
        updates = view.findViewById(R.id.updates);
        qqqunhao = view.findViewById(R.id.qqqunhao);
        gametexts = view.findViewById(R.id.gametexts);
        jihuomatext = view.findViewById(R.id.jihuomatext);
        item1 = view.findViewById(R.id.item1);
        item2 = view.findViewById(R.id.item2);
        item3 = view.findViewById(R.id.item3);
        item4 = view.findViewById(R.id.item4);
        item5 = view.findViewById(R.id.item5);
        login_text = view.findViewById(R.id.login_text);

        center_back = view.findViewById(R.id.center_back);


        //注册单击监听器
        jihuoma.setOnClickListener(this);
        qun.setOnClickListener(this);
        login.setOnClickListener(this);
        look.setOnClickListener(this);
        fankui.setOnClickListener(this);
        updates.setOnClickListener(this);
        set.setOnClickListener(this);
        update.setOnClickListener(this);

        // An empty USERNAME leaves the layout's default text in place.
        if (!PublicURL.USERNAME.equals("")) {
            login_text.setText(PublicURL.USERNAME);
        }
        if (PublicURL.VIP) {
            vip.setVisibility(View.VISIBLE);
        } else {
            vip.setVisibility(View.GONE);
        }
        // Built once here so games and MD5STR hold values before any tap; the update case rebuilds
        // them so the time parameter is current.
        get_games();

        // Refreshes name and badge, then opens RegisterActivity when the name contains the 游客
        // marker; an empty name is excluded first, so an unset account never reaches registration
        // this way.
        view.findViewById(R.id.center_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PublicURL.USERNAME.equals("")) {
                    login_text.setText(PublicURL.USERNAME);
                }
                if (PublicURL.VIP) {
                    vip.setVisibility(View.VISIBLE);
                } else {
                    vip.setVisibility(View.GONE);
                }

                if (!PublicURL.USERNAME.equals("") && PublicURL.USERNAME.indexOf("游客") != -1) {
                    Intent intent = new Intent(getActivity(), RegisterActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Same behaviour as the avatar listener, so tapping the name text acts like tapping the
        // picture.
        login_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PublicURL.USERNAME.equals("")) {
                    login_text.setText(PublicURL.USERNAME);
                }
                if (PublicURL.VIP) {
                    vip.setVisibility(View.VISIBLE);
                } else {
                    vip.setVisibility(View.GONE);
                }
                if (!PublicURL.USERNAME.equals("") && PublicURL.USERNAME.indexOf("游客") != -1) {
                    Intent intent = new Intent(getActivity(), RegisterActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds the game entry link and its signature from the user id and the current time. The time
     * is formatted and parsed back by dateToStamp, giving epoch milliseconds; substring(0, 10)
     * keeps the first ten digits, which are the seconds while the count has 13 digits, e.g.
     * 1700000000000 becomes 1700000000. The signed string orders the parameters channel, openid,
     * time, nick, avatar, sex, phone, then appends PublicURL.GAME_APPKEY with no separator, and
     * its hash from ApiUtils.md5 goes into MD5STR.
     */
    public void get_games() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentTimeString = format.format(new Date(System.currentTimeMillis()));
        String qianMing = "";
        try {
            // Both dateToStamp calls parse the same string, so the link and the signature carry
            // the same seconds value.
            games = "http://www.shandw.com/auth/?openid=" + PublicURL.USERID + "&nick=" + PublicURL.USERID + "&avatar=" + url64 + "&sex=1&phone=13333333333&time=" + dateToStamp(currentTimeString).substring(0, 10) + "&channel=" + qudao;
            qianMing = "channel=" + qudao + "&openid=" + PublicURL.USERID + "&time=" + dateToStamp(currentTimeString).substring(0, 10) + "&nick=" + PublicURL.USERID + "&avatar=" + url64 + "&sex=1&phone=13333333333" + PublicURL.GAME_APPKEY;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A NoSuchAlgorithmException leaves MD5STR at its previous value.
        try {
            MD5STR = ApiUtils.md5(qianMing);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs on every start, so a change to PublicURL.APP_STYLE made while this tab was hidden shows
     * on return.
     */
    @Override
    public void onStart() {
        super.onStart();
        // true gives a white background with black text, false gives back_color with white text;
        // both branches must list the same nine views or some text keeps the other scheme's
        // colour.
        if (PublicURL.APP_STYLE) {
            center_back.setBackgroundColor(getResources().getColor(R.color.white));
            gametexts.setTextColor(getResources().getColor(R.color.black));
            item1.setTextColor(getResources().getColor(R.color.black));
            item2.setTextColor(getResources().getColor(R.color.black));
            item3.setTextColor(getResources().getColor(R.color.black));
            item4.setTextColor(getResources().getColor(R.color.black));
            item5.setTextColor(getResources().getColor(R.color.black));
            login_text.setTextColor(getResources().getColor(R.color.black));
            jihuomatext.setTextColor(getResources().getColor(R.color.black));

        } else {
            center_back.setBackgroundColor(getResources().getColor(R.color.back_color));
            gametexts.setTextColor(getResources().getColor(R.color.white));
            item1.setTextColor(getResources().getColor(R.color.white));
            item2.setTextColor(getResources().getColor(R.color.white));
            item3.setTextColor(getResources().getColor(R.color.white));
            item4.setTextColor(getResources().getColor(R.color.white));
            item5.setTextColor(getResources().getColor(R.color.white));
            login_text.setTextColor(getResources().getColor(R.color.white));
            jihuomatext.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Parses s with the same pattern get_games formats with and returns epoch milliseconds as a
     * decimal string; both steps use the default time zone, so the round trip keeps the instant at
     * whole-second precision. Text not matching the pattern throws ParseException.
     */
    public static String dateToStamp(String s) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = simpleDateFormat.parse(s);
        long ts = date.getTime();
        return String.valueOf(ts);
    }

    /**
     * Each case first re-reads PublicURL.USERNAME and VIP into the header, so name and badge catch
     * up with changes made in other screens, then performs the row's action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The login row only refreshes the header and opens nothing.
            case R.id.login:
                if (!PublicURL.USERNAME.equals("")) {
                    login_text.setText(PublicURL.USERNAME);
                }
                if (PublicURL.VIP) {
                    vip.setVisibility(View.VISIBLE);
                } else {
                    vip.setVisibility(View.GONE);
                }
                break;
            case R.id.look:
                if (!PublicURL.USERNAME.equals("")) {
                    login_text.setText(PublicURL.USERNAME);
                }
                if (PublicURL.VIP) {
                    vip.setVisibility(View.VISIBLE);
                } else {
                    vip.setVisibility(View.GONE);
                }
                startActivity(new Intent(getActivity(), LiShiActivity.class));
                break;
            case R.id.fankui:
                if (!PublicURL.USERNAME.equals("")) {
                    login_text.setText(PublicURL.USERNAME);
                }
                if (PublicURL.VIP) {
                    vip.setVisibility(View.VISIBLE);
                } else {
                    vip.setVisibility(View.GONE);
                }
                startActivity(new Intent(getActivity(), FanKuiActivity.class));
                break;
            case R.id.jihuoma:
                if (!PublicURL.USERNAME.equals("")) {
                    login_text.setText(PublicURL.USERNAME);
                }
                if (PublicURL.VIP) {
                    vip.setVisibility(View.VISIBLE);
                } else {
                    vip.setVisibility(View.GONE);
                }
                // The jihuoma row is passed only as the anchor whose window showAtLocation uses;
                // the popup itself sits at the window bottom.
                windowss(getActivity(), jihuoma);
                break;
            case R.id.set:
                if (!PublicURL.USERNAME.equals("")) {
                    login_text.setText(PublicURL.USERNAME);
                }
                if (PublicURL.VIP) {
                    vip.setVisibility(View.VISIBLE);
                } else {
                    vip.setVisibility(View.GONE);
                }
                startActivity(new Intent(getActivity(), SetActivity.class));
                break;
            case R.id.updates:
                if (!PublicURL.USERNAME.equals("")) {
                    login_text.setText(PublicURL.USERNAME);
                }
                if (PublicURL.VIP) {
                    vip.setVisibility(View.VISIBLE);
                } else {
                    vip.setVisibility(View.GONE);
                }
                startActivity(new Intent(getActivity(), DownLoadActivity.class));
                break;
            case R.id.update:
                if (!PublicURL.USERNAME.equals("")) {
                    login_text.setText(PublicURL.USERNAME);
                }
                if (PublicURL.VIP) {
                    vip.setVisibility(View.VISIBLE);
                } else {
                    vip.setVisibility(View.GONE);
                }
                // Rebuilt at tap time so the time parameter is fresh; the extra "path" is games,
                // then sign=MD5STR, then sdw_simple=4.
                get_games();
                Intent intent = new Intent(getActivity(), H5sActivity.class);
                intent.putExtra("path", games + "&sign=" + MD5STR + "&sdw_simple=4");
                startActivity(intent);
                break;
            case R.id.qun:
                if (!PublicURL.USERNAME.equals("")) {
                    login_text.setText(PublicURL.USERNAME);
                }
                if (PublicURL.VIP) {
                    vip.setVisibility(View.VISIBLE);
                } else {
                    vip.setVisibility(View.GONE);
                }
                // Copies a fixed text to the clipboard and shows a toast, then tries to open
                // another installed app by package name; if that start fails for any reason the
                // exception is ignored, so only the copy and toast take effect.
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText("123456789");
                ApiUtils.SetToast(getActivity(), "已复制到粘贴板");
                try {
                    Intent QQIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.tencent.mokidega");
                    startActivity(QQIntent);
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Builds and shows the redemption popup. Confirm with a non-empty code shows the progress bar
     * and calls okHttp_register; an empty field only shows a short message. The activity window is
     * dimmed to alpha 0.4 before showing and set back to 1.0 by the dismiss listener, so every
     * close path, outside touches included, restores brightness.
     */
    public void windowss(Context contexts, View view) {
        //绘制悬浮弹窗内容
        View popupView = LayoutInflater.from(contexts).inflate(R.layout.popup_jihuoma, null);
        // Reassigned on each call, so the handlers always hide the bar of the newest popup.
        jindu = popupView.findViewById(R.id.jindu);
        jindu.setVisibility(View.GONE);
        final EditText edit_wx = popupView.findViewById(R.id.edit_wx);

        TextView jihuoma_text = popupView.findViewById(R.id.jihuoma_text);
        jihuoma_text.setVisibility(View.GONE);


        //提交填写的激活码进行验证
        popupView.findViewById(R.id.queren).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked; any other validation is left to the server reply.
                if (!edit_wx.getText().toString().equals("")) {
                    ApiUtils.getlogin(getActivity(), 1, "验证中", 60000);
                    jindu.setVisibility(View.VISIBLE);
                    // Reads PublicURL.USERID at tap time, not when the popup was built.
                    okHttp_register(edit_wx.getText().toString(), PublicURL.USERID);

                } else {
                    ApiUtils.getlogin(getActivity(), 4, "请填写正确的激活码", 1000);
                }

            }
        });

        //取消
        popupView.findViewById(R.id.colse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindows.dismiss();
            }
        });
        popupView.findViewById(R.id.dismis).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindows.dismiss();
            }
        });


        //创建弹窗
        popupWindows = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        //添加动画
        popupWindows.setAnimationStyle(R.style.popwin_anim_style);
        //设置可触摸
        popupWindows.setTouchable(true);
        //关闭时恢复背景亮度
        popupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.4 dimming applied just before the popup is shown.
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        //设置焦点
        popupWindows.setFocusable(true);
        //设置点击外部可关闭
        popupWindows.setOutsideTouchable(true);
        //背景变暗
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.4f;
        getActivity().getWindow().setAttributes(lp);
        //弹出弹窗
        popupWindows.showAtLocation(view, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Receives the redemption reply from okHttp_register. The reply must be JSON with code,
     * message and data keys; a missing key throws, and the catch only prints the stack trace. On
     * code "0" it hides the progress bar, closes the popup and chains Get_ad with the user id and
     * USER_NAME without calling closelogin, which getregistesr does later; any other code calls
     * closelogin and shows the server's message.
     */
    public Handler getregister = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                ApiUtils.SetLog("msg=" + msg.obj);
                if (msg.obj != null) {
                    JSONObject json = new JSONObject(msg.obj.toString());
                    String code = json.getString("code");
                    String message = json.getString("message");
                    json.getString("data");
                    if (code.equals("0")) {
                        jindu.setVisibility(View.GONE);
                        popupWindows.dismiss();
                        username = PublicURL.USER_NAME;
                        Get_ad(PublicURL.USERID, username);
                    } else {
                        ApiUtils.closelogin();
                        jindu.setVisibility(View.GONE);
                        ApiUtils.getlogin(getActivity(), 3, message, 1000);
                    }
                } else {
                    // A failed request gives null: close the loading state and say so.
                    jindu.setVisibility(View.GONE);
                    ApiUtils.getlogin(getActivity(), 3, "验证失败", 1000);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Receives the user-info reply from Get_ad; a null reply is ignored. On code "0" it copies the
     * data block into PublicURL and into the private "user" preferences under the same key names,
     * then recomputes VIP from VIP_TIME and updates the badge.
     */
    public Handler getregistesr = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.obj != null) {
                    JSONObject json = new JSONObject(msg.obj.toString());
                    String code = json.getString("code");
                    json.getString("message");
                    json.getString("data");
                    if (code.equals("0")) {
                        ApiUtils.closelogin();
                        Gson gson = new Gson();
                        getUsersModel = gson.fromJson(msg.obj.toString(), RegisterModel.class);

                        PublicURL.USERID = getUsersModel.getData().getUserId();
                        PublicURL.USERNAME = getUsersModel.getData().getNickName();
                        PublicURL.ID = getUsersModel.getData().getId();
                        // Taken from the reply's string field first; when VIP_TIME is non-empty
                        // the check below overwrites it.
                        PublicURL.VIP = Boolean.parseBoolean(getUsersModel.getData().getVip());
                        PublicURL.CREATE_TIME = getUsersModel.getData().getCreateTime();
                        PublicURL.USER_NAME = getUsersModel.getData().getUsername();
                        PublicURL.VIP_TIME = getUsersModel.getData().getVipTime();

                        mSharedPreferences = getActivity().getSharedPreferences("user", Activity.MODE_PRIVATE);
                        mEditor = mSharedPreferences.edit();
                        mEditor.putString("USERID", getUsersModel.getData().getUserId());
                        mEditor.putString("USERNAME", getUsersModel.getData().getNickName());
                        mEditor.putString("ID", getUsersModel.getData().getId());
                        mEditor.putString("VIP", getUsersModel.getData().getVip());
                        mEditor.putString("CREATE_TIME", getUsersModel.getData().getCreateTime());
                        mEditor.putString("USER_NAME", PublicURL.USER_NAME);
                        mEditor.putString("VIP_TIME", getUsersModel.getData().getVipTime());

                        mEditor.apply();
                        mEditor.commit();


                        if (!PublicURL.VIP_TIME.equals("")) {
                            // Both sides are reduced to seconds, e.g. timecurrentTimeMillis
                            // 1700000500000 and VIP_TIME "1700000000000" become "1700000500" and
                            // "1700000000"; a result of 1 from compare_date turns VIP off, any
                            // other result turns it on. A non-numeric VIP_TIME throws here and
                            // skips the badge update.
                            if (ApiUtils.compare_date(PublicURL.timecurrentTimeMillis / 1000 + "", Long.parseLong(PublicURL.VIP_TIME) / 1000 + "") == 1) {
                                PublicURL.VIP = false;
                            } else {
                                PublicURL.VIP = true;
                            }
                        }
                        if (PublicURL.VIP) {
                            vip.setVisibility(View.VISIBLE);
                        } else {
                            vip.setVisibility(View.GONE);
                        }
                    } else {
                        ApiUtils.closelogin();
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


    /**
     * 验证激活码
     */
    private void okHttp_register(final String redeemCode, final String userId) {
        // Runs the POST off the main thread and hands the raw result, which may be null, to
        // getregister. redeemCode goes through JSONObject.quote so quotes and backslashes typed
        // into the field still form valid JSON; userId is placed between quotes as given.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = PublicURL.CODE_YANZHEWNG;
                String json = "{\"redeemCode\": " + JSONObject.quote(redeemCode) + "," +
                        "\"userId\": \"" + userId + "\"}";
                String result = PublicHttp.PostHttp(json, url);
                // Only obj is set, and getregister reads nothing else from the message.
                Message msg = new Message();
                msg.obj = result;
                getregister.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Fetches user info from PublicURL.CODE_USER followed by usernames, then "&username=" and
     * password. Called from getregister with the user id and USER_NAME. An exception on this
     * thread is printed and no message is sent, so getregistesr never runs and ApiUtils.closelogin
     * is not called.
     */
    private void Get_ad(final String usernames, final String password) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = PublicURL.CODE_USER + usernames + "&username=" + password;
                    String result = PublicHttp.GETLOGIN(url);
                    Message msg = new Message();
                    msg.obj = result;
                    getregistesr.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }
}
