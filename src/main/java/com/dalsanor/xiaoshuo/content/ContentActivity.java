/*
 * Shows a novel's chapters in a paged reader view and fetches chapter text from the server as the
 * reader moves through the book. At start, and on each catalogue pick, it requests the chosen
 * chapter together with the one before it. It appends each answer to the paired lists chapters and
 * xiaoShuoModels and moves the reader forward. Halfway through the newest chapter, or when the
 * next-chapter button finds nothing loaded, it requests one more chapter. Each chapter reached is
 * posted to a reading-history endpoint unless its name is already in getaddlishis, and display
 * settings are restored from PublicURL strings at start and saved on leaving. A handler timer
 * requests a reward ad every ten minutes, and it is paused while a server-supplied advert popup is
 * open.
 */
package com.dalsanor.xiaoshuo.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.dalsanor.xiaoshuo.activity.GetBooksActivity;
import com.dalsanor.xiaoshuo.activity.H5sActivity;
import com.dalsanor.xiaoshuo.baseactivity.BaseActivity;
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
 * Implements OnClickListener so that the setting, chapter, catalogue, background and effect
 * buttons bound in initView all go through onClick.
 */
public class ContentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in initReader and attached to mReaderView. It drives every page and chapter turn
     * made by the volume keys, the buttons, the chapter seek bar and outcircle.
     */
    private ReaderView.ReaderManager mReaderManager = null;
    private ReaderView.Adapter<ChapterItemBean, ChapterContentBean> mAdapter;
    /**
     * Built on the main thread. It only ever carries the reward-ad runnable, which windowss and
     * onDestroy clear with removeCallbacksAndMessages.
     */
    private Handler handler = new Handler();

    private RelativeLayout yuedurela;//设置背景色
    private ReaderView mReaderView;
    private ListView mRecyclerView;

    private DrawerLayout mDrawerLayout;
    private NavigationView mNavigationView;

    private MenuView mMenuView;
    private SettingView mSettingView;
    private SeekBar mChapterSeekBar;

    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    /**
     * A single shared bean that downLoad returns for every chapter. The text actually shown comes
     * from obtainChapterContent.
     */
    ChapterContentBean chapterContentBean = new ChapterContentBean();
    /**
     * The reader's chapter list. Entry i pairs with xiaoShuoModels entry i, because outcircle
     * appends both from the same response in the same order, and obtainChapterContent relies on
     * that pairing.
     */
    List<ChapterItemBean> chapters = new ArrayList<>();
    private ArrayList<String> getcontent = new ArrayList<>();
    private ArrayList<String> getcontents = new ArrayList<>();
    private ArrayList<String> urlpath = new ArrayList<>();
    int index = 1;
    /**
     * content holds the text of the chapter being rendered. obtainChapterContent sets it and
     * onBackPressed clears it.
     */
    private String url, content;
    public String name = "";

    /**
     * True while the advert popup is open. During that time the ad runnable neither requests an ad
     * nor reposts itself.
     */
    public boolean windowisshow = false;
    public boolean getnext_content = false;
    public boolean getnext_contents = false;
    ArrayList<XiaoShuoModel.contents> xiaoShuoModels = new ArrayList<>();
    public int getindex = 0;
    Cache mCache = null;
    /**
     * Chapter id last asked for through obtainCacheKey. onBackPressed removes only that one cache
     * entry.
     */
    String key = "";
    /**
     * Counts the paths collected by the loops that build geturls. It stops at 2, so a load covers
     * at most the chosen chapter and the one before it. It must be reset to 0 before a loop is
     * reused, as the catalogue click does.
     */
    public int comback = 0;//上一章节
    /**
     * Catalogue index of the newest chapter requested. Each prefetch or next-button load
     * increments it, and every increment is guarded by indexs < size.
     */
    public int indexs = 0;
    /**
     * Last valid catalogue index, taken as circlessize - 1 from the intent.
     */
    public int size = 0;
    /**
     * Catalogue index that the current chapter list was opened on. onChapterChanged adds the
     * reader position to it to find the catalogue row on screen.
     */
    public int ints = 0;
    public boolean upnext = false;
    private static PopupWindow popupWindows;
    public XiaoShuoModel xiaoShuoModel;
    /**
     * Book id sent with every history record and advert request.
     */
    public String bookid = "";
    public int gettopindex = 0;

    /**
     * Becomes true after the first successful load. Until then onChapterChanged records no
     * history.
     */
    public boolean ok_lishi = false;


    /**
     * Lets outcircle call toNextChapter after a load. It is cleared before every prefetch and
     * next-button load, and set again by a catalogue pick.
     */
    public boolean openingLoad = true;
    /**
     * One-shot flag for the extra toNextChapter(0) after the first load. outcircle clears it and a
     * catalogue pick sets it again.
     */
    public boolean openingStep = true;

    /**
     * Read in dispatchTouchEvent: while it is true, a centre tap does not open the menu. A
     * catalogue pick sets it to false.
     */
    public boolean ss = false;
    /**
     * Catalogue index of the chapter on screen, set in onChapterChanged. A prefetch only starts
     * when it equals indexs, which means the reader is in the newest fetched chapter.
     */
    public int getlookindex = 0;

    /**
     * Chapter names already posted to the history endpoint, used to skip repeats.
     */
    public ArrayList<String> getaddlishis = new ArrayList<>();
    public int up_index = 0;
    public int next_index = 0;
    /**
     * Stays 0 until the first successful load, which records history and asks for an advert; it
     * then becomes 1, so those two steps happen once per activity.
     */
    public int guankan = 0;
    public int show_adv_int = 0;

    public boolean is_login = false;

    /**
     * Raw chapter name from the latest obtainChapterName call, before HTML decoding.
     * obtainChapterContent matches it against the names in chapters.
     */
    public String coname = "";
    /**
     * Comma-separated chapter paths appended to PublicURL.CATALOG, built with the earlier chapter
     * first. pathurl holds the same paths before they are joined.
     */
    public String geturls = "";
    public ArrayList<String> pathurl = new ArrayList<>();


    /**
     * Set when the next-chapter button has to fetch. outcircle then advances one chapter and
     * clears it.
     */
    private boolean btn_next = false;
    /**
     * True while the catalogue drawer is open. dispatchTouchEvent checks it so a centre tap on the
     * drawer does not open the menu.
     */
    private boolean openorclose = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ApiUtils.SetStatusbarTextColor(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gl_turn);
        // Must run right after setContentView, because it finds mReaderView and creates
        // mReaderManager, which the adapter and listeners below use.
        initReader();
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        bookid = intent.getStringExtra("bookid");
        // The position, topposition and circlessize extras must be numeric strings. A missing or
        // non-numeric value makes parseInt throw NumberFormatException.
        indexs = Integer.parseInt(intent.getStringExtra("position"));
        gettopindex = Integer.parseInt(intent.getStringExtra("topposition"));
        ints = indexs;
        size = Integer.parseInt(intent.getStringExtra("circlessize")) - 1;
        // The index extra must be present. An empty string keeps the default of 1.
        if (!intent.getStringExtra("index").equals(""))
            index = Integer.parseInt(intent.getStringExtra("index"));

        // Paired with ApiUtils.closelogin, which outcircle calls once it has handled the answer.
        ApiUtils.getlogin(ContentActivity.this, 1, "请稍后..", 60000);
        //取当前章与上一章的地址，按正序拼接后加载
        for (int i = ints; i < 10000000; i--) {
            if (ints == 0) {
                pathurl.add(GetBooksActivity.circles.get(i).getLocal_path());
                initData(PublicURL.CATALOG + pathurl.get(0));
                break;
            } else {
                // Reached only when ints is 1. Both paths p1 and p0 are already in, i is now -1,
                // and the list is reversed and joined into "p0,p1".
                if (i < 0) {
                    Collections.reverse(pathurl);
                    for (int q = 0; q < pathurl.size(); q++) {
                        if (geturls.equals(""))
                            geturls = pathurl.get(q);
                        else
                            geturls += "," + pathurl.get(q);
                    }
                    initData(PublicURL.CATALOG + geturls);
                    break;
                } else {
                    // comback is 0 on entry here. After two adds, the next pass joins the paths
                    // and loads them.
                    if (comback != 2) {
                        pathurl.add(GetBooksActivity.circles.get(i).getLocal_path());
                        comback++;
                    } else {
                        // Reversal puts the earlier chapter first, so the reader list comes back
                        // in reading order.
                        Collections.reverse(pathurl);
                        for (int q = 0; q < pathurl.size(); q++) {
                            if (geturls.equals(""))
                                geturls = pathurl.get(q);
                            else
                                geturls += "," + pathurl.get(q);
                        }
                        initData(PublicURL.CATALOG + geturls);
                        break;
                    }
                }
            }
        }
        mNavigationView = findViewById(R.id.navigation);
        mRecyclerView = findViewById(R.id.recyclerView);


        // The drawer list shows the whole catalogue GetBooksActivity.circles, so a tapped row
        // index is also a catalogue index.
        adapterss = new typetwo_s(ContentActivity.this, GetBooksActivity.circles);
        mRecyclerView.setAdapter(adapterss);

        mRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//点击目录跳转
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Resets the shared load state so that the loop below rebuilds geturls from
                // nothing and the reader list is replaced rather than appended to.
                geturls = "";
                pathurl.clear();
                comback = 0;
                // openingLoad and openingStep = true make the next successful load open the tapped
                // chapter, as the first load does.
                openingLoad = true;
                openingStep = true;
                chapters.clear();
                indexs = i;
                ints = i;
                ApiUtils.getlogin(ContentActivity.this, 1, "请稍后..", 60000);
                // Cleared together with chapters so that the two lists stay index-aligned.
                xiaoShuoModels.clear();
                ss = false;
                mDrawerLayout.closeDrawer(mNavigationView);
                // Same walk as in onCreate, starting from the tapped index i. For example, tapping
                // row 8 loads "p7,p8".
                for (int x = i; x < 10000000; x--) {
                    if (i == 0) {
                        pathurl.add(GetBooksActivity.circles.get(x).getLocal_path());
                        initData(PublicURL.CATALOG + pathurl.get(0));
                        break;
                    } else {
                        if (x < 0) {
                            Collections.reverse(pathurl);
                            for (int q = 0; q < pathurl.size(); q++) {
                                if (geturls.equals(""))
                                    geturls = pathurl.get(q);
                                else
                                    geturls += "," + pathurl.get(q);
                            }
                            initData(PublicURL.CATALOG + geturls);
                            break;
                        } else {
                            if (comback != 2) {
                                pathurl.add(GetBooksActivity.circles.get(x).getLocal_path());
                                comback++;
                            } else {
                                Collections.reverse(pathurl);
                                for (int q = 0; q < pathurl.size(); q++) {
                                    if (geturls.equals(""))
                                        geturls = pathurl.get(q);
                                    else
                                        geturls += "," + pathurl.get(q);
                                }
                                initData(PublicURL.CATALOG + geturls);
                                break;
                            }
                        }
                    }
                }
            }
        });
        mAdapter = new ReaderView.Adapter<ChapterItemBean, ChapterContentBean>() {

            @Override
            public String obtainCacheKey(ChapterItemBean chapterItemBean) {
                // The id is also kept in key so that onBackPressed can drop this cache entry.
                key = chapterItemBean.getChapterId();
                return chapterItemBean.getChapterId();
            }

            @Override
            public String obtainChapterName(ChapterItemBean chapter) {
                // Stores the undecoded name for obtainChapterContent. Only the returned, displayed
                // name goes through Html.fromHtml.
                coname = chapter.getChapterName();
                return Html.fromHtml(chapter.getChapterName()).toString();
            }


            @Override
            public String obtainChapterContent(ChapterContentBean chapter) {
                // Finds the chapter by comparing coname with each chapter name and takes the text
                // at the same index in xiaoShuoModels. With duplicate names the first match wins;
                // with no match, content keeps the previous chapter's text.
                for (int i = 0; i < chapters.size(); i++) {
                    if (coname.equals(chapters.get(i).getChapterName())) {
                        content = xiaoShuoModels.get(i).getContent();
                        break;
                    }
                }
                // The dot in the spacing pattern does not match line terminators, so "ab\n"
                // becomes "a b \n". A tag such as "<p>" becomes "< p > ", which the tag pattern
                // still matches.
                StringBuilder result = new StringBuilder();
                //每个字符后加空格，去掉html标签
                String text = content.replaceAll("(.{1})", "$1 ");
                // Each tag, or run of "<" followed by a tag body, is replaced by a line break.
                String withBreaks = Pattern.compile("<+[^>]+>", Pattern.CASE_INSENSITIVE).matcher(text).replaceAll("\r\n");
                // After spacing, two "&nbsp;" entities in a row look like this pattern. Each such
                // pair collapses to one space.
                text = withBreaks.replaceAll("& n b s p ; & n b s p ;", " ");
                //内容不足1000字时重复填充
                while (text.length() > 0 && result.length() < 1000) {
                    // Example: a 300-character text is appended four times, giving 1200
                    // characters. An empty text skips the loop and returns an empty string.
                    result.append(text);
                }
                return result.toString();
            }

            @Override
            public ChapterContentBean downLoad(ChapterItemBean chapterItemBean) {
                // Nothing is fetched here; initData does all fetching. The shared bean is returned
                // for every chapter.
                return chapterContentBean;
            }
        };
        // Starting text size of 44. initView replaces it with PublicURL.SIZE when that value is
        // set.
        mReaderView.setTextSize(44);
        mReaderView.setAdapter(mAdapter);
        // Page changes drive prefetching, and chapter changes track the catalogue position and the
        // reading history.
        mReaderManager.setOnReaderWatcherListener(new OnReaderWatcherListener() {
            @Override
            public void onChapterDownloadStart(int result) {
            }

            @Override
            public void onPageChanged(int pageIndex) {//一章节分成页数
                // For a one-page chapter, mPageSum / 2 is 0, so the half-way test below can never
                // match. This branch does the prefetch in that case.
                if (ReaderResolve.mPageSum == 1) {
                    if ((indexs < size) && getlookindex == indexs) {
                        // openingLoad = false makes outcircle only append the fetched chapter, without
                        // moving the reader to it.
                        openingLoad = false;
                        upnext = false;
                        getnext_content = true;
                        // Incremented before the request, so getlookindex no longer equals indexs.
                        // Further page changes in this chapter therefore start no second fetch
                        // until onChapterChanged moves getlookindex on.
                        indexs++;
                        initData(PublicURL.CATALOG + GetBooksActivity.circles.get(indexs).getLocal_path());
                    }
                }
                // Integer division: with 7 pages the next chapter is requested on pageIndex 2.
                // With 2 or 3 pages it is requested on pageIndex 0. Only the last fetched chapter
                // (getlookindex is the one being read) requests it, so paging back fetches no more.
                if ((pageIndex + 1) == (ReaderResolve.mPageSum / 2)) {//读到章节一半时加载下一章
                    if ((indexs < size) && getlookindex == indexs) {
                        openingLoad = false;
                        upnext = false;
                        getnext_content = true;
                        indexs++;
                        initData(PublicURL.CATALOG + GetBooksActivity.circles.get(indexs).getLocal_path());
                    }
                }
            }

            @Override
            public void onChapterDownloadSuccess(int chapters) {
            }

            @Override
            public void onChapterDownloadError(int error) {
            }

            @Override
            public void onChapterChanged(int position, int progress, String chapterName) {
                int pp = 0;
                // pp is ints offset by position, clamped between 0 and size (the last catalogue
                // index). If the catalogue title at pp is not chapterName, pp steps back exactly
                // once and never below 0.
                pp = ints + position;
                if (pp < 0)
                    pp = 0;
                if (pp > size)
                    pp = size;
                //i为固定下标，position会发生改变，当*-1时会报下标越界错误
                //固定下标-position为上一章，position为下一章

                //小于0时第一次进入app且章节在0，会导致下标异常，所以重置下标
                if (!chapterName.equals(GetBooksActivity.circles.get(pp).getChapter_name()) && pp > 0)
                    --pp;
                // Feeds the prefetch test in onPageChanged.
                getlookindex = pp;
                // Records the chapter at pp unless its name is already in getaddlishis. The loop
                // breaks on any match, and only at the last entry without a match does it add and
                // post the name. The add lengthens the list, so the next pass meets the new entry
                // and breaks.
                if (ok_lishi) {
                    if (getaddlishis.size() > 0) {
                        for (int i = 0; i < getaddlishis.size(); i++) {
                            if (getaddlishis.get(i).equals(GetBooksActivity.circles.get(pp).getChapter_name()))
                                break;
                            if (i == getaddlishis.size() - 1 && !getaddlishis.get(i).equals(GetBooksActivity.circles.get(pp).getChapter_name())) {
                                getaddlishis.add(GetBooksActivity.circles.get(pp).getChapter_name());
                                okHttp_register(GetBooksActivity.circles.get(pp).getChapter_name(), PublicURL.USERID, bookid, GetBooksActivity.circles.get(pp).getLocal_path());
                                // The shelf position in GetBooksActivity is updated only when a
                                // shelf name is already set there.
                                if (GetBooksActivity.shelfname != null) {
                                    GetBooksActivity.shelfname = GetBooksActivity.circles.get(pp).getChapter_name();
                                    GetBooksActivity.shelfed = GetBooksActivity.circles.get(pp).getLocal_path();
                                }
                            }
                        }
                    } else {
                        // With an empty list, the chapter recorded is indexs, the newest
                        // requested, not pp.
                        getaddlishis.add(GetBooksActivity.circles.get(indexs).getChapter_name());
                        okHttp_register(GetBooksActivity.circles.get(indexs).getChapter_name(), PublicURL.USERID, bookid, GetBooksActivity.circles.get(indexs).getLocal_path());
                        if (GetBooksActivity.shelfname != null) {
                            GetBooksActivity.shelfname = GetBooksActivity.circles.get(indexs).getChapter_name();
                            GetBooksActivity.shelfed = GetBooksActivity.circles.get(indexs).getLocal_path();
                        }
                    }
                }
            }
        });
        // Runs after the adapter and listeners are in place, and applies the stored settings to
        // mReaderView.
        initView();
        // Reposts itself every ten minutes only while no advert popup is open. windowss stops it,
        // and the popup's dismiss listener starts it again.
        runnable = new Runnable() {
            public void run() {
                if (!windowisshow) {
                    if (!PublicURL.VIP)
                        jiliad(ContentActivity.this);
                    handler.postDelayed(this, 600000);//每十分钟执行一次runnable
                }
            }
        };
        handler.postDelayed(runnable, 600000);//每十分钟执行一次runnable
    }

    private Runnable runnable;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP://判断是否是音量+号
            case KeyEvent.KEYCODE_VOLUME_DOWN://判断是否是音量-号
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 激励广告
     */
    public void jiliad(Activity activity) {
        ObvaDexAD obvaDexAD = new ObvaDexAD.Builder()
                .setPositionid("YOUR_AD_POSITION_ID") //广告位id
                .setOrientation(1)
                .build();
        ObvaDexAdNative admob = ObvaDexAdManagerHolder.get().createObvaDexAdNative();
        admob.onCreateRewardAd(activity, obvaDexAD, new ObvaDexAdNative.RewardVideoAdListener() {

            @Override
            public void onAdShow() {
                ApiUtils.SetLog("onAdShow");
            }

            @Override
            public void onAdClose() {
                // Closing the reward ad starts a new ten-minute wait in place of the pending one.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 600000);
            }

            @Override
            public void onSkippedVideo() {
                ApiUtils.SetLog("onSkippedVideo");
            }

            @Override
            public void onVideoComplete() {
                ApiUtils.SetLog("onVideoComplete");
            }

            @Override
            public void onAdVideoBarClick() {
                ApiUtils.SetLog("onAdVideoBarClick");
            }

            @Override
            public void onRewardVerify(boolean b) {
                ApiUtils.SetLog("onRewardVerify=" + b);
            }

            @Override
            public void onError(int i, String s) {
                ApiUtils.SetLog("onError=" + i + ",String=" + s);
            }
        });
    }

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
        }
        return super.onKeyUp(keyCode, event);
    }

    private ImageView come_back;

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

        // Its progress is passed to toSpecifiedChapter as a chapter position, starting on page 0.
        // Its maximum is left at the SeekBar default.
        mChapterSeekBar = findViewById(R.id.chapter_seek_bar);//阅读进度
        SeekBar mLightSeekBar = findViewById(R.id.light_seek_bar);
        SeekBar mTextSizeSeekBar = findViewById(R.id.text_size_seek_bar);
        SeekBar mTextSpaceSeekBar = findViewById(R.id.text_space_seek_bar);//行距

        mDrawerLayout = findViewById(R.id.drawerLayout);

        // Records the drawer state in openorclose for dispatchTouchEvent.
        ActionBarDrawerToggle mActionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                openorclose = false;
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                openorclose = true;
            }
        };
        // Added with setDrawerListener. The lock listener added in initRecyclerViewAndDrawerLayout
        // is kept alongside it, so both receive open and close events.
        mDrawerLayout.setDrawerListener(mActionBarDrawerToggle);

        initRecyclerViewAndDrawerLayout();

        findViewById(R.id.setting).setOnClickListener(this);   //设置
        findViewById(R.id.text_prev_chapter).setOnClickListener(this);     //上一章
        findViewById(R.id.text_next_chapter).setOnClickListener(this);    //下一章
        findViewById(R.id.reader_catalogue).setOnClickListener(this);    //目录
        findViewById(R.id.reader_bg_0).setOnClickListener(this); //背景色1
        findViewById(R.id.reader_bg_1).setOnClickListener(this);   //背景色2
        findViewById(R.id.reader_bg_2).setOnClickListener(this);  //背景色3
        findViewById(R.id.reader_bg_3).setOnClickListener(this);   //背景色4
        findViewById(R.id.effect_real_one_way).setOnClickListener(this);  //仿真
        findViewById(R.id.effect_real_both_way).setOnClickListener(this);  //双面仿真
        findViewById(R.id.effect_cover).setOnClickListener(this);   //覆盖
        findViewById(R.id.effect_slide).setOnClickListener(this);   //滑动
        findViewById(R.id.effect_non).setOnClickListener(this);   //无特效

        mChapterSeekBar.setOnSeekBarChangeListener(new SimpleOnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                if (mReaderManager.toSpecifiedChapter(seekBar.getProgress(), 0) == TurnStatus.LOAD_SUCCESS)
                    mReaderView.invalidateBothPage();
            }
        });

        mLightSeekBar.setOnSeekBarChangeListener(new SimpleOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress from 0 to 255 is applied as the app brightness and kept in liangdu for
                // saving.
                ScreenUtils.changeAppBrightness(ContentActivity.this, progress);
                liangdu = progress;
            }
        });

        mTextSizeSeekBar.setOnSeekBarChangeListener(new SimpleOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress from 0 to 100 maps to text sizes 20 to 120; for example, progress 24
                // gives 44.
                mReaderView.setTextSize(progress + 20);
                textsize = progress + 20;
            }
        });

        mTextSpaceSeekBar.setOnSeekBarChangeListener(new SimpleOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Line space equals progress, from 0 to 200, and is kept in hangju.
                mReaderView.setLineSpace(progress);
                hangju = progress;
            }
        });

        // The maxima are set before any progress so that stored brightness up to 255 and line
        // space up to 200 are not clamped to the default maximum of 100.
        mLightSeekBar.setMax(255);
        mTextSizeSeekBar.setMax(100);
        mTextSpaceSeekBar.setMax(200);

        // Each setProgress call that changes the value runs the listener above. So these lines
        // also apply the size, line space and brightness and fill textsize, hangju and liangdu.
        mChapterSeekBar.setProgress(0);
        mTextSizeSeekBar.setProgress(mReaderView.getTextSize() - 20);
        mTextSpaceSeekBar.setProgress(mReaderView.getLineSpace());

        // PublicURL settings are strings, and an empty string means nothing is stored. With no
        // stored brightness, the bar starts at the system brightness.
        if (!PublicURL.LIANGDU.equals("")) {
            liangdu = Integer.parseInt(PublicURL.LIANGDU);
            mLightSeekBar.setProgress(liangdu);
        } else
            mLightSeekBar.setProgress(ApiUtils.getSystemBrightness(ContentActivity.this));

        // All four strings must be non-empty. Otherwise style and backs stay 0 until the user
        // picks a value in onClick.
        if (!PublicURL.STYLE.equals("") && !PublicURL.BACK.equals("") && !PublicURL.SIZE.equals("") && !PublicURL.HANGJU.equals("")) {
            style = Integer.parseInt(PublicURL.STYLE);
            backs = Integer.parseInt(PublicURL.BACK);
            textsize = Integer.parseInt(PublicURL.SIZE);
            hangju = Integer.parseInt(PublicURL.HANGJU);
            mTextSpaceSeekBar.setProgress(hangju);
            mTextSizeSeekBar.setProgress(textsize - 20);
        }

        // Codes "1" to "4" match the backs values that onClick assigns for reader_bg_0 to
        // reader_bg_3. Any other code changes nothing.
        if (!PublicURL.BACK.equals("")) {
            int backIndex;
            switch (PublicURL.BACK) {
                case "1":
                    backIndex = 0;
                    break;
                case "2":
                    backIndex = 1;
                    break;
                case "3":
                    backIndex = 2;
                    break;
                case "4":
                    backIndex = 3;
                    break;
                default:
                    backIndex = -1;
                    break;
            }
            switch (backIndex) {
                case 0:
                    yuedurela.setBackgroundColor(getResources().getColor(R.color.reader_bg_0));
                    mReaderView.setBackgroundColor(getResources().getColor(R.color.reader_bg_0));
                    break;
                case 1:
                    yuedurela.setBackgroundColor(getResources().getColor(R.color.reader_bg_1));
                    mReaderView.setBackgroundColor(getResources().getColor(R.color.reader_bg_1));
                    break;
                case 2:
                    yuedurela.setBackgroundColor(getResources().getColor(R.color.reader_bg_2));
                    mReaderView.setBackgroundColor(getResources().getColor(R.color.reader_bg_2));
                    break;
                case 3:
                    yuedurela.setBackgroundColor(getResources().getColor(R.color.reader_bg_3));
                    mReaderView.setBackgroundColor(getResources().getColor(R.color.reader_bg_3));
                    break;
            }
        }

        // Codes "1" to "5" match the style values set in onClick, in the same effect order. Any
        // other code leaves the current effect.
        if (!PublicURL.STYLE.equals("")) {
            int styleIndex;
            switch (PublicURL.STYLE) {
                case "1":
                    styleIndex = 0;
                    break;
                case "2":
                    styleIndex = 1;
                    break;
                case "3":
                    styleIndex = 2;
                    break;
                case "4":
                    styleIndex = 3;
                    break;
                case "5":
                    styleIndex = 4;
                    break;
                default:
                    styleIndex = -1;
                    break;
            }
            switch (styleIndex) {
                case 0:
                    mReaderView.setEffect(new EffectOfRealOneWay(this));
                    break;
                case 1:
                    mReaderView.setEffect(new EffectOfRealBothWay(this));
                    break;
                case 2:
                    mReaderView.setEffect(new EffectOfCover(this));
                    break;
                case 3:
                    mReaderView.setEffect(new EffectOfSlide(this));
                    break;
                case 4:
                    mReaderView.setEffect(new EffectOfNon(this));
                    break;
            }
        }
        // Applied directly as well, so the stored line space and size take effect even when not
        // all four settings are stored.
        if (!PublicURL.HANGJU.equals("")) {

            mReaderView.setLineSpace(Integer.parseInt(PublicURL.HANGJU));
        }
        if (!PublicURL.SIZE.equals("")) {
            mReaderView.setTextSize(Integer.parseInt(PublicURL.SIZE));
        }
    }

    /**
     * The drawer starts locked closed, so an edge swipe cannot open it, and the catalogue button
     * opens it in code. Opening unlocks it so it can be swiped shut, and closing locks it again.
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

    @Override
    public void onBackPressed() {
        // The cleanup below still runs in this call after super returns.
        super.onBackPressed();

        content = "";
        if (chapters != null)
            chapters.clear();
        // Only the cache entry for the last key requested is removed.
        if (mReaderManager.getCache() != null)
            mReaderManager.getCache().remove(key);

        // Settings are written to preferences as they stand. Only positive values are copied to
        // PublicURL, since 0 means the setting was never chosen or restored; a brightness of 0 is
        // therefore saved but not copied.
        SetUser(backs + "", textsize + "", hangju + "", style + "", liangdu + "");
        if (style > 0)
            PublicURL.STYLE = style + "";
        if (backs > 0)
            PublicURL.BACK = backs + "";
        if (textsize > 0)
            PublicURL.SIZE = textsize + "";
        if (hangju > 0)
            PublicURL.HANGJU = hangju + "";
        if (liangdu > 0)
            PublicURL.LIANGDU = liangdu + "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all callbacks stops the reward-ad timer. The settings are saved again here, so
        // they are also kept when the activity ends without the back key.
        handler.removeCallbacksAndMessages(null);

        SetUser(backs + "", textsize + "", hangju + "", style + "", liangdu + "");
        if (style > 0)
            PublicURL.STYLE = style + "";
        if (backs > 0)
            PublicURL.BACK = backs + "";
        if (textsize > 0)
            PublicURL.SIZE = textsize + "";
        if (hangju > 0)
            PublicURL.HANGJU = hangju + "";
        if (liangdu > 0)
            PublicURL.LIANGDU = liangdu + "";
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 短按屏幕中间三分之一区域时弹出menu_view.
     */
    private long mDownTime;
    private float mDownX;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        int longPressTime = ViewConfiguration.getLongPressTimeout();
        int slop = ViewConfiguration.get(this).getScaledPagingTouchSlop();
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int the_1_3 = screenWidth / 3;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getX() > the_1_3 && event.getX() < (screenWidth * 2 / 3)) {
                    mDownTime = System.currentTimeMillis();
                } else {
                    mDownTime = 0;
                }
                mDownX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                if (!ss && System.currentTimeMillis() - mDownTime < longPressTime
                        && Math.abs(event.getX() - mDownX) < slop
                        && !mMenuView.isShowing() && !mSettingView.isShowing() && !openorclose) {
                    mMenuView.show();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private void initReader() {
        // Pushes the reader view down by ApiUtils.GetHide(this) as a top margin and links it to a
        // new ReaderManager. This must happen before any use of mReaderManager.
        yuedurela = findViewById(R.id.yuedurela);//设置背景色
        mReaderView = findViewById(R.id.simple_reader_view);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mReaderView.getLayoutParams();
        layoutParams.setMargins(0, ApiUtils.GetHide(this), 0, 0);
        mReaderView.setLayoutParams(layoutParams);
        mReaderManager = new ReaderView.ReaderManager();
        mReaderView.setReaderManager(mReaderManager);
    }

    /**
     * Fetches url on a new thread and hands the raw answer, which may be null, to outcircle. Each
     * call runs on its own thread, so two quick requests may be answered in either order.
     */
    private void initData(String url) {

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
     * Built on the main thread, so each answer is handled there. A code of "0" means success. A
     * null answer skips every step, leaving the dialog, btn_next and next_over as they were.
     */
    public Handler outcircle = new Handler() {
        public void handleMessage(Message msg) {

            String code = "";
            try {
                if (msg.obj != null) {
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (code.equals("0")) {
                        Gson gson = new Gson();
                        xiaoShuoModel = gson.fromJson(msg.obj.toString(), XiaoShuoModel.class);

                        // Both lists grow in the same order. Chapter ids run id1, id2 and onward
                        // in arrival order, and restart after a catalogue pick clears chapters.
                        xiaoShuoModels.addAll(xiaoShuoModel.getData().getContents());
                        for (int i = 0; i < xiaoShuoModel.getData().getContents().size(); i++) {
                            content = xiaoShuoModel.getData().getContents().get(i).getContent();
                            ChapterItemBean chapter = new ChapterItemBean();
                            chapter.setChapterId("id" + (chapters.size() + 1));
                            chapter.setChapterName(xiaoShuoModel.getData().getContents().get(i).getTitle());
                            chapters.add(chapter);
                        }
                        // The whole list is handed over again and the adapter is notified, so the
                        // reader sees the appended chapters.
                        mAdapter.setChapterList(chapters);
                        mAdapter.notifyDataSetChanged();

                        // openingLoad stays true only until a prefetch; a catalogue pick sets it again.
                        // Other loads append without advancing unless the next button asked for it.
                        if (openingLoad && !btn_next) {
                            mReaderManager.toNextChapter();
                        }

                        // After the first load, or a catalogue jump, step on to the chosen chapter,
                        // the last of the new list. This happens once.
                        if (openingStep) {
                            mReaderManager.toNextChapter(0);
                            openingStep = false;
                        }

                        // Redraws after any turn made above.
                        mReaderView.invalidateBothPage();

                        // For a next-button load, steps one chapter into the new one only after it
                        // is in, then frees the button again.
                        if (btn_next) {
                            btn_next = false;
                            mReaderManager.toNextChapter();
                            mReaderView.invalidateBothPage();
                            next_over = true;
                        }
                        ApiUtils.closelogin();

                        // From now on onChapterChanged records history.
                        ok_lishi = true;
                        if (guankan == 0) {
                            // The first history entry is the chapter at indexs, the newest
                            // requested.
                            getaddlishis.add(GetBooksActivity.circles.get(indexs).getChapter_name());
                            okHttp_register(GetBooksActivity.circles.get(indexs).getChapter_name(), PublicURL.USERID, bookid, GetBooksActivity.circles.get(indexs).getLocal_path());
                            guankan++;
                            // Asks for advert page advimg_shownum + 1, one advert per page.
                            Get_ad(bookid, advimg_shownum + 1);
                        }
                    } else {
                        // On a non-zero code the dialog closes and the next button is freed, so a
                        // later press can try the fetch again.
                        ApiUtils.closelogin();
                        ApiUtils.SetToast(ContentActivity.this, "请求超时");
                        next_over = true;
                        btn_next = false;
                    }
                }
            } catch (Exception e) {
                // Parse errors, including a reply without code or message, end the same way but
                // show no toast.
                ApiUtils.closelogin();
                next_over = true;
                btn_next = false;
                e.printStackTrace();
            }

        }
    };

    /**
     * Posts a reading-history record on a new thread. JSONObject.quote escapes and quotes each
     * value, so names containing quotes or backslashes stay valid JSON, and a null value becomes
     * an empty string.
     */
    private void okHttp_register(final String preContentName, final String userId, final String bookId, final String preContentUrl) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                String param = "{\"preContentName\": " + JSONObject.quote(preContentName) + "," +
                        "\"userId\": " + JSONObject.quote(userId) + "," +
                        "\"bookId\": " + JSONObject.quote(bookId) + "," +
                        "\"preContentUrl\": " + JSONObject.quote(preContentUrl) + "}";
                String msg = PublicHttp.PostHttp(param, PublicURL.ADD_LISHI);
                Message message = new Message();
                message.obj = msg;
                getregister.sendMessage(message);
            }
        }).start();

    }

    /**
     * Parses the history reply, but the values read are then dropped. A malformed reply only
     * reaches the stack trace.
     */
    public Handler getregister = new Handler() {
        public void handleMessage(Message msg) {

            String code = "";
            try {
                if (msg.obj != null) {
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    String data = jsonObject.getString("data");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * A static field that the drawer does not use for its list; the drawer uses adapterss, a
     * typetwo_s.
     */
    public static Knowledge_Adapter adapter;
    /**
     * Codes chosen in onClick: backs is 1 to 4 for the four backgrounds and style is 1 to 5 for
     * the effects. 0 means nothing is chosen.
     */
    public int backs, style;
    /**
     * liangdu is brightness from 0 to 255, textsize runs from 20 to 120 and hangju is line space
     * from 0 to 200, all filled by the seek bars.
     */
    public int liangdu, textsize, hangju = 0;

    public typetwo_s adapterss;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.text_prev_chapter://上一章
                // Moves back one chapter within the loaded list only. No earlier chapter is
                // fetched.
                TurnStatus up = mReaderManager.toPrevChapter(0);
                if (up == TurnStatus.LOAD_SUCCESS) {
                    mReaderView.invalidateBothPage();
                }
                break;
            case R.id.text_next_chapter://下一章
                // next_over blocks repeat presses while a fetch started by this button is still
                // pending.
                if (next_over) {
                    next_over = false;
                    TurnStatus down = mReaderManager.toNextChapter();
                    if (down == TurnStatus.LOAD_SUCCESS) {
                        mReaderView.invalidateBothPage();
                        next_over = true;
                    } else if (down == TurnStatus.DOWNLOADING) {
                        next_over = true;
                    } else if (down == TurnStatus.NO_NEXT_CHAPTER) {
                        // In the NO_NEXT_CHAPTER case, next_over stays false until outcircle
                        // has handled the answer, loaded or failed. It comes back at once only
                        // when already on the last catalogue chapter.
                        if ((indexs < size)) {
                            // Same request as the half-way prefetch, but with btn_next set so that
                            // outcircle advances once the chapter arrives.
                            ApiUtils.getlogin(ContentActivity.this, 1, "请稍后..", 60000);
                            openingLoad = false;
                            upnext = false;
                            getnext_content = true;
                            indexs++;
                            btn_next = true;
                            initData(PublicURL.CATALOG + GetBooksActivity.circles.get(indexs).getLocal_path());
                        } else
                            next_over = true;
                    }
                }
                break;

            case R.id.reader_catalogue://目录
                mDrawerLayout.openDrawer(mNavigationView);
                mMenuView.dismiss();

                // Scrolls the catalogue to indexs, the newest chapter requested, which can be
                // ahead of the chapter on screen.
                mRecyclerView.setSelection(indexs);
                break;

            case R.id.setting://设置
                mMenuView.dismiss();
                mSettingView.show();
                break;

            case R.id.reader_bg_0://1背景色
                yuedurela.setBackgroundColor(getResources().getColor(R.color.reader_bg_0));
                mReaderView.setBackgroundColor(getResources().getColor(R.color.reader_bg_0));
                // Stored code that initView maps back to reader_bg_0 through case "1".
                backs = 1;
                break;

            case R.id.reader_bg_1://2背景色
                yuedurela.setBackgroundColor(getResources().getColor(R.color.reader_bg_1));
                mReaderView.setBackgroundColor(getResources().getColor(R.color.reader_bg_1));
                backs = 2;
                break;

            case R.id.reader_bg_2://3背景色
                yuedurela.setBackgroundColor(getResources().getColor(R.color.reader_bg_2));
                mReaderView.setBackgroundColor(getResources().getColor(R.color.reader_bg_2));
                backs = 3;
                break;

            case R.id.reader_bg_3://4背景色
                yuedurela.setBackgroundColor(getResources().getColor(R.color.reader_bg_3));
                mReaderView.setBackgroundColor(getResources().getColor(R.color.reader_bg_3));
                backs = 4;
                break;

            case R.id.effect_real_one_way://仿真
                mReaderView.setEffect(new EffectOfRealOneWay(ContentActivity.this));
                // Stored code that initView maps back to EffectOfRealOneWay through case "1"; the
                // other effects follow as 2 to 5.
                style = 1;
                break;

            case R.id.effect_real_both_way://双面仿真
                mReaderView.setEffect(new EffectOfRealBothWay(ContentActivity.this));
                style = 2;
                break;

            case R.id.effect_cover://覆盖
                mReaderView.setEffect(new EffectOfCover(ContentActivity.this));
                style = 3;
                break;

            case R.id.effect_slide://滑动
                mReaderView.setEffect(new EffectOfSlide(ContentActivity.this));
                style = 4;
                break;

            case R.id.effect_non://无特效
                mReaderView.setEffect(new EffectOfNon(ContentActivity.this));
                style = 5;
                break;

        }
    }

    /**
     * Stores the five settings as strings in the private user_set preferences. commit writes them
     * synchronously on the calling thread.
     */
    public void SetUser(String back, String size, String hangju, String style, String lidu) {

        mSharedPreferences = getSharedPreferences("user_set", Context.MODE_PRIVATE);//private 防止其他app来读取
        mEditor = mSharedPreferences.edit();//获取编辑器
        mEditor.putString("liangdu", lidu);
        mEditor.putString("back", back);
        mEditor.putString("size", size);
        mEditor.putString("hangju", hangju);
        mEditor.putString("style", style);
        mEditor.commit();//提交修改
    }

    /**
     * True when the next-chapter button may act. It stays false while a fetch started by the
     * button is pending.
     */
    public boolean next_over = true;


    /**
     * Count of advert pages received. It is reset to 0 when a page comes back empty, so the next
     * request starts again from page 1.
     */
    public int advimg_shownum = 0;

    /**
     * Requests one advert, with pageSize=1, on page positon for bookid. The answer goes to
     * book_list.
     */
    private void Get_ad(String bookid, int positon) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String msg = PublicHttp.GETLOGIN(PublicURL.GET_AD + bookid + "&page=" + positon + "&pageSize=1");
                    Message message = new Message();
                    message.obj = msg;
                    book_list.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public AvModel avModel;
    /**
     * On success it counts the page, replaces adverts with that page's list and, only when
     * CHANNEL_AVD is "1", shows the first advert in a popup. Every path closes the dialog.
     */
    public Handler book_list = new Handler() {
        public void handleMessage(Message msg) {

            String code = "";
            try {
                if (msg.obj != null) {
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (code.equals("0")) {
                        // The count rises on any successful reply, whether or not an advert is
                        // shown.
                        advimg_shownum++;
                        Gson gson = new Gson();
                        adverts.clear();
                        avModel = gson.fromJson(msg.obj.toString(), AvModel.class);
                        adverts.addAll(avModel.getData().getAdvert());
                        if (PublicURL.CHANNEL_AVD.equals("1")) {
                            if (adverts.size() > 0) {

                                windowss(ContentActivity.this, yuedurela, adverts.get(0).getPicture(), adverts.get(0).getUrl());
                            } else
                                advimg_shownum = 0;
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
     * Opens a centred advert popup over view that shows pic, and opens url in H5sActivity when the
     * image is tapped. While the popup is open, the window is dimmed to alpha 0.4 and the ad timer
     * is cleared. On dismiss, alpha returns to 1, windowisshow is cleared and the timer restarts
     * after five minutes, then runs every ten.
     */
    public void windowss(Context context, View view, String pic, String url) {
        windowisshow = true;
        handler.removeCallbacksAndMessages(null);
        View windowsview = LayoutInflater.from(context).inflate(R.layout.popup_advshow, null);

        windowsview.findViewById(R.id.popupwindow_waibu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        windowsview.findViewById(R.id.dismis).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindows.dismiss();
            }
        });

        ImageView popup_advimg = windowsview.findViewById(R.id.popup_advimg);
        popup_advimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(ContentActivity.this, H5sActivity.class);
                in.putExtra("path", url);
                startActivity(in);
            }
        });


        // Glide shows adv_zw until the picture has loaded.
        Glide.with(ContentActivity.this).load(pic).placeholder(R.drawable.adv_zw).into(popup_advimg);

        //创建弹出框
        popupWindows = new PopupWindow(windowsview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindows.setAnimationStyle(R.style.popwin_anim_style);
        //设置按钮可触
        popupWindows.setTouchable(true);
        popupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;//设置透明度
                getWindow().setAttributes(lp);
                windowisshow = false;
                handler.postDelayed(runnable, 1000 * 60 * 5);//五分钟后执行runnable
            }
        });
        popupWindows.setFocusable(true);
        popupWindows.setOutsideTouchable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;//设置透明度
        getWindow().setAttributes(lp);

        popupWindows.showAtLocation(view, Gravity.CENTER, 0, 0);

    }


    /**
     * Catalogue adapter for the drawer ListView. getView inflates a new row on every call and
     * ignores the recycled view. It sets only the chapter name, clears the index text and tags the
     * row with its position.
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
            // With no list, getItem returns the Integer 0 rather than a row.
            return data != null ? data.get(position) : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int pos, View view, ViewGroup viewGroup) {
            View v = View.inflate(context, R.layout.item_indexlist,null);
            ViewHolders holder = new ViewHolders();
            holder.bookname = v.findViewById(R.id.bookname);
            holder.index = v.findViewById(R.id.index);
            holder.item_check = v.findViewById(R.id.item_check);

            holder.bookname.setText(data.get(pos).getChapter_name());
            holder.index.setText("");

            v.setTag(pos);
            return v;
        }

        /**
         * Holds the row views only during getView; it is not stored on the row.
         */
        public class ViewHolders {
            private TextView bookname;//书籍目录名称

            private TextView index;//读到的下标

            private LinearLayout item_check;
        }
    }

    /**
     * RecyclerView form of the catalogue adapter. Tapping the name, the index text or the row
     * container reports the same position to the listener, if one is set. data must not be null,
     * since getItemCount reads its size directly.
     */
    public static class Knowledge_Adapter extends RecyclerView.Adapter<Knowledge_Adapter.ViewHolder> {

        private OnItemClickListener listener;

        interface OnItemClickListener {
            void onClick(int position);
        }

        private List<XiaoShuoListModel.msgjson> data;
        private Context context;

        public Knowledge_Adapter(Context context, List<XiaoShuoListModel.msgjson> data) {
            this.context = context;
            this.data = data;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_indexlist, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.bookname.setText(data.get(position).getChapter_name());

            holder.bookname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onClick(position);
                }
            });

            holder.index.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onClick(position);
                }
            });

            holder.item_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onClick(position);
                }
            });

        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView bookname;//书籍目录名称

            private TextView index;//读到的下标

            private LinearLayout item_check;

            public ViewHolder(View itemView) {
                super(itemView);
                this.bookname = itemView.findViewById(R.id.bookname);
                this.index = itemView.findViewById(R.id.index);
                this.item_check = itemView.findViewById(R.id.item_check);

            }

        }
    }

}
