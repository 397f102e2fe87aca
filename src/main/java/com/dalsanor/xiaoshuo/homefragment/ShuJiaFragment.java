/*
 * Shows the user's bookshelf as a three-column grid, with pull-to-refresh and an optional advert
 * banner above it. On resume, a missing user id starts a device registration whose reply stores
 * the user and then loads the shelf; otherwise the signed game link is rebuilt and the shelf is
 * requested directly. Each network call runs on a new thread and posts its raw reply to a Handler.
 * The shelf reply refills the static circles list and then requests adverts, whose reply fills the
 * banner and stops the refresh spinner. A long press opens a bottom sheet whose delete item sends
 * a removal request, and the static getregisters handler drops that book from circles.
 */
package com.dalsanor.xiaoshuo.homefragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dalsanor.xiaoshuo.MainActivity;
import com.dalsanor.xiaoshuo.PublicHttp;
import com.dalsanor.xiaoshuo.R;
import com.dalsanor.xiaoshuo.activity.H5sActivity;
import com.dalsanor.xiaoshuo.app.Application;
import com.dalsanor.xiaoshuo.content.ContentsActivity;
import com.dalsanor.xiaoshuo.model.AvModel;
import com.dalsanor.xiaoshuo.model.GetUsersModel;
import com.dalsanor.xiaoshuo.model.ShuJiaModel;
import com.dalsanor.xiaoshuo.url.PublicURL;
import com.dalsanor.xiaoshuo.util.ApiUtils;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * Registers itself as the refresh listener in InitView and as the banner click listener in
 * initViews. Per-view widgets are instance fields, while circles, adapter, nobooks and delbookid
 * are static so that the static delete path can reach them; those statics hold whatever the latest
 * InitView assigned.
 */
public class ShuJiaFragment extends Fragment implements View.OnClickListener, OnBannerListener, SwipeRefreshLayout.OnRefreshListener {
    private LinearLayoutManager mLayoutManager;
    private View root;
    public ShuJiaModel shuJiaModel;
    private TextView img_text1,img_text2,shujiatitle;
    private CoordinatorLayout shujiaback;
    /**
     * Static so getregisters can toggle it after a delete. It is shown exactly when circles is
     * empty after a refill or a removal.
     */
    public static LinearLayout nobooks;
    private Banner jiance_banner;
    /**
     * imagePath must stay in the same order as adverts, because a banner slide index is used to
     * look up adverts. imageTitle and msgtext are filled once by ListInit.
     */
    private ArrayList<String> imageTitle, imagePath,msgtext;
    private RelativeLayout toshucheng;
    private RecyclerView shujia_lists;
    /**
     * Rebuilt on each InitView over the same static circles list, so the handlers only need
     * notifyDataSetChanged after changing circles.
     */
    public static Knowledge_Adapter adapter;
    /**
     * The single backing list for the grid. getknowledge clears and refills it, and getregisters
     * removes from it. Item click and long-click positions index straight into it, so it must
     * match what the adapter is showing.
     */
    public static ArrayList<ShuJiaModel.hisToShelf> circles = new ArrayList<>();
    private SwipeRefreshLayout mMainRefresh;
    private ImageView nullimg;
    /**
     * Holds one id at a time: it is set just before the delete request and read by getregisters
     * when the reply arrives. A second delete started before the first reply replaces it.
     */
    public static String delbookid = "";
    public AvModel avModel;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    public GetUsersModel getUsersModel;
    /**
     * Set from ApiUtils.getPhoneSign in InitView and sent with the channel request.
     */
    public static String phoneOnlyNumber = "";
    /**
     * The unsigned game link built by get_games. OnBannerClick and PublicURL.H5URL append MD5STR
     * to it.
     */
    private String games = "";
    /**
     * Sent as the channel value in both the game link and its signature string.
     */
    private String qudao = "CHANNEL_ID";
    /**
     * The signature from the last get_games run. It is read by OnBannerClick, so get_games has to
     * run before a type "1" advert is tapped.
     */
    private String MD5STR = "";
    /**
     * Passed unchanged as the avatar parameter, both in the game link and in the signed string.
     */
    private String url64 = "aHR0cHM6Ly9kcGljLnRpYW5rb25nLmNvbS85di9tMS9RSjUxMDM4OTAyMjguanBnP3gtb3NzLXByb2Nlc3M9c3R5bGUvc2hvd183OTRzJnNleD0x";
    /**
     * Cleared and refilled only in ad_list, in the same order as imagePath.
     */
    private ArrayList<AvModel.advert> adverts = new ArrayList<>();
    /**
     * Hidden when the banner is enabled. When CHANNEL_AVD is "0" the banner is hidden and this
     * view stays visible instead.
     */
    private View gaodu;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        root = inflater.inflate(R.layout.fragment_shujia, container, false);
        InitView(root);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applies the colour theme on every start, so a style change made elsewhere shows when the
        // user returns: a white background with black titles, or back_color with white titles.
        if (PublicURL.APP_STYLE) {
            shujiaback.setBackgroundColor(getResources().getColor(R.color.white));
            img_text2.setTextColor(getResources().getColor(R.color.zuizhe_color));
            shujiatitle.setTextColor(getResources().getColor(R.color.black));
            img_text1.setTextColor(getResources().getColor(R.color.black));
            Glide.with(getActivity()).load(R.drawable.feidie_baise).into(nullimg);
        } else {
            shujiaback.setBackgroundColor(getResources().getColor(R.color.back_color));
            img_text2.setTextColor(getResources().getColor(R.color.zuizhe_color));
            shujiatitle.setTextColor(getResources().getColor(R.color.white));
            img_text1.setTextColor(getResources().getColor(R.color.white));
            Glide.with(getActivity()).load(R.drawable.feidie).into(nullimg);
        }
        // Rebinding is needed because onBindViewHolder picks each book title colour from
        // APP_STYLE, so rows already on screen take the new style.
        adapter.notifyDataSetChanged();
    }

    public void InitView(View root) {
        // Must run first, because ListInits and ad_list later add to and clear imagePath, which
        // this creates.
        ListInit();
        phoneOnlyNumber = ApiUtils.getPhoneSign(getActivity());
        // Reports the channel and device sign. The reply goes to getregisters1, which only parses
        // it.
        okHttp_registers1(PublicURL.channle,phoneOnlyNumber);
        nullimg = root.findViewById(R.id.nullimg);
        shujiatitle = root.findViewById(R.id.shujiatitle);
        img_text1 = root.findViewById(R.id.img_text1);
        img_text2 = root.findViewById(R.id.img_text2);
        shujiaback = root.findViewById(R.id.shujiaback);
        nobooks = root.findViewById(R.id.nobooks);
        shujia_lists = root.findViewById(R.id.shujia_lists);
        jiance_banner = root.findViewById(R.id.jiance_banner);
        gaodu = root.findViewById(R.id.gaodu);
        // Exactly one of the banner and the gaodu view stays visible, depending on the channel
        // advert flag.
        if (PublicURL.CHANNEL_AVD.equals("0")) {
            jiance_banner.setVisibility(View.GONE);
        }else {
            gaodu.setVisibility(View.GONE);
        }
        mMainRefresh = root.findViewById(R.id.mMainRefresh);
        // The spinner starts off. It is switched off again by the reply handlers once a refresh
        // finishes.
        mMainRefresh.setRefreshing(false);
        mMainRefresh.setOnRefreshListener(this);
        // Passes the static circles itself, not a copy, so later refills in getknowledge appear
        // after notifyDataSetChanged.
        adapter = new Knowledge_Adapter(getActivity(), circles);
        mLayoutManager = new LinearLayoutManager(getActivity());
        // Nested scrolling is turned off so the grid scrolls with its parent, and a three-column
        // grid is the manager actually attached.
        shujia_lists.setNestedScrollingEnabled(false);
        shujia_lists.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        shujia_lists.setAdapter(adapter);
        adapter.setOnItemClickListener(new Knowledge_Adapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                int count = Integer.parseInt(circles.get(position).getPreContentUrl().substring(getPosition(circles.get(position).getPreContentUrl(), 3), (circles.get(position).getPreContentUrl().indexOf("_"))).replaceAll("A", "")) - 1;
                String url = "";
                int topposition = 0;
                // url becomes lastone plus "," plus preContentUrl when lastone is set. It is
                // preContentUrl alone when both lastone and lasttwo are empty, and it stays ""
                // when only lasttwo is set.
                if (!circles.get(position).getLastone().equals("")) {
                    url = circles.get(position).getLastone() + "," + circles.get(position).getPreContentUrl();
                } else {
                    if (circles.get(position).getLasttwo().equals("") && circles.get(position).getLastone().equals("")) {
                        url = circles.get(position).getPreContentUrl();
                    }
                }
                // Steps back up to two rows' worth of index and clamps at zero: position 5 gives
                // 3, position 1 gives 0, position 0 gives 0.
                if (position > 1) {
                    topposition = position - 2;
                }else if(position == 1){
                    topposition = position - 1;
                }else {
                    topposition = position;
                }
                Intent intent = new Intent(getActivity(), ContentsActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("urlr", circles.get(position).getPreContentUrl());
                intent.putExtra("urlrs", circles.get(position).getPreContentName());
                // ContentsActivity receives every value as a string, including the numbers.
                // circlessize is always "0" from here.
                intent.putExtra("index", "");
                intent.putExtra("position", count + "");
                intent.putExtra("topposition", topposition + "");
                intent.putExtra("circlessize", "0");
                intent.putExtra("bookid",circles.get(position).getBookId());
                startActivity(intent);
            }
        });

        adapter.setOnItemLongClickListener(new Knowledge_Adapter.OnItemLongClickListener() {
            @Override
            public void onLongClick(int position) {
                // A size of 10 matches neither the 1 nor the 2 branch, so the sheet holds only the
                // delete item. checkedIndex 1 is ignored on that branch, and closeEnable false
                // skips the checked mark.
                showSimpleBottomSheetList(true, true, false, "", 1, true, false, getActivity(), 10, position);
            }
        });
        toshucheng = root.findViewById(R.id.toshucheng);
        toshucheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the home pager to page index 1.
                MainActivity.home_pager.setCurrentItem(1);
            }
        });
    }

    /*返回第cnt个'/'之后的下标，找不到时返回1*/
    public int getPosition(String str, int cnt) {
        char c = '/';
        int a = 0;
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (c == chars[i]) {
                a++;
            }
            // Checked after counting the current character, so the returned index points just past
            // the slash that brought the count to cnt. When cnt is 0, the check succeeds at index
            // 0 and 1 is returned.
            if (a == cnt) {
                return i + 1;
            }
        }

        return 1;
    }

    /**
     * Reconfigures and restarts the banner each time an advert reply succeeds, so the images come
     * from the imagePath that ad_list has just refilled.
     */
    private void initViews() {
        Random random = new Random();
        // nextInt(16) yields 0 to 15, so this call never picks case 16 of check_texiao.
        int value = random.nextInt(16);
        MyImageLoader myImageLoader = new MyImageLoader();
        jiance_banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        jiance_banner.setImageLoader(myImageLoader);
        check_texiao(value);
        jiance_banner.setBannerTitles(imageTitle);
        // Slides change every 3000 ms while autoplay is on.
        jiance_banner.setDelayTime(3000);
        jiance_banner.isAutoPlay(true);
        jiance_banner.setIndicatorGravity(BannerConfig.CENTER);
        // start is called last so that it uses every setting applied above, together with the
        // current imagePath.
        jiance_banner.setImages(imagePath).setOnBannerListener(this).start();
    }

    /**
     * Maps 0 to 16 onto a page transformer. Any other number falls to default and leaves the
     * current animation in place.
     */
    public void check_texiao(int number) {
        switch (number) {
            case 0:
                jiance_banner.setBannerAnimation(Transformer.ZoomOutSlide);
                break;
            case 1:
                jiance_banner.setBannerAnimation(Transformer.ZoomOut);
                break;
            case 2:
                jiance_banner.setBannerAnimation(Transformer.Accordion);
                break;
            case 3:
                jiance_banner.setBannerAnimation(Transformer.BackgroundToForeground);
                break;
            case 4:
                jiance_banner.setBannerAnimation(Transformer.CubeIn);
                break;
            case 5:
                jiance_banner.setBannerAnimation(Transformer.CubeOut);
                break;
            case 6:
                jiance_banner.setBannerAnimation(Transformer.Default);
                break;
            case 7:
                jiance_banner.setBannerAnimation(Transformer.DepthPage);
                break;
            case 8:
                jiance_banner.setBannerAnimation(Transformer.FlipHorizontal);
                break;
            case 9:
                jiance_banner.setBannerAnimation(Transformer.FlipVertical);
                break;
            case 10:
                jiance_banner.setBannerAnimation(Transformer.ForegroundToBackground);
                break;
            case 11:
                jiance_banner.setBannerAnimation(Transformer.RotateDown);
                break;
            case 12:
                jiance_banner.setBannerAnimation(Transformer.RotateUp);
                break;
            case 13:
                jiance_banner.setBannerAnimation(Transformer.ScaleInOut);
                break;
            case 14:
                jiance_banner.setBannerAnimation(Transformer.Stack);
                break;
            case 15:
                jiance_banner.setBannerAnimation(Transformer.Tablet);
                break;
            case 16:
                jiance_banner.setBannerAnimation(Transformer.ZoomIn);
                break;
            default:
                break;
        }
    }

    /**
     * Titles and messages are fixed text. imagePath starts empty and is only filled from the
     * advert reply.
     */
    public void ListInit() {
        imagePath = new ArrayList<>();
        imageTitle = new ArrayList<>();
        msgtext = new ArrayList<>();
        imageTitle.add("我是海鸟一号");
        imageTitle.add("我是海鸟二号");
        imageTitle.add("我是海鸟三号");
        msgtext.add("恭喜【简单爱】完成每日任务，获得0.10元奖");
        msgtext.add("恭喜【简单爱】完成每日任务，获得0.20元奖");
        msgtext.add("恭喜【简单爱】完成每日任务，获得0.30元奖");
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * When online, a good shelf reply chains into the advert request, which stops the spinner, and
     * any other reply stops it at once. When offline, the spinner is stopped here and the game
     * link is rebuilt locally.
     */
    @Override
    public void onRefresh() {
        /*进行网络判断*/
        if (ApiUtils.isMobileConnected(getActivity())) {
            // On a good reply, getknowledge chains into Get_ad, and ad_list then ends the spinner.
            Get_Face_ShuJia("1", PublicURL.USERID);
        } else {
            ApiUtils.getlogin(getActivity(), 3, "网络不可用", 1000);
            mMainRefresh.setRefreshing(false);
            // Rebuilds the game link even without a network, which refreshes its time parameter
            // and signature.
            get_games();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        /*添加返回判断是否登陆*/
        if (PublicURL.USERID.equals("")) {
            // Its reply handler, getregister, sets USERID and only then loads the shelf.
            okHttp_register();
            /*请求渠道包*/
        String phoneSign = ApiUtils.getPhoneSign(getActivity());
            // Also sends the channel package request. Its reply is only parsed by getregisters1.
            okHttp_register(PublicURL.channle,phoneSign);
        } else {
            // get_games runs before the shelf request, so MD5STR is current by the time adverts
            // arrive and can be tapped.
            get_games();
            Get_Face_ShuJia("1", PublicURL.USERID);
        }
    }

    /**
     * The position indexes adverts, so adverts and the banner images must hold the same number of
     * entries in the same order. adType "1" opens the signed game link, with gid added when the
     * advert has a URL. Any other type opens the advert URL directly.
     */
    @Override
    public void OnBannerClick(int position) {
        // An empty advert list shows an error message instead of opening a page.
        if (adverts.size() > 0) {
            if (adverts.get(position).getAdType().equals("1"))/*表示后台广告*/ {
                    if (adverts.get(position).getUrl() != null) {
                        Intent intent = new Intent(getActivity(), H5sActivity.class);
                        // gid carries the advert URL, and the signed game link comes from games
                        // and MD5STR as they were last built.
                        intent.putExtra("path", games + "&sign=" + MD5STR + "&sdw_simple=4" + "&gid=" + adverts.get(position).getUrl());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), H5sActivity.class);
                        intent.putExtra("path", games + "&sign=" + MD5STR + "&sdw_simple=4");
                        startActivity(intent);
                    }
            } else {
                Intent intent = new Intent(getActivity(), H5sActivity.class);
                intent.putExtra("path", adverts.get(position).getUrl());
                startActivity(intent);
            }
        } else {
            ApiUtils.getlogin(getActivity(), 3, "数据有误", 2000);
        }
    }

    /**
     * The request URL is GET_SHUJIA followed directly by type, so GET_SHUJIA has to end where that
     * first value belongs. The reply is handled by getknowledge.
     */
    private void Get_Face_ShuJia(String type, String userid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String book_url = type + "&userId=" + userid;
                    String back = PublicHttp.GETLOGIN(PublicURL.GET_SHUJIA + book_url);
                    Message message = new Message();
                    message.obj = back;
                    // The HTTP call blocks this worker thread. Only the raw reply crosses to the
                    // Handler, which runs on the looper of the thread that built the fragment, and
                    // that is where the views are touched.
                    getknowledge.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Registers the device by its phone sign. The reply goes to getregister, which stores the new
     * user.
     */
    private void okHttp_register() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = "{\"phoneOnlyNumber\": \"" + ApiUtils.getPhoneSign(getActivity()) + "\"}";
                String back = PublicHttp.PostHttp(json, PublicURL.SETUSERS);
                Message message = new Message();
                message.obj = back;
                getregister.sendMessage(message);
            }
        }).start();
    }

    /**
     * Builds the signed game link from the current USERID and the current time in whole seconds,
     * then stores the full link in PublicURL.H5URL.
     */
    public void get_games() {
        String MD5KEY = "";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        try {
            // dateToStamp returns milliseconds of a time already cut to whole seconds, so its
            // first 10 digits are the seconds: a 13-digit value ending in 000 loses those three
            // zeros. If parsing fails, games keeps its previous value.
            games = "http://www.shandw.com/auth/?openid=" + PublicURL.USERID + "&nick=" + PublicURL.USERID + "&avatar=" + url64 + "&sex=1" + "&phone=13333333333" + "&time=" + dateToStamp(formatter.format(date)).substring(0, 10) + "&channel=" + qudao;
            // The signed string lists the fields in a fixed order that differs from the link's,
            // with GAME_APPKEY appended at the end. Changing that order or any value changes the
            // signature.
            MD5KEY = "channel=" + qudao + "&openid=" + PublicURL.USERID + "&time=" + dateToStamp(formatter.format(date)).substring(0, 10) + "&nick=" + PublicURL.USERID + "&avatar=" + url64 + "&sex=1" + "&phone=13333333333" + PublicURL.GAME_APPKEY;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            // Hashes MD5KEY. If the date step failed, MD5KEY is still the empty start value.
            MD5STR = ApiUtils.md5(MD5KEY);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Other screens can read the signed link from PublicURL.H5URL.
        PublicURL.H5URL = games + "&sign=" + MD5STR + "&sdw_simple=4";
    }

    /**
     * Parses with the same pattern and default time zone used by get_games, so the round trip
     * turns the current time back into epoch milliseconds, minus the milliseconds part.
     */
    public static String dateToStamp(String s) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = simpleDateFormat.parse(s);
        long ts = date.getTime();
        return String.valueOf(ts);
    }

    /**
     * Asks for page 1 with a page size of 10. The reply goes to ad_list.
     */
    private void Get_ad(String type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // type "5" is the only advert position requested in this class.
                    String book_url = type + "&page=1&pageSize=10";
                    String back = PublicHttp.GETLOGIN(PublicURL.GET_AD + book_url);
                    Message message = new Message();
                    message.obj = back;
                    ad_list.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Receives the shelf reply. A code of "0" replaces the whole of circles and then requests
     * adverts. Any other code, or any parse error, stops the spinner.
     */
    public Handler getknowledge = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.obj != null) {
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    String code = jsonObject.getString("code");
                    // getString throws when a key is missing, so a reply without "message" goes to
                    // the catch block and the spinner stops.
                    String message = jsonObject.getString("message");
                    if (code.equals("0")) {
                        Gson gson = new Gson();
                        // The list is cleared before parsing, so a reply that fails to parse
                        // leaves circles empty.
                        circles.clear();
                        shuJiaModel = gson.fromJson(msg.obj.toString(), ShuJiaModel.class);
                        circles.addAll(shuJiaModel.getData().getHisToShelf());
                        // The empty view follows the refilled size: 0 books shows it, and 1 or
                        // more hides it.
                        if (circles.size() > 0) {
                            nobooks.setVisibility(View.GONE);
                        } else {
                            nobooks.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                        /*获取广告位信息*/
                        Get_ad("5");
                    } else {
                        mMainRefresh.setRefreshing(false);
                    }
                }
            } catch (Exception e) {
                mMainRefresh.setRefreshing(false);
                e.printStackTrace();
            }
        }
    };

    /**
     * Adds one picture URL. The caller keeps the order in line with adverts.
     */
    public void ListInits( String url) {
        imagePath.add(url);
    }

    /**
     * Clears adverts and imagePath together and refills imagePath in advert order. This keeps
     * banner slide i on the picture of adverts[i], which OnBannerClick relies on. Every reply with
     * a non-null body stops the refresh spinner, whatever its code.
     */
    public Handler ad_list = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // The reply is logged before the null check, so a null reply throws here and the
                // catch block stops the spinner.
                ApiUtils.SetLog("banner="+msg.obj.toString());
                if (msg.obj != null) {
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (code.equals("0")) {
                        adverts.clear();
                        imagePath.clear();
                        /*清空数据*/
                        Gson gson = new Gson();
                        avModel = gson.fromJson(msg.obj.toString(), AvModel.class);
                        adverts.addAll(avModel.getData().getAdvert());
                        // Only hides the banner. Nothing in this class shows it again for this
                        // view, although initViews still runs with the empty list.
                        if (adverts.size() == 0) {
                            jiance_banner.setVisibility(View.GONE);
                        }
                        for (int i = 0; i < avModel.getData().getAdvert().size(); i++) {
                            ListInits(avModel.getData().getAdvert().get(i).getPicture());
                        }
                        // Runs after imagePath has been refilled, so the banner restarts with the
                        // new pictures.
                        initViews();
                        mMainRefresh.setRefreshing(false);
                    } else {
                        mMainRefresh.setRefreshing(false);
                    }
                }
            } catch (Exception e) {
                mMainRefresh.setRefreshing(false);
                e.printStackTrace();
            }
        }
    };

    /**
     * 自定义Banner
     */
    private class MyImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Loads through the application context, so the request is tied to the application's
            // lifecycle rather than to a screen. zhanweitu shows until the picture arrives.
            Glide.with(context.getApplicationContext()).load(path).placeholder(R.drawable.zhanweitu).into(imageView);
        }
    }

    /**
     * Static, so the static handlers can reach it through the static adapter field. The title and
     * the cover both forward clicks and long presses to the listeners the fragment sets.
     */
    public static class Knowledge_Adapter extends RecyclerView.Adapter<Knowledge_Adapter.ViewHolder> {
        private List<ShuJiaModel.hisToShelf> data;
        private OnItemClickListener listener;
        private OnItemLongClickListener listeners;
        private Context context;

        /**
         * Stores the given list reference. The fragment passes circles, so changes to circles show
         * on the next notify.
         */
        public Knowledge_Adapter(Context context, List<ShuJiaModel.hisToShelf> data) {
            this.context = context;
            this.data = data;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        public void setOnItemLongClickListener(OnItemLongClickListener listeners) {
            this.listeners = listeners;
        }

        @Override
        public Knowledge_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Knowledge_Adapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_knowledges, parent, false));
        }

        @Override
        public void onBindViewHolder(Knowledge_Adapter.ViewHolder holder, int position) {
            // The title colour follows APP_STYLE on every bind, which is why onStart rebinds the
            // whole list.
            holder.bookname.setText(data.get(position).getBookName());
            if (PublicURL.APP_STYLE) {
                holder.bookname.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                holder.bookname.setTextColor(context.getResources().getColor(R.color.white));
            }
            Glide.with(context).load(data.get(position).getPicUrl()).into(holder.bookimg);
            holder.bookname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports the position captured at bind time. Every change in this class
                        // calls notifyDataSetChanged, which rebinds all rows and keeps these
                        // positions current.
                        listener.onClick(position);
                    }
                }
            });
            holder.bookimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(position);
                    }
                }
            });

            holder.bookname.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (listeners != null) {
                        // The fragment's long-click listener opens the delete sheet for this
                        // position.
                        listeners.onLongClick(position);
                    }
                    // Consumed, so releasing the long press does not also fire the click.
                    return true;
                }
            });
            holder.bookimg.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (listeners != null) {
                        listeners.onLongClick(position);
                    }
                    // Same as the title: the long press is consumed.
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * 自定义接口，用于回调点击事件
         */
        interface OnItemClickListener {
            public void onClick(int position);
        }

        interface OnItemLongClickListener {
            public void onLongClick(int position);
        }

        /**
         * Holds the cover image and title that each bind fills and attaches listeners to.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView bookname;
            private ImageView bookimg;

            public ViewHolder(View itemView) {
                super(itemView);
                bookimg = itemView.findViewById(R.id.bookimg);
                bookname = itemView.findViewById(R.id.bookname);
            }
        }
    }

    /**
     * Builds a QMUI list sheet. size picks the item set: 1 adds up to checkedIndex photo, video
     * and shoot items, 2 adds a public item followed by more-circles items, and any other size
     * adds only the delete item. Only the delete tag does anything when tapped.
     */
    public static void showSimpleBottomSheetList(boolean isCenterPop, boolean isAddCancelBtn, boolean isForceDarkMode, CharSequence title, int checkedIndex, final boolean isCenterPopAdjustScreen, boolean closeEnable, final Context context, int size, final int position) {
        final QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(context);
        builder.setGravityCenter(isCenterPop)
                .setSkinManager(QMUISkinManager.defaultInstance(context))
                .setTitle(title)
                .setAddCancelBtn(isAddCancelBtn)
                .setAllowDrag(isCenterPopAdjustScreen)
                .setNeedRightMark(closeEnable)
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int itemIndex, String tag) {
                        // The sheet closes on every tap, before the tag is checked.
                        dialog.dismiss();
                        if (tag.equals("删除")) {
                            // Records the id first, so that getregisters knows which entry to
                            // remove when the reply arrives. position still indexes circles as it
                            // was when the sheet opened.
                            delbookid = circles.get(position).getBookId();
                            okHttp_registers(circles.get(position).getBookId(), PublicURL.USERID);
                        }
                    }
                });
        // The checked index is only set when closeEnable is true. The call here passes false.
        if (closeEnable) {
            builder.setCheckedIndex(40);
        }
        if (size == 1) {
            // For checkedIndex 3 this adds three items in order: photo, video, shoot. Any index
            // from 3 upward repeats the shoot label.
            for (int i = 1; i <= checkedIndex; i++) {
                if (i == 1) {
                    if (isForceDarkMode) {
                        builder.addItem(ContextCompat.getDrawable(context, R.mipmap.ic_launcher), "图片");
                    } else {
                        builder.addItem("图片");
                    }
                } else if (i == 2) {
                    if (isForceDarkMode) {
                        builder.addItem(ContextCompat.getDrawable(context, R.mipmap.ic_launcher), "视频");
                    } else {
                        builder.addItem("视频");
                    }
                } else {
                    if (isForceDarkMode) {
                        builder.addItem(ContextCompat.getDrawable(context, R.mipmap.ic_launcher), "拍摄");
                    } else {
                        builder.addItem("拍摄");
                    }
                }
            }
        } else if (size == 2) {
            // The first pass adds the public item, and every later pass adds another more-circles
            // item.
            for (int i = 1; i <= checkedIndex; i++) {
                if (i == 1) {
                    if (isForceDarkMode) {
                        builder.addItem(ContextCompat.getDrawable(context, R.mipmap.ic_launcher), "公开");
                    } else {
                        builder.addItem("公开");
                    }
                } else {
                    if (isForceDarkMode) {
                        builder.addItem(ContextCompat.getDrawable(context, R.mipmap.ic_launcher), "选择更多圈子");
                    } else {
                        builder.addItem("选择更多圈子");
                    }
                }
            }
        } else {
            // With isForceDarkMode the item also gets the launcher icon, and its label is still
            // the text the click handler checks.
            if (isForceDarkMode) {
                builder.addItem(ContextCompat.getDrawable(context, R.mipmap.ic_launcher), "删除");
            } else {
                builder.addItem("删除");
            }
        }
        builder.build().show();
    }

    /**
     * Static, so the static bottom sheet can call it. bookId is sent as the only element of
     * bookIds.
     */
    public static void okHttp_registers(String bookId, String userId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Builds the JSON by joining strings, with bookId as the only element of bookIds.
                // The reply goes to the static getregisters.
                String json = "{\"bookIds\":[ \"" + bookId + "\"]," + "\"userId\": \"" + userId + "\"}";
                String back = PublicHttp.PostHttp(json, PublicURL.DEL_SHUJIA);

                Message message = new Message();
                message.obj = back;
                ShuJiaFragment.getregisters.sendMessage(message);
            }
        }).start();
    }

    /**
     * Static, because the static delete request posts to it. On code "0" it removes only the first
     * entry whose id matches delbookid, then shows or hides the empty view. closelogin runs on
     * every path, including a failed parse.
     */
    public static Handler getregisters = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.obj != null) {
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // data is read only to check that the key exists. A reply without it throws,
                    // and the catch block still closes the login prompt.
                    String data = jsonObject.getString("data");
                    if (code.equals("0")) {
                        ApiUtils.closelogin();
                        // Stops at the first match. Removing an item shifts later indexes, so the
                        // loop must not continue after remove.
                        for(int i =0;i<ShuJiaFragment.circles.size();i++){
                            if (ShuJiaFragment.circles.get(i).getBookId().equals(delbookid)) {
                                ShuJiaFragment.circles.remove(i);
                                ShuJiaFragment.adapter.notifyDataSetChanged();
                                if (ShuJiaFragment.circles.size() > 0) {
                                    ShuJiaFragment.nobooks.setVisibility(View.GONE);
                                } else {
                                    ShuJiaFragment.nobooks.setVisibility(View.VISIBLE);
                                }
                                break;
                            }
                        }
                    } else {
                        ApiUtils.closelogin();
                    }
                }
            } catch (Exception e) {
                ApiUtils.closelogin();
                e.printStackTrace();
            }
        }
    };

    /**
     * Copies the new user into PublicURL and into the "user" preferences. get_games and
     * Get_Face_ShuJia run after USERID is set because both read it.
     */
    public Handler getregister = new Handler() {
        // Runs the user setup only for code "0". Other codes are ignored without any message.
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.obj != null) {
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    String data = jsonObject.getString("data");
                    if (code.equals("0")) {
                        Gson gson = new Gson();
                        getUsersModel = gson.fromJson(msg.obj.toString(), GetUsersModel.class);
                        // USERID is set here before get_games and Get_Face_ShuJia below, which
                        // both read it.
                        PublicURL.USERID = getUsersModel.getData().getUserId();
                        PublicURL.USERNAME = getUsersModel.getData().getNickName();
                        PublicURL.ID = getUsersModel.getData().getId();
                        PublicURL.VIP = Boolean.parseBoolean(getUsersModel.getData().getVip());
                        PublicURL.CREATE_TIME = getUsersModel.getData().getCreateTime();
                        mSharedPreferences = Application.getAppContext().getSharedPreferences("user", Context.MODE_PRIVATE);
                        mEditor = mSharedPreferences.edit();
                        mEditor.putString("USERID", getUsersModel.getData().getUserId());
                        mEditor.putString("USERNAME", getUsersModel.getData().getNickName());
                        mEditor.putString("ID", getUsersModel.getData().getId());
                        mEditor.putString("VIP", getUsersModel.getData().getVip());
                        mEditor.putString("CREATE_TIME", getUsersModel.getData().getCreateTime());
                        // apply queues the write and commit writes it synchronously, so the stored
                        // values are on disk by the time the next line runs.
                        mEditor.apply();
                        mEditor.commit();
                        get_games();
                        Get_Face_ShuJia("1", PublicURL.USERID);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Sends the channel package request. The JSON key is written exactly as channle.
     */
    private void okHttp_register(String channel, String phoneSign) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = "{\"channle\": \"" + channel + "\"," + "\"phoneOnlyNumber\": \"" + phoneSign + "\"}";
                String back = PublicHttp.PostHttp(json, PublicURL.QUDAOPAKE);
                Message message = new Message();
                message.obj = back;
                getregisters1.sendMessage(message);
            }
        }).start();
    }

    /**
     * Receives the replies of both channel requests. It only checks that code, message and data
     * exist and discards them; a reply that does not parse just prints its stack trace.
     */
    public Handler getregisters1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.obj != null) {
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    jsonObject.getString("code");
                    jsonObject.getString("message");
                    jsonObject.getString("data");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Same request body as okHttp_register(channel, phoneSign), but it logs the JSON and posts to
     * POST_USERINFO. The reply is also handled by getregisters1.
     */
    private void okHttp_registers1(String channel, String phoneSign) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = "{\"channle\": \"" + channel + "\"," + "\"phoneOnlyNumber\": \"" + phoneSign + "\"}";
                ApiUtils.SetLog("json="+json);
                String back = PublicHttp.PostHttp(json, PublicURL.POST_USERINFO);
                Message message = new Message();
                message.obj = back;
                getregisters1.sendMessage(message);
            }
        }).start();
    }
}
