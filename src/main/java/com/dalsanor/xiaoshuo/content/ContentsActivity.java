/*
 * Runs a novel-reading screen: chapter text is fetched from the server on background threads, each
 * JSON reply is parsed on the main thread by a Handler, and the chapters are fed to a ReaderView
 * through an adapter that builds each chapter's page text on request. The book's catalogue,
 * circles, comes either from a copy cached in a local database or from the server. That catalogue
 * drives next-chapter prefetching from page callbacks, the next-chapter button, a drawer list for
 * jumping to any chapter, and history posts as new chapters are reached. The fields indexs, ints
 * and getlookindex tie reader positions to catalogue entries, and chapters and xiaoShuoModels must
 * stay index-aligned. Reading settings are restored from PublicURL statics at start and saved to
 * preferences and back to those statics on exit, while a repeating timer and a one-time popup show
 * ads.
 */
package com.dalsanor.xiaoshuo.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.start.ObvaDexAdManagerHolder;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.dalsanor.xiaoshuo.PublicHttp;
import com.dalsanor.xiaoshuo.R;
import com.dalsanor.xiaoshuo.ScreenUtils;
import com.dalsanor.xiaoshuo.SimpleOnSeekBarChangeListener;
import com.dalsanor.xiaoshuo.activity.H5sActivity;
import com.dalsanor.xiaoshuo.baseactivity.BaseActivity;
import com.dalsanor.xiaoshuo.data.DatabaseHelperLength;
import com.dalsanor.xiaoshuo.model.AvModel;
import com.dalsanor.xiaoshuo.model.XiaoShuoListModel;
import com.dalsanor.xiaoshuo.model.XiaoShuoModel;
import com.dalsanor.xiaoshuo.reader.ChapterContentBean;
import com.dalsanor.xiaoshuo.reader.ChapterItemBean;
import com.dalsanor.xiaoshuo.reader.TurnStatus;
import com.dalsanor.xiaoshuo.reader.cache.Cache;
import com.dalsanor.xiaoshuo.reader.widget.EffectOfCover;
import com.dalsanor.xiaoshuo.reader.widget.EffectOfNon;
import com.dalsanor.xiaoshuo.reader.widget.EffectOfRealBothWay;
import com.dalsanor.xiaoshuo.reader.widget.EffectOfRealOneWay;
import com.dalsanor.xiaoshuo.reader.widget.EffectOfSlide;
import com.dalsanor.xiaoshuo.reader.widget.OnReaderWatcherListener;
import com.dalsanor.xiaoshuo.reader.widget.ReaderResolve;
import com.dalsanor.xiaoshuo.reader.widget.ReaderView;
import com.dalsanor.xiaoshuo.url.PublicURL;
import com.dalsanor.xiaoshuo.util.ApiUtils;
import com.dalsanor.xiaoshuo.view.MenuView;
import com.dalsanor.xiaoshuo.view.SettingView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Reader screen; it is also the click listener for its menu, settings, background, effect and
 * chapter buttons through onClick.
 */
public class ContentsActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Static, so the ad popup is shared by every instance of this screen; windowss replaces it
     * each time it shows one, and the cancel button dismisses whichever popup is current.
     */
    private static PopupWindow popupWindows;
    private ReaderView mReaderView;
    private ReaderView.ReaderManager mReaderManager = null;
    private NavigationView mNavigationView;
    private MenuView mMenuView;
    private SettingView mSettingView;
    private ListView mRecyclerView;
    private DrawerLayout mDrawerLayout;
    private SeekBar mChapterSeekBar;
    private ArrayList<String> getcontent = new ArrayList<>();
    private ArrayList<String> getcontents = new ArrayList<>();
    private ArrayList<String> urlpath = new ArrayList<>();
    private String urlrs;
    private String urlr;
    private String url;
    int index = 1;
    public String name = "";
    private String content;
    public static Knowledge_Adapter adapter;
    public typetwo_s adapterss;
    public boolean windowisshow = false;
    public boolean getnext_content = false;
    public boolean getnext_contents = true;
    public int getindex = 0;
    Cache mCache = null;
    String key = "";
    /**
     * Static catalogue of the book, where index k is chapter k; both the drawer list and
     * next-chapter loads read it. It outlives this screen, so onBackPressed empties it.
     */
    public static List<XiaoShuoListModel.msgjson> circles = new ArrayList<>();
    public XiaoShuoListModel circleListModel;
    public XiaoShuoModel xiaoShuoModel;
    private SQLiteDatabase db;
    public int comback = 0;
    /**
     * indexs is the catalogue index of the last chapter requested, and every next-chapter load
     * increments it before fetching circles[indexs]. ints is the catalogue index a batch was
     * anchored on, set at start and on each catalogue pick.
     */
    public int indexs = 0;
    public int ints = 0;
    public boolean upnext = false;
    private ImageView come_back;
    public String bookid = "";
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    public int gettopindex = 0;
    public boolean ok_lishi = false;
    public boolean openingLoad = true;
    public boolean openingStep = true;
    /**
     * Catalogue index of the chapter on screen, set by onChapterChanged; prefetches start only
     * while it equals indexs.
     */
    public int getlookindex = 0;
    /**
     * Chapter names already posted as reading history, checked before posting again.
     */
    public ArrayList<String> getaddlishis = new ArrayList<>();
    public int up_index = 0;
    public int next_index = 0;
    /**
     * Zero until the first successful content reply, which records the opening chapter and
     * requests the ad; outcircle then sets it to 1.
     */
    public int guankan = 0;
    /**
     * Highest valid catalogue index. It starts as circlessize - 1 from the intent and is reset to
     * circles.size() - 1 whenever the catalogue loads, so indexs < size means a later chapter
     * exists.
     */
    public int size = 0;
    public int show_adv_int = 0;
    public boolean is_login = false;
    public String coname = "";
    public String geturls = "";
    public ArrayList<String> pathurl = new ArrayList<>();
    /**
     * True while a load started by the next-chapter button is pending, so that outcircle turns to
     * that chapter once it arrives.
     */
    private boolean btn_next = false;
    /**
     * True while the drawer is open; dispatchTouchEvent then does not open the menu.
     */
    private boolean openorclose = false;
    /**
     * Count of successful ad replies. Get_ad asks for page advimg_shownum + 1, and an empty ad
     * list resets the count to 0.
     */
    public int advimg_shownum = 0;
    public boolean next_over = true;
    /**
     * Values from this book's row of the local length table, read by query. Datalist holds a
     * cached catalogue reply that getlength can parse instead of making a network call; all three
     * stay empty when no row exists.
     */
    private String Dataid = "";
    private String Datalist = "";
    private String pagesize = "50";
    private String page = "";
    /**
     * Reader settings saved on exit: liangdu is brightness 0..255, textsize the text size and
     * hangju the line space. style (1..5) and backs (1..4) are one-based choices set in onClick,
     * so 0 means none was chosen, and onBackPressed and onDestroy copy only positive values into
     * PublicURL.
     */
    public int liangdu;
    public int textsize;
    public int hangju;
    public int style;
    public int backs;

    private RelativeLayout yuedurela;


    /**
     * The setup runs in a fixed order. initReader comes first because query needs db and the
     * watcher listener needs mReaderManager. The intent extras are read before query, which
     * filters by bookid, and before the first initData call. The first content request and the ad
     * timer both start here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ApiUtils.SetStatusbarTextColor(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gl_turn);

        initReader();
        Intent intent = getIntent();
        urlrs = intent.getStringExtra("urlrs");
        urlr = intent.getStringExtra("urlr");
        url = intent.getStringExtra("url");
        bookid = intent.getStringExtra("bookid");
        // position, topposition and circlessize must be numeric strings, because Integer.parseInt
        // throws NumberFormatException on null or other text. size becomes the last catalogue
        // index, so 120 chapters give 119.
        indexs = Integer.parseInt(intent.getStringExtra("position"));
        gettopindex = Integer.parseInt(intent.getStringExtra("topposition"));
        ints = indexs;
        size = Integer.parseInt(intent.getStringExtra("circlessize")) - 1;
        // The index extra must be present, since equals is called on it; an empty value keeps
        // index at 1.
        if (!intent.getStringExtra("index").equals("")) {
            index = Integer.parseInt(intent.getStringExtra("index"));
        }
        query(db);
        ApiUtils.getlogin(this, 1, "请稍后..", 60 * 1000);
        initData(PublicURL.CATALOG + url);
        mNavigationView = findViewById(R.id.navigation);
        mRecyclerView = findViewById(R.id.recyclerView);
        // typetwo_s keeps the circles reference, so notifyDataSetChanged after a catalogue load
        // shows the new entries.
        adapterss = new typetwo_s(this, circles);
        mRecyclerView.setAdapter(adapterss);
        mRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A catalogue pick restarts reading. The parallel lists chapters and
                // xiaoShuoModels are emptied, and both opening flags are raised so that outcircle
                // moves the reader into the new batch and reloads the catalogue. ints anchors
                // onChapterChanged on the picked position.
                geturls = "";
                pathurl.clear();
                comback = 0;
                openingLoad = true;
                openingStep=true;
                chapters.clear();
                indexs = position;
                ints = indexs;
                ApiUtils.getlogin(ContentsActivity.this, 1, "请稍后..", 60 * 1000);
                xiaoShuoModels.clear();
                mDrawerLayout.closeDrawer(mNavigationView);
                // collect the chosen chapter and up to one before it, then load them together
                for (int i = position; i < 10000000; i--) {
                    // Position 0 has no earlier chapter, so only circles[0] is requested, which
                    // matches the Math.max(ints - 1, 0) offset in onChapterChanged.
                    if (position == 0) {
                        pathurl.add(circles.get(i).getLocal_path());
                        initData(PublicURL.CATALOG + pathurl.get(0));
                        break;
                    } else {
                        // Reached only when position is 1, after circles[1] and circles[0] have
                        // been collected; for larger positions the comback == 2 branch ends the
                        // loop at i = position - 2.
                        if (i < 0) {
                            // Paths were gathered from the picked chapter downward, so reversing
                            // puts them in reading order before they are joined with commas.
                            // Position 5, for example, yields the paths of chapters 4 and 5 in one
                            // request; the comback == 2 branch below joins the same way.
                            Collections.reverse(pathurl);
                            for (int k = 0; k < pathurl.size(); k++) {
                                if (geturls.equals("")) {

                                    geturls = pathurl.get(k);
                                } else {
                                    geturls = geturls + "," + pathurl.get(k);
                                }

                            }
                            initData(PublicURL.CATALOG + geturls);
                            break;
                        } else {
                            if (comback == 2) {
                                Collections.reverse(pathurl);
                                for (int k = 0; k < pathurl.size(); k++) {
                                    if (geturls.equals("")) {

                                        geturls = pathurl.get(k);
                                    } else {
                                        geturls = geturls + "," + pathurl.get(k);
                                    }

                                }
                                initData(PublicURL.CATALOG + geturls);
                                break;
                            } else {
                                pathurl.add(circles.get(i).getLocal_path());
                                comback++;
                            }
                        }
                    }
                }
            }
        });
        mAdapter = new ReaderView.Adapter<ChapterItemBean, ChapterContentBean>() {
            @Override
            public String obtainCacheKey(ChapterItemBean chapterItemBean) {
                // key tracks the last chapter id the reader asked for, and onBackPressed removes
                // that entry from the reader cache.
                key = chapterItemBean.getChapterId();
                return chapterItemBean.getChapterId();
            }

            @Override
            public String obtainChapterName(ChapterItemBean chapterItemBean) {
                // coname keeps the raw name, which obtainChapterContent compares with the raw
                // names in chapters, so the reader must ask for a chapter's name before its
                // content. The returned title is the HTML-decoded text.
                coname = chapterItemBean.getChapterName();
                return Html.fromHtml(chapterItemBean.getChapterName()).toString();
            }

            @Override
            public String obtainChapterContent(ChapterContentBean chapterContentBean) {
                // chapters and xiaoShuoModels are filled in step, so a name's index in one list
                // picks its text in the other. The first matching title wins, so two chapters with
                // the same title both show the first one's text. With no match, content keeps
                // whatever it last held.
                for (int i = 0; i < chapters.size(); i++) {
                    if (coname.equals(chapters.get(i).getChapterName())) {
                        content = xiaoShuoModels.get(i).getContent();
                        break;
                    }

                }
                StringBuilder stringBuilder = new StringBuilder();

                // Inserts a space after every character except line terminators, so "ab" becomes
                // "a b ". Tags stay matchable: "<p>" turns into "< p > ", and the pattern only
                // needs '<', non-'>' characters and '>'. Each tag becomes CRLF, and the doubled
                // non-breaking-space entity, once spaced out, becomes one space.
                String spaced = content.replaceAll("(.{1})", "$1 ");
                Pattern pattern = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
                String text = pattern.matcher(spaced).replaceAll("\r\n").replace("& n b s p ; & n b s p ;", " ");
                // Repeats the whole text until it is at least 1000 characters. A 300-character
                // chapter is appended 4 times, giving 1200. An empty chapter stays empty.
                while (text.length() > 0 && stringBuilder.length() < 1000) {
                    stringBuilder.append(text);
                }
                return stringBuilder.toString();

            }

            @Override
            public ChapterContentBean downLoad(ChapterItemBean chapterItemBean) {
                // Returns the same empty bean for every chapter; the text comes from
                // xiaoShuoModels in obtainChapterContent, not from this bean.
                return chapterContentBean;
            }
        };
        // A starting size of 44; initView later reads it back for the size seek bar and may
        // replace it with a saved size.
        mReaderView.setTextSize(44);
        mReaderView.setAdapter(mAdapter);
        mReaderManager.setOnReaderWatcherListener(new OnReaderWatcherListener() {
            @Override
            public void onPageChanged(int i) {
                // A one-page chapter never meets the middle-page test below, because 1 / 2 is 0
                // and i + 1 is at least 1, so it prefetches here instead.
                if (ReaderResolve.mPageSum == 1) {
                    if (indexs < size && getlookindex == indexs) {
                        openingLoad = false;
                        upnext = false;
                        getnext_content = true;
                        // Incrementing before the fetch makes getlookindex differ from indexs
                        // until the reader enters the new chapter, so later page changes in the
                        // same chapter start no second fetch. openingLoad false keeps outcircle
                        // from moving the reader or reloading the catalogue.
                        indexs++;
                        initData(PublicURL.CATALOG + circles.get(indexs).getLocal_path());
                    }
                }
                // Prefetches the next chapter when the reader reaches the middle page of the last
                // fetched chapter (getlookindex is the chapter being read), so paging back across
                // it fetches nothing more. mPageSum/2 is integer division: 10 pages fire at i = 4,
                // and 5 pages fire at i = 1.
                if (i + 1 == ReaderResolve.mPageSum / 2) {
                    if (indexs < size && getlookindex == indexs) {
                        openingLoad = false;
                        upnext = false;
                        getnext_content = true;
                        indexs++;
                        initData(PublicURL.CATALOG + circles.get(indexs).getLocal_path());
                    }
                }
            }

            @Override
            public void onChapterChanged(int position, int progress, String chapterName) {
                // The batch starts one chapter before ints (at ints for the first chapter), so
                // list position is circles[j].
                int j = Math.max(ints - 1, 0) + position;
                getlookindex = j;
                // Posts a history entry only when the current chapter's name is not yet recorded
                // and differs from the last recorded name.
                if (ok_lishi) {
                    if (circles.size() > 0) {
                        if (getaddlishis.size() > 0) {
                            for (int k = 0; k < getaddlishis.size(); k++) {
                                if (getaddlishis.get(k).equals(circles.get(j).getChapter_name())) {
                                    break;
                                } else {
                                    if (k == getaddlishis.size() - 1) {
                                        if (getaddlishis.get(k).equals(circles.get(j).getChapter_name())) {
                                        } else {
                                            getaddlishis.add(circles.get(j).getChapter_name());
                                            if (circles.size() > 0) {
                                                okHttp_register(circles.get(j).getChapter_name(), PublicURL.USERID, bookid, circles.get(j).getLocal_path());
                                            }
                                        }
                                    }

                                }
                            }
                        } else {

                            // With no history yet, records the chapter the screen was opened on,
                            // using the name and path from the intent rather than circles[j].
                            getaddlishis.add(urlrs);
                            if (circles.size() > 0) {
                                okHttp_register(urlrs, PublicURL.USERID, bookid, urlr);
                            }
                        }
                    }
                }

            }

            @Override
            public void onChapterDownloadStart(int i) {

            }

            @Override
            public void onChapterDownloadError(int i) {

            }

            @Override
            public void onChapterDownloadSuccess(int i) {

            }

        });
        initView();
        // Every 10 minutes, shows a reward ad unless the user is VIP. While the ad popup is up
        // (windowisshow), it stops rescheduling itself, and the popup's dismiss listener restarts
        // it.
        runnable = new Runnable() {


            @Override
            public void run() {
                if (!windowisshow) {
                    if (!PublicURL.VIP) {
                        jiliad(ContentsActivity.this);
                    }
                    handler.postDelayed(this, 10 * 60 * 1000);
                }
            }
        };
        handler.postDelayed(runnable, 10 * 60 * 1000);
    }

    private Runnable runnable;

    //激励视频广告
    public void jiliad(Activity activity) {
        // Builds a reward video ad request for the given activity and shows it through the ad
        // SDK's manager. Every callback only logs, except onAdClose, which restarts the timer.
        ObvaDexAD obvaDexAD = new ObvaDexAD.Builder()
                .setPositionid("47463")
                .setOrientation(1)
                .build();

        ObvaDexAdManagerHolder.get().createObvaDexAdNative().onCreateRewardAd(activity, obvaDexAD, new ObvaDexAdNative.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                //广告展示回调
                ApiUtils.SetLog("onAdShow");
            }

            // run() already reposted the runnable before the ad showed. Removing that post first
            // leaves a single pending timer and restarts the 10-minute count from the moment the
            // ad closes.
            @Override
            public void onAdClose() {
                //广告关闭回调
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 10 * 60 * 1000);
            }

            @Override
            public void onSkippedVideo() {
                //广告跳过回调
                ApiUtils.SetLog("onSkippedVideo");
            }

            @Override
            public void onVideoComplete() {
                //广告播放完毕
                ApiUtils.SetLog("onVideoComplete");
            }

            @Override
            public void onAdVideoBarClick() {
                //广告中topbar点击回调
                ApiUtils.SetLog("onAdVideoBarClick");

            }

            @Override
            public void onRewardVerify(boolean rewardVerify) {
                //广告奖励回调
                ApiUtils.SetLog("onRewardVerify=" + rewardVerify);
            }

            @Override
            public void onError(int i, String s) {
                ApiUtils.SetLog("onError=" + i + ",String=" + s);
                //錯誤回調
            }
        });
    }

    /**
     * Binds the menu, settings and drawer views, attaches the seek bar and button listeners, then
     * restores saved settings from PublicURL. Listeners are attached before the seek bars are set,
     * so each setProgress that changes a value also applies it and fills the matching field.
     */
    private void initView() {
        come_back = findViewById(R.id.come_back);
        come_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mMenuView = findViewById(R.id.menu_view);
        mSettingView = findViewById(R.id.setting_view);
        mChapterSeekBar = findViewById(R.id.chapter_seek_bar);
        SeekBar lightSeekBar = findViewById(R.id.light_seek_bar);
        SeekBar textSizeSeekBar = findViewById(R.id.text_size_seek_bar);
        SeekBar textSpaceSeekBar = findViewById(R.id.text_space_seek_bar);
        mDrawerLayout = findViewById(R.id.drawerLayout);

        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // openorclose mirrors the drawer state for dispatchTouchEvent.
                openorclose = false;
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                openorclose = true;
            }
        };
        mDrawerLayout.setDrawerListener(actionBarDrawerToggle);
        initRecyclerViewAndDrawerLayout();
        findViewById(R.id.setting).setOnClickListener(this);
        findViewById(R.id.text_prev_chapter).setOnClickListener(this);
        findViewById(R.id.text_next_chapter).setOnClickListener(this);
        findViewById(R.id.reader_catalogue).setOnClickListener(this);
        findViewById(R.id.reader_bg_0).setOnClickListener(this);
        findViewById(R.id.reader_bg_1).setOnClickListener(this);
        findViewById(R.id.reader_bg_2).setOnClickListener(this);
        findViewById(R.id.reader_bg_3).setOnClickListener(this);
        findViewById(R.id.effect_real_one_way).setOnClickListener(this);
        findViewById(R.id.effect_real_both_way).setOnClickListener(this);
        findViewById(R.id.effect_cover).setOnClickListener(this);
        findViewById(R.id.effect_slide).setOnClickListener(this);
        findViewById(R.id.effect_non).setOnClickListener(this);

        mChapterSeekBar.setOnSeekBarChangeListener(new SimpleOnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The bar's progress is an index into the reader's chapter list, not the
                // catalogue; the pages are redrawn only when the jump loads.
                if (mReaderManager.toSpecifiedChapter(seekBar.getProgress(), 0) == TurnStatus.LOAD_SUCCESS) {
                    mReaderView.invalidateBothPage();
                }
            }
        });

        lightSeekBar.setOnSeekBarChangeListener(new SimpleOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ScreenUtils.changeAppBrightness(ContentsActivity.this, progress);
                liangdu = progress;

            }
        });

        textSizeSeekBar.setOnSeekBarChangeListener(new SimpleOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Text size is 20 plus progress, so the 0..100 bar spans sizes 20..120.
                mReaderView.setTextSize(20 + progress);
                textsize = 20 + progress;
            }
        });

        textSpaceSeekBar.setOnSeekBarChangeListener(new SimpleOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mReaderView.setLineSpace(progress);
                hangju = progress;
            }
        });


        // Maxima are set first so that later progress values are not clipped; a saved brightness
        // of 200 would become 100 under the default maximum.
        lightSeekBar.setMax(255);
        textSizeSeekBar.setMax(100);
        textSpaceSeekBar.setMax(200);
        mChapterSeekBar.setProgress(0);
        // This also fires the brightness listener, applying 120 and setting liangdu, until the
        // saved or system brightness below replaces it.
        lightSeekBar.setProgress(120);
        // With the starting size 44, this sets progress 24, and the listener sets textsize to 44.
        textSizeSeekBar.setProgress(mReaderView.getTextSize() - 20);
        textSpaceSeekBar.setProgress(mReaderView.getLineSpace());
        if (!PublicURL.LIANGDU.equals("")) {
            liangdu = Integer.parseInt(PublicURL.LIANGDU);
            lightSeekBar.setProgress(liangdu);
        } else {
            lightSeekBar.setProgress(ApiUtils.getSystemBrightness(this));
        }

        // The saved values are copied into the fields only when all five exist, so leaving the
        // screen writes them back even if the user changes nothing.
        if (!PublicURL.STYLE.equals("") && !PublicURL.BACK.equals("") && !PublicURL.SIZE.equals("") && !PublicURL.HANGJU.equals("") && !PublicURL.LIANGDU.equals("")) {
            style = Integer.parseInt(PublicURL.STYLE);
            backs = Integer.parseInt(PublicURL.BACK);
            textsize = Integer.parseInt(PublicURL.SIZE);
            hangju = Integer.parseInt(PublicURL.HANGJU);
            lightSeekBar.setProgress(liangdu);
            textSpaceSeekBar.setProgress(hangju);
        }

        if (!PublicURL.BACK.equals("")) {
            String backIndex = "";
            // Saved back values 1..4 map to backgrounds 0..3, matching the backs values that
            // onClick sets. Any other value leaves backIndex empty, so no case matches and the
            // background stays as laid out.
            switch (PublicURL.BACK) {
                case "1":
                    backIndex = "0";
                    break;
                case "2":
                    backIndex = "1";
                    break;
                case "3":
                    backIndex = "2";
                    break;
                case "4":
                    backIndex = "3";
                    break;
                default:
                    break;
            }
            switch (backIndex) {
                case "0":
                    yuedurela.setBackgroundColor(getResources().getColor(R.color.reader_bg_0));
                    mReaderView.setBackgroundColor(getResources().getColor(R.color.reader_bg_0));

                    break;
                case "1":
                    yuedurela.setBackgroundColor(getResources().getColor(R.color.reader_bg_1));
                    mReaderView.setBackgroundColor(getResources().getColor(R.color.reader_bg_1));
                    break;
                case "2":
                    yuedurela.setBackgroundColor(getResources().getColor(R.color.reader_bg_2));
                    mReaderView.setBackgroundColor(getResources().getColor(R.color.reader_bg_2));
                    break;
                case "3":
                    yuedurela.setBackgroundColor(getResources().getColor(R.color.reader_bg_3));
                    mReaderView.setBackgroundColor(getResources().getColor(R.color.reader_bg_3));
                    break;
            }
        }
        if (!PublicURL.STYLE.equals("")) {
            String styleIndex = "";
            // Saved style values 1..5 map to the five page effects in the order onClick numbers
            // them; other values change nothing.
            switch (PublicURL.STYLE) {
                case "1":
                    styleIndex = "0";
                    break;
                case "2":
                    styleIndex = "1";
                    break;
                case "3":
                    styleIndex = "2";
                    break;
                case "4":
                    styleIndex = "3";
                    break;
                case "5":
                    styleIndex = "4";
                    break;
                default:
                    break;
            }

            switch (styleIndex) {
                case "0":
                    mReaderView.setEffect(new EffectOfRealOneWay(this));
                    break;
                case "1":
                    mReaderView.setEffect(new EffectOfRealBothWay(this));
                    break;
                case "2":
                    mReaderView.setEffect(new EffectOfCover(this));
                    break;
                case "3":
                    mReaderView.setEffect(new EffectOfSlide(this));
                    break;
                case "4":
                    mReaderView.setEffect(new EffectOfNon(this));
                    break;
            }

        }
        // Saved line space and size are applied last, so they override the 44 set in onCreate.
        if (!PublicURL.HANGJU.equals("")) {
            mReaderView.setLineSpace(Integer.parseInt(PublicURL.HANGJU));
        }
        if (!PublicURL.SIZE.equals("")) {
            mReaderView.setTextSize(Integer.parseInt(PublicURL.SIZE));
        }

    }

    /**
     * The drawer starts locked closed so edge swipes cannot open it. It opens only through
     * openDrawer, is unlocked while open so it can be swiped shut, and locks again once closed.
     */
    private void initRecyclerViewAndDrawerLayout() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }


    /**
     * super.onBackPressed runs first, but the rest of this method still runs: the reader state is
     * dropped, settings go to preferences and PublicURL, and the static catalogue is emptied so
     * the next reader starts without this book's chapters.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        content = "";
        if (chapters != null) {
            chapters.clear();
        }

        if (mReaderManager.getCache() != null) {
            mReaderManager.getCache().remove(key);
        }
        SetUser("" + backs, "" + textsize, "" + hangju, "" + style, "" + liangdu);

        // Only positive values are copied, so an unchosen style or background (0) keeps the
        // earlier PublicURL value.
        if (style > 0) {
            PublicURL.STYLE = "" + style;
        }
        if (backs > 0) {
            PublicURL.BACK = "" + backs;
        }
        if (textsize > 0) {
            PublicURL.SIZE = "" + textsize;
        }
        if (hangju > 0) {
            PublicURL.HANGJU = "" + hangju;
        }
        if (liangdu > 0) {
            PublicURL.LIANGDU = "" + liangdu;
        }
        ContentsActivity.circles.clear();
    }

    /**
     * Repeats the settings save of onBackPressed, cancels every pending post on handler so the ad
     * timer cannot fire after destruction, and closes the database opened in initReader.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        SetUser("" + backs, "" + textsize, "" + hangju, "" + style, "" + liangdu);

        if (style > 0) {
            PublicURL.STYLE = "" + style;
        }
        if (backs > 0) {
            PublicURL.BACK = "" + backs;
        }
        if (textsize > 0) {
            PublicURL.SIZE = "" + textsize;
        }
        if (hangju > 0) {
            PublicURL.HANGJU = "" + hangju;
        }
        if (liangdu > 0) {
            PublicURL.LIANGDU = "" + liangdu;
        }
        db.close();
        ApiUtils.SetLog("onDestroy");
    }

    /**
     * Touch-down position and time, used to tell a centre tap from a swipe or a long press.
     */
    private float mDownX;
    private long mDownTime;
    /**
     * ListView adapter for the catalogue drawer; it shows each chapter's name with an empty index
     * label.
     */
    public static class typetwo_s extends BaseAdapter {
        private Context context;
        private List<XiaoShuoListModel.msgjson> data;

        public typetwo_s(Context context, List<XiaoShuoListModel.msgjson> data) {
            this.context = context;
            this.data = data;

        }

        @Override
        public int getCount() {
            return data != null ? data.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // With no list, getItem returns the boxed integer 0 rather than an entry.
            return data != null ? data.get(position) : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        public class ViewHolders {
            private TextView bookname;
            private TextView index;
            private LinearLayout item_check;
        }
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // A fresh row is inflated on every call; convertView is not reused.
            View view = LayoutInflater.from(context).inflate(R.layout.item_indexlist, null);
            ViewHolders viewHolders = new ViewHolders();
            viewHolders.bookname = view.findViewById(R.id.bookname);
            viewHolders.index = view.findViewById(R.id.index);
            viewHolders.item_check = view.findViewById(R.id.item_check);

            viewHolders.bookname.setText(data.get(position).getChapter_name());
            viewHolders.index.setText("");
            view.setTag(position);
            return view;
        }
    }
    /**
     * Opens the menu on a quick tap in the middle third of the screen, before the reader sees the
     * event. On a 1080-pixel screen, a down at x = 500 lies in 360..720 and records the time. A
     * down at x = 100 stores 0, so the elapsed time far exceeds the long-press timeout and lifting
     * never opens the menu.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewConfiguration configuration = ViewConfiguration.get(this);
        int longPressTimeout = ViewConfiguration.getLongPressTimeout();
        int touchSlop = configuration.getScaledPagingTouchSlop();
        int x = ScreenUtils.getScreenWidth(this);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (ev.getX() > x / 3 && ev.getX() < x * 2 / 3) {
                    mDownTime = System.currentTimeMillis();
                } else {
                    mDownTime = 0;
                }
                mDownX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                // The tap must end within the long-press timeout and move less than the paging
                // slop, with no menu, settings panel or drawer showing. Returning true keeps the
                // reader from also receiving the up event.
                if (System.currentTimeMillis() - mDownTime < longPressTimeout && Math.abs(ev.getX() - mDownX) < touchSlop && !mMenuView.isShowing() && !mSettingView.isShowing() && !openorclose) {
                    mMenuView.show();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Opens the writable database (helper version 3), pushes the reader view down by the margin
     * from ApiUtils.GetHide, and attaches a new ReaderManager.
     */
    private void initReader() {
        db = new DatabaseHelperLength(this, "myxiaoshuo_length", null, 3).getWritableDatabase();
        yuedurela = findViewById(R.id.yuedurela);
        mReaderView = findViewById(R.id.simple_reader_view);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mReaderView.getLayoutParams();
        layoutParams.setMargins(0, ApiUtils.GetHide(this), 0, 0);
        mReaderView.setLayoutParams(layoutParams);
        mReaderManager = new ReaderView.ReaderManager();
        mReaderView.setReaderManager(mReaderManager);
    }

    /**
     * Parses a content response. A non-zero code closes the dialog, shows a timeout toast and frees
     * the next-chapter button. A missing field throws and is caught, which does the same but the
     * toast.
     */
    public Handler outcircle = new Handler() {
        @Override
        public void handleMessage(Message mess) {
            try {
                // A null reply changes no state.
                if (mess.obj != null) {
                    JSONObject jsonObject = new JSONObject(mess.obj.toString());
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (code.equals("0")) {
                        Gson gson = new Gson();
                        xiaoShuoModel = gson.fromJson(mess.obj.toString(), XiaoShuoModel.class);
                        // New contents are appended to xiaoShuoModels, and a chapter entry with
                        // the same title is appended to chapters, keeping both lists
                        // index-aligned. Ids number chapters from 1 across batches: with 2
                        // chapters already held, the next one gets id3.
                        xiaoShuoModels.addAll(xiaoShuoModel.getData().getContents());
                        for (int i = 0; i < xiaoShuoModel.getData().getContents().size(); i++) {
                            content = xiaoShuoModel.getData().getContents().get(i).getContent();
                            ChapterItemBean chapter = new ChapterItemBean();
                            chapter.setChapterId("id" + (chapters.size() + 1));
                            chapter.setChapterName(xiaoShuoModel.getData().getContents().get(i).getTitle());
                            chapters.add(chapter);
                        }
                        // The whole list is handed over again and the adapter is told to refresh,
                        // so the reader sees the appended chapters.
                        mAdapter.setChapterList(chapters);
                        mAdapter.notifyDataSetChanged();
                        // openingLoad is true for the first load and after a catalogue pick. Prefetches and
                        // next-button loads set it false, so they do not advance the reader here.
                        if (openingLoad) {
                            if (!btn_next) {
                                mReaderManager.toNextChapter();
                            }
                        }
                        // openingStep is true on the first load and after a catalogue pick. It advances
                        // the reader once and is then cleared.
                        if (openingStep) {
                            mReaderManager.toNextChapter();
                            openingStep = false;
                        }
                        mReaderView.invalidateBothPage();
                        // For a next-button load, advances into the chapter just fetched, redraws,
                        // and lets the button be used again.
                        if (btn_next) {
                            btn_next = false;
                            mReaderManager.toNextChapter();
                            mReaderView.invalidateBothPage();
                            next_over = true;
                        }
                        // Opening loads leave the wait indicator for getlength or getknowledge to
                        // close once the catalogue arrives.
                        if (!openingLoad) {
                            ApiUtils.closelogin();
                        }
                        // Runs once per screen: the opening chapter is recorded in history and the
                        // first ad page is requested.
                        if (guankan == 0) {
                            getaddlishis.add(urlrs);
                            okHttp_register(urlrs, PublicURL.USERID, bookid, urlr);
                            guankan++;
                            Get_ad(bookid, advimg_shownum + 1);
                        }

                        // On opening loads, the catalogue is taken from the cached database copy
                        // when query found one; otherwise it is fetched from the server.
                        if (openingLoad) {
                            if (!Datalist.equals("")) {
                                Message message1 = new Message();
                                message1.obj = Datalist;
                                getlength.sendMessage(message1);
                            } else {
                                okHttp_getknowledge(PublicURL.GETXIAOSHUOLIST + bookid);
                            }
                        }
                        // History posting in onChapterChanged is allowed only from the first
                        // content reply onward.
                        ok_lishi = true;
                    } else {
                        ApiUtils.closelogin();
                        ApiUtils.SetToast(ContentsActivity.this, "请求超时");
                        next_over = true;
                        btn_next = false;
                    }
                }

            } catch (Exception e) {
                ApiUtils.closelogin();
                next_over = true;
                btn_next = false;
                e.printStackTrace();
            }
        }

    };


    /**
     * Fetches the URL on a new thread and posts the raw reply to outcircle. That Handler is built
     * during construction on the main thread, so parsing and view updates happen there. A
     * comma-joined path list fetches several chapters in one reply.
     */
    private void initData(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String msg = PublicHttp.GETLOGIN(url);
                Message message = new Message();
                message.obj = msg;
                outcircle.sendMessage(message);
            }
        }).start();


    }

    /**
     * 用户设置视图的点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting:
                mMenuView.dismiss();
                mSettingView.show();
                break;
            case R.id.text_prev_chapter:
                // When the previous chapter loads or is downloading, the chapter bar moves back
                // one; other results leave it unchanged.
                TurnStatus status = mReaderManager.toPrevChapter();
                if (status == TurnStatus.LOAD_SUCCESS) {
                    mReaderView.invalidateBothPage();
                    mChapterSeekBar.setProgress(mChapterSeekBar.getProgress() - 1);
                } else if (status == TurnStatus.DOWNLOADING) {
                    mChapterSeekBar.setProgress(mChapterSeekBar.getProgress() - 1);
                }
                break;
            case R.id.text_next_chapter:
                // next_over blocks repeated taps while a next-chapter request is in flight. The
                // btn_next branch in outcircle, a failed load there, or a branch below, sets it back.
                if(next_over){
                    next_over = false;
                    status = mReaderManager.toNextChapter();
                    if (status == TurnStatus.LOAD_SUCCESS) {
                        mReaderView.invalidateBothPage();
                        mChapterSeekBar.setProgress(mChapterSeekBar.getProgress() + 1);
                        next_over = true;
                    } else if (status == TurnStatus.DOWNLOADING) {
                        mChapterSeekBar.setProgress(mChapterSeekBar.getProgress() + 1);
                        next_over = true;
                    } else if (status == TurnStatus.NO_NEXT_CHAPTER) {
                        // At the end of the loaded chapters, fetches the next catalogue entry with
                        // btn_next set so that outcircle turns to it; at the last entry nothing is
                        // fetched and the button is freed.
                        if(indexs < size){
                            ApiUtils.getlogin(this, 1, "请稍后..", 60 * 1000);
                            openingLoad = false;
                            upnext = false;
                            getnext_content = true;
                            indexs++;
                            btn_next = true;
                            initData(PublicURL.CATALOG+circles.get(indexs).getLocal_path());
                        }else{
                            next_over = true;
                        }
                        // With no catalogue loaded, the button is freed and a failure notice is
                        // shown.
                        if (circles.size() == 0) {
                            next_over = true;
                            ApiUtils.getlogin(this, 3, "目录未能加载成功", 1000);
                        }

                    }
                }

                break;
            case R.id.reader_catalogue:
                // With a catalogue, opens the drawer scrolled to the current chapter. Without one,
                // sizedy0 asks getknowledge to open the drawer when the list arrives.
                if (circles.size() > 0) {
                    mDrawerLayout.openDrawer(mNavigationView);
                    mMenuView.dismiss();
                    mRecyclerView.setSelection(indexs);
                } else {
                    sizedy0 = true;
                    ApiUtils.getlogin(this, 1, "目录加载中", 60 * 1000);
                    okHttp_getknowledge(PublicURL.GETXIAOSHUOLIST+bookid);
                }
                break;
            case R.id.reader_bg_0:
                yuedurela.setBackgroundColor(getResources().getColor(R.color.reader_bg_0));
                mReaderView.setBackgroundColor(getResources().getColor(R.color.reader_bg_0));
                // backs 1..4 and style 1..5 below are one-based so that 0 can mean no choice;
                // initView maps them back.
                backs = 1;
                break;
            case R.id.reader_bg_1:
                yuedurela.setBackgroundColor(getResources().getColor(R.color.reader_bg_1));
                mReaderView.setBackgroundColor(getResources().getColor(R.color.reader_bg_1));
                backs = 2;
                break;
            case R.id.reader_bg_2:
                yuedurela.setBackgroundColor(getResources().getColor(R.color.reader_bg_2));
                mReaderView.setBackgroundColor(getResources().getColor(R.color.reader_bg_2));
                backs = 3;
                break;
            case R.id.reader_bg_3:
                yuedurela.setBackgroundColor(getResources().getColor(R.color.reader_bg_3));
                mReaderView.setBackgroundColor(getResources().getColor(R.color.reader_bg_3));
                backs = 4;
                break;
            case R.id.effect_real_one_way:
                mReaderView.setEffect(new EffectOfRealOneWay(this));
                style = 1;
                break;
            case R.id.effect_real_both_way:
                mReaderView.setEffect(new EffectOfRealBothWay(this));
                style = 2;
                break;
            case R.id.effect_cover:
                mReaderView.setEffect(new EffectOfCover(this));
                style = 3;
                break;
            case R.id.effect_slide:
                mReaderView.setEffect(new EffectOfSlide(this));
                style = 4;
                break;
            case R.id.effect_non:
                mReaderView.setEffect(new EffectOfNon(this));
                style = 5;
                break;
        }
    }
    /**
     * Chapter texts in fetch order; obtainChapterContent reads entry i for the title at index i of
     * chapters.
     */
    ArrayList<XiaoShuoModel.contents> xiaoShuoModels = new ArrayList<>();
    /**
     * Writes the five settings as strings to the user_set preferences with commit, which writes
     * synchronously; unchosen values arrive as "0".
     */
    public void SetUser(String back, String size, String hangju, String style, String liangdu) {
        mSharedPreferences = getSharedPreferences("user_set", MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        mEditor.putString("liangdu", liangdu);
        mEditor.putString("back", back);
        mEditor.putString("size", size);
        mEditor.putString("hangju", hangju);
        mEditor.putString("style", style);
        mEditor.commit();
    }

    /**
     * Posts a reading-history entry on a new thread. The JSON body is assembled by hand, with
     * JSONObject.quote quoting and escaping each value, so a name containing a quote mark still
     * yields valid JSON. The reply goes to getregister.
     */
    private void okHttp_register(final String preContentName, final String userId, final String bookId, final String preContentUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String param = "{" +
                        "\"preContentName\": " + JSONObject.quote(preContentName) + "," +
                        "\"userId\": " + JSONObject.quote(userId) + "," +
                        "\"bookId\": " + JSONObject.quote(bookId) + "," +
                        "\"preContentUrl\": " + JSONObject.quote(preContentUrl) +
                        "}";
                String msg = PublicHttp.PostHttp(param, PublicURL.ADD_LISHI);
                Message message = new Message();
                message.obj = msg;
                getregister.sendMessage(message);
            }
        }).start();
    }

    /**
     * Main-thread Handler used only for the ad timer runnable, so clearing it touches no network
     * reply.
     */
    private Handler handler = new Handler();
    /**
     * Set when the catalogue button found no catalogue; the catalogue handlers then open the
     * drawer and clear the flag.
     */
    public boolean sizedy0 = false;
    /**
     * Parses a catalogue reply, here the copy cached in the database, into circles and resets
     * size; unlike getknowledge, it shows no failure notice.
     */
    public Handler getlength = new Handler() {
        @Override
        public void handleMessage(Message mess) {
            try {
                if (mess.obj != null) {
                    JSONObject jsonObject = new JSONObject(mess.obj.toString());
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (code.equals("0")) {
                        circles.clear();
                        Gson gson = new Gson();
                        circleListModel = gson.fromJson(mess.obj.toString(), XiaoShuoListModel.class);
                        circles.addAll(circleListModel.getData().getMsgjson());
                        adapterss.notifyDataSetChanged();
                        size = circles.size() - 1;
                        if (sizedy0) {
                            mDrawerLayout.openDrawer(mNavigationView);
                            mMenuView.dismiss();
                            mRecyclerView.setSelection(indexs);
                            sizedy0 = false;
                        }
                        ApiUtils.closelogin();
                    } else {
                        ApiUtils.closelogin();
                        if (sizedy0) {
                            sizedy0 = false;
                        }
                    }
                }

            } catch (Exception e) {
                ApiUtils.closelogin();
                e.printStackTrace();
            }
        }

    };

    /**
     * Parses the history reply. A reply without code, message or data throws and is only logged,
     * and success does nothing further.
     */
    public Handler getregister = new Handler() {
        @Override
        public void handleMessage(Message mess) {
            try {
                if (mess.obj != null) {
                    JSONObject jsonObject = new JSONObject(mess.obj.toString());
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    String data = jsonObject.getString("data");
                    if (code.equals("0")) {

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Asks for one ad (pageSize 1) for this book at the given page on a new thread, and passes the
     * reply to book_list.
     */
    private void Get_ad(final String bookid, final int page) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String s = PublicHttp.GETLOGIN(PublicURL.GET_AD + bookid + "&page=" + page + "&pageSize=" + 1);
                    Message message = new Message();
                    message.obj = s;
                    book_list.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * On success, counts the reply and replaces adverts with the returned list. When
     * PublicURL.CHANNEL_AVD is "1", it shows the first ad in a popup.
     */
    public Handler book_list = new Handler() {
        @Override
        public void handleMessage(Message mess) {
            try {
                if (mess.obj != null) {
                    JSONObject jsonObject = new JSONObject(mess.obj.toString());
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (code.equals("0")) {
                        advimg_shownum++;
                        Gson gson = new Gson();
                        adverts.clear();
                        avModel = gson.fromJson(mess.obj.toString(), AvModel.class);
                        adverts.addAll(avModel.getData().getAdvert());
                        if (PublicURL.CHANNEL_AVD.equals("1")) {
                            if(adverts.size()>0){
                                windowss(ContentsActivity.this, yuedurela, adverts.get(0).getPicture(), adverts.get(0).getUrl());
                            }else{
                                // An empty ad list resets the count, so the page asked for would
                                // again be 1.
                                advimg_shownum=0;
                            }

                        }
                        ApiUtils.closelogin();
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
    private ArrayList<AvModel.advert> adverts = new ArrayList<>();
    /**
     * One empty bean, returned by downLoad for every chapter.
     */
    ChapterContentBean chapterContentBean = new ChapterContentBean();
    /**
     * Reader chapter entries, index-aligned with xiaoShuoModels; both are appended in outcircle
     * and cleared together on a catalogue pick.
     */
    List<ChapterItemBean> chapters = new ArrayList<>();
    private ReaderView.Adapter<ChapterItemBean, ChapterContentBean> mAdapter;

    /**
     * Shows the ad image in a popup over the given view and dims the window to 0.4 alpha. While
     * the popup is up, windowisshow is set and all handler posts are cleared, so the reward-ad
     * timer pauses. Dismissing restores full alpha and restarts the timer with a 5-minute delay.
     */
    public void windowss(Context context, View view, final String pic, final String h5url) {
        windowisshow = true;
        handler.removeCallbacksAndMessages(null);
        View windowsview = LayoutInflater.from(context).inflate(R.layout.popup_advshow, null);
        RelativeLayout jinru = windowsview.findViewById(R.id.popupwindow_waibu);
        // An empty click listener makes the outer layout consume taps so they do nothing.
        jinru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        RelativeLayout btn_cancel = windowsview.findViewById(R.id.dismis);
        //取消按钮
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindows.dismiss();
            }
        });
        ImageView popup_advimg = windowsview.findViewById(R.id.popup_advimg);
        popup_advimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image opens the ad's URL in H5sActivity under the path extra.
                Intent intent = new Intent(ContentsActivity.this, H5sActivity.class);
                intent.putExtra("path", h5url);
                startActivity(intent);
            }
        });

        // Glide loads the picture asynchronously, showing adv_zw until it arrives.
        Glide.with(this).load(pic).placeholder(R.drawable.adv_zw).into(popup_advimg);
        // Created focusable and later made outside-touchable, so a tap outside it can dismiss it
        // and run the dismiss listener.
        popupWindows = new PopupWindow(windowsview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindows.setAnimationStyle(R.style.popwin_anim_style);
        popupWindows.setTouchable(true);
        popupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 监听弹窗消失事件
                // 控制让背景变为原来的透明度
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
                windowisshow = false;
                handler.postDelayed(runnable, 5 * 60 * 1000);

            }
        });
        popupWindows.setFocusable(true);
        popupWindows.setOutsideTouchable(true);
        // 设置弹窗外布局半透明
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.4f;
        getWindow().setAttributes(params);
        popupWindows.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Parses a catalogue reply from the server into circles. If the catalogue button asked for it
     * (sizedy0), it opens the drawer on the current chapter, or on failure shows a load-failed
     * notice. circles is cleared and refilled in place, so both adapters keep seeing the same
     * list.
     */
    public Handler getknowledge = new Handler() {
        @Override
        public void handleMessage(Message mess) {
            try {
                if (mess.obj != null) {
                    JSONObject jsonObject = new JSONObject(mess.obj.toString());
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (code.equals("0")) {
                        circles.clear();
                        Gson gson = new Gson();
                        circleListModel = gson.fromJson(mess.obj.toString(), XiaoShuoListModel.class);
                        circles.addAll(circleListModel.getData().getMsgjson());
                        adapterss.notifyDataSetChanged();
                        // An empty catalogue gives size -1, so indexs < size fails and no
                        // next-chapter load starts.
                        size = circles.size() - 1;
                        if (sizedy0) {
                            mDrawerLayout.openDrawer(mNavigationView);
                            mMenuView.dismiss();
                            mRecyclerView.setSelection(indexs);
                            sizedy0 = false;
                        }
                        ApiUtils.closelogin();
                    } else {
                        ApiUtils.closelogin();
                        if (sizedy0) {
                            sizedy0 = false;
                            ApiUtils.getlogin(ContentsActivity.this, 3, "加载失败", 1000);
                        }
                    }
                }

            } catch (Exception e) {
                ApiUtils.closelogin();
                e.printStackTrace();
            }
        }

    };

    /**
     * Fetches the catalogue on a new thread and hands the reply to getknowledge.
     */
    private void okHttp_getknowledge(final String contentUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String knowledge = PublicHttp.GETLOGIN(contentUrl);
                Message message = new Message();
                message.obj = knowledge;
                getknowledge.sendMessage(message);
            }
        }).start();

    }

    /**
     * Reads this book's rows from myxiaoshuo_length, taking columns 0..2 as Dataid, Datalist and
     * page. Each pass moves to row i, so with several rows the last row's values remain. With no
     * rows, the fields stay empty and the catalogue is fetched from the server.
     */
    private void query(SQLiteDatabase database) {
        Cursor cursor = database.query("myxiaoshuo_length", null, "bookname=?", new String[]{bookid}, null, null, null);
        for (int i = 0; i < cursor.getCount(); i++) {
            if (cursor != null && cursor.moveToFirst()) {
                cursor.move(i);
                Dataid = cursor.getString(0);
                Datalist = cursor.getString(1);
                page = cursor.getString(2);
            }
        }
        cursor.close();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the down event of a volume key stops
        // the system volume change, and onKeyUp turns the page.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Volume down turns to the next page and volume up to the previous one, redrawing both pages;
     * the up event is consumed as well.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            mReaderManager.toNextPage();
            mReaderView.invalidateBothPage();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            mReaderManager.toPrevPage();
            mReaderView.invalidateBothPage();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * RecyclerView adapter over a catalogue list. It forwards a tap on the name, the index label
     * or the row to the listener with the row position, and ignores taps while no listener is set.
     */
    public static class Knowledge_Adapter extends RecyclerView.Adapter<Knowledge_Adapter.ViewHolder> {
        private Context context;
        private List<XiaoShuoListModel.msgjson> data;
        private OnItemClickListener listener;

        public Knowledge_Adapter(Context context, List<XiaoShuoListModel.msgjson> data) {
            this.context = context;
            this.data = data;
        }

        public void setOnItemClickListener(OnItemClickListener clickListener) {
            this.listener = clickListener;
        }

        /**
         * Callback that receives the tapped row position, captured when the row was bound.
         */
        interface OnItemClickListener {
            void onClick(int i);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_indexlist, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.bookname.setText(data.get(position).getChapter_name());
            holder.bookname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(position);
                    }
                }
            });
            holder.index.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(position);
                    }
                }
            });
            holder.item_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView bookname;
            private TextView index;
            private LinearLayout item_check;

            public ViewHolder(View itemView) {
                super(itemView);
                bookname = itemView.findViewById(R.id.bookname);
                index = itemView.findViewById(R.id.index);
                item_check = itemView.findViewById(R.id.item_check);
            }
        }
    }
    /**
     * Last parsed ad reply; book_list copies its advert list into adverts.
     */
    public AvModel avModel;

}
