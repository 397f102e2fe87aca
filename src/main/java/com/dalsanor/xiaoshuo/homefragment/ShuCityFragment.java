/*
 * Shows the book-city screen, which has a male tab and a female tab, each with a category column
 * and a ranked book list, plus a search box. On view creation it opens two SQLite caches and
 * starts background fetches of both category lists. Each category response then either replays a
 * cached recommended list or fetches one from the network. Worker threads post raw JSON strings to
 * Handler fields, which parse them with Gson into the shared lists (type1, type2, typelist1,
 * typelist2) and notify the four BaseAdapter classes. Page counters and the jiazai flags decide
 * whether a response replaces the book list or extends it. A response is stored under its category
 * id when no row exists for that key; the male recommended list uses key 10086 and the female one
 * uses key 2.
 */
package com.dalsanor.xiaoshuo.homefragment;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.dalsanor.xiaoshuo.PublicHttp;
import com.dalsanor.xiaoshuo.R;
import com.dalsanor.xiaoshuo.activity.GetBooksActivity;
import com.dalsanor.xiaoshuo.activity.H5sActivity;
import com.dalsanor.xiaoshuo.activity.SelectActivity;
import com.dalsanor.xiaoshuo.data.DatabaseHelper;
import com.dalsanor.xiaoshuo.data.DatabaseHelpers;
import com.dalsanor.xiaoshuo.model.BookListModel;
import com.dalsanor.xiaoshuo.model.TypeListModel;
import com.dalsanor.xiaoshuo.url.PublicURL;
import com.dalsanor.xiaoshuo.util.ApiUtils;

import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener, but its onClick is empty. Every tap on this screen is handled
 * by the anonymous listeners that InitView attaches.
 */
public class ShuCityFragment extends Fragment implements View.OnClickListener {
    private View root;
    /**
     * Writable handles to the male cache (table myxiaoshuo_db) and the female cache (table
     * myxiaoshuo_dbs). InitView opens them and onDestroyView closes them, so they are valid only
     * while a view exists.
     */
    private SQLiteDatabase db,db1;
    private LinearLayout chaxun;
    private EditText library_select_edit;
    private LinearLayout nan,man,nv,woman;
    public TextView bookname,booknames;
    private ListView typeone_lists_woman,typeone_lists_man,typetwo_lists_woman,typetwo_lists_man;
    public View typeview1,typeview2;
    public RelativeLayout title,title1;
    private TextView nanname,nvname;
    private View nanxian,nvxian;
    /**
     * Header highlight state for each tab. The value is 0 while the recommended header row is
     * selected and 10 after a category row is tapped. onStart reads it to recolor bookname and
     * booknames.
     */
    public int nan12=0,nv12=0;
    private RecyclerView shujia_lists;           //分类展示的布局
    private LinearLayoutManager mLayoutManager;
    public typeone adapter;
    public typetwo adapter1;
    public typeone_s adapters;
    public  typetwo_s adapters1;
    /**
     * Id last requested for each tab. It is a category id, or "1" (male) or "2" (female) for the
     * recommended lists.
     */
    public String nanstr="",nvstr="";
    /**
     * Page counters for the male list (page, pagesize) and the female list (page1, pagesize1).
     * Category taps reset them to 1. Each load-more adds 1 before starting the request thread,
     * which reads the counter when it runs.
     */
    public int page=1,pagesize=20,page1=1,pagesize1=20;
    /**
     * Category id last tapped on each tab. onLoadMore reuses it to request later pages while the
     * recommended list is not shown.
     */
    public  String catid = "",catids="";
    /**
     * istuijian and istuijians are true while the recommended list is shown. jiazai and jiazais
     * are set by load-more so that book_list and book_list1 append instead of clearing, and those
     * handlers set them back to false.
     */
    public boolean istuijian=true,istuijians=true,jiazai=false,jiazais=false;

    /**
     * Last parsed category responses for the male and female tabs; the handlers reassign them on
     * every successful response.
     */
    public TypeListModel typeListModel;
    public TypeListModel typeListModel1;
    /**
     * Category data behind the two left-hand adapters, cleared and refilled by getknowledge and
     * getknowledge1.
     */
    private ArrayList<TypeListModel.data> type1 = new ArrayList<>();
    private ArrayList<TypeListModel.data> type2 = new ArrayList<>();
    /**
     * These lists are static, so they outlive one fragment view. Each new view builds fresh
     * adapters over the same list objects, and the handlers clear or extend them in place.
     */
    public static ArrayList<BookListModel.book> typelist1 = new ArrayList<>();
    public static ArrayList<BookListModel.book> typelist2 = new ArrayList<>();
    /**
     * Per-row highlight markers for the category adapters: "1" is normal and "2" is the tapped
     * row. The tap listeners rewrite every entry on each tap.
     */
    public ArrayList<String> typechecks1 = new ArrayList<>();
    public ArrayList<String> typechecks2 = new ArrayList<>();


    public LinearLayout shuchengback;
    /**
     * Last parsed book responses for the male and female lists, reassigned by each book handler.
     */
    public BookListModel bookListModel1;
    public BookListModel bookListModel2;
    /**
     * Pull-to-load wrappers around the two book lists. The handlers stop their footer and header
     * once a response has been processed.
     */
    private XRefreshView typetwo_lists_manRe,typetwo_lists_womanRe;      //最受欢迎的各项刷新效果
    /**
     * Last refresh times of the two XRefreshViews. They are static so they survive view
     * recreation, and InitView restores them.
     */
    public static long lastRefreshTime,lastRefreshTimes;

    /**
     * Signed query URL built by get_games and read right afterwards by the book-list item
     * listeners.
     */
    private String games="";
    private String qudao="YOUR_CHANNEL_ID";//设置的渠道
    /**
     * Digest of the signing string built in get_games, appended as the sign parameter. If hashing
     * throws, it keeps its earlier value.
     */
    private String MD5STR="";//签名
    /**
     * Passed unchanged as the avatar parameter in both the URL and the signing string.
     */
    private String url64="aHR0cHM6Ly9kcGljLnRpYW5rb25nLmNvbS85di9tMS9RSjUxMDM4OTAyMjguanBnP3gtb3NzLXByb2Nlc3M9c3R5bGUvc2hvd183OTRzJnNleD0x";//头像地址（Base64）


    /**
     * bookid values of the last rows read by query and query1.
     */
    public String nantype="",nvtype="";
    /**
     * Selected tab: 0 for male, 1 for female. The tab listeners set it and onStart reads it.
     */
    public int indexs = 0;

    /**
     * InitView must run here, before onStart, because onStart dereferences the views and adapters
     * that InitView assigns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_shucity, container, false);
        InitView(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Opened by InitView for this view; the next view opens them again.
        db.close();
        db1.close();
    }



    /**
     * description:获取游戏
     */
    public void get_games(){
        // Builds the login URL and its signature from the current time. The time is formatted to
        // whole seconds and parsed back by dateToStamp into milliseconds, then cut to its first 10
        // digits. For example, a 13-digit value such as 1234567890000 becomes 1234567890, the
        // count of whole seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis()); //获取当前时间时间戳
        String MD5="";
        try {
            // The channel is the qudao field, and the remaining parameters are either
            // PublicURL.USERID or the literals written here.
            games = "http://www.shandw.com/auth/?openid="+PublicURL.USERID
                    +"&nick="+PublicURL.USERID
                    +"&avatar="+url64
                    +"&sex=1"
                    +"&phone=13333333333"
                    +"&time="+(dateToStamp(sdf.format(date))).substring(0,10)
                    + "&channel="+qudao;
            // The signing string lists the same values as the URL in a different order, starting
            // with channel. It ends with PublicURL.GAME_APPKEY appended with no separator.
            MD5 = "channel="+qudao+"&openid="+PublicURL.USERID
                    +"&time="+(dateToStamp(sdf.format(date))).substring(0,10)
                    +"&nick="+PublicURL.USERID
                    +"&avatar="+url64
                    +"&sex=1"
                    +"&phone=13333333333"
                    + PublicURL.GAME_APPKEY;
        } catch (ParseException e) {
            // If parsing fails, games keeps its previous value and MD5 keeps its initial value
            // when it is hashed below.
            e.printStackTrace();
        }
        try {
            // Both results are stored only in fields, so callers must read games and MD5STR after
            // this method returns.
            MD5STR = ApiUtils.md5(MD5);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses s with the pattern yyyy-MM-dd HH:mm:ss in the default time zone and returns the epoch
     * milliseconds as a decimal string. Input that does not match the pattern throws
     * ParseException.
     */
    public static String dateToStamp(String s) throws ParseException {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = simpleDateFormat.parse(s);
        long ts = date.getTime();
        return String.valueOf(ts);
    }

	@Override
    public void onStart() {
        super.onStart();
        // Re-applies the light palette (APP_STYLE true) or the dark palette on every start,
        // reading PublicURL.APP_STYLE each time so its current value is used. Tab names follow
        // indexs and header texts follow nan12 and nv12.
        if(PublicURL.APP_STYLE) {
            shuchengback.setBackgroundColor(getResources().getColor(R.color.back_color_baise));
            chaxun.setBackground(getResources().getDrawable(R.drawable.chaxun_baise));
            library_select_edit.setTextColor(getResources().getColor(R.color.black));
            // The selected tab's name gets text_check_true. The other tab's name gets app_textw on
            // the light style or back_color_baise on the dark style.
            if (indexs == 0) {
                nanname.setTextColor(getActivity().getResources().getColor(R.color.text_check_true));
                nvname.setTextColor(getActivity().getResources().getColor(R.color.app_textw));
            } else {
                nanname.setTextColor(getActivity().getResources().getColor(R.color.app_textw));
                nvname.setTextColor(getActivity().getResources().getColor(R.color.text_check_true));
            }
            // A value of 0 means the recommended header is selected, so its text uses the strong
            // color. Any other value dims it to app_textw.
            if(nan12==0){
                bookname.setTextColor(getActivity().getResources().getColor(R.color.black));
            }else{
                bookname.setTextColor(getActivity().getResources().getColor(R.color.app_textw));
            }
            if(nv12==0){
                booknames.setTextColor(getActivity().getResources().getColor(R.color.black));
            }else{
                booknames.setTextColor(getActivity().getResources().getColor(R.color.app_textw));
            }
        }else{
            shuchengback.setBackgroundColor(getResources().getColor(R.color.back_color));
            chaxun.setBackground(getResources().getDrawable(R.drawable.chaxun));
            library_select_edit.setTextColor(getResources().getColor(R.color.white));
            if (indexs == 0) {
                nanname.setTextColor(getActivity().getResources().getColor(R.color.text_check_true));
                nvname.setTextColor(getActivity().getResources().getColor(R.color.back_color_baise));
            } else {
                nanname.setTextColor(getActivity().getResources().getColor(R.color.back_color_baise));
                nvname.setTextColor(getActivity().getResources().getColor(R.color.text_check_true));
            }
            if(nan12==0){
                bookname.setTextColor(getActivity().getResources().getColor(R.color.app_black));
            }else{
                bookname.setTextColor(getActivity().getResources().getColor(R.color.app_textw));
            }
            if(nv12==0){
                booknames.setTextColor(getActivity().getResources().getColor(R.color.app_black));
            }else{
                booknames.setTextColor(getActivity().getResources().getColor(R.color.app_textw));
            }
        }
        // Notifies all four adapters so their getView calls reread PublicURL.APP_STYLE when
        // coloring rows.
        adapter.notifyDataSetChanged();
        adapter1.notifyDataSetChanged();
        adapters.notifyDataSetChanged();
        adapters1.notifyDataSetChanged();
    }

    public void InitView(View view){
        // Opens both caches at version 3 and preloads the recommended entries: key 10086 for the
        // male list and key 2 for the female list. A found row leaves its JSON in
        // PublicURL.SHUCITY_DATE or SHUCITY_DATES. getknowledge and getknowledge1 later replay
        // that JSON instead of calling the network.
        DatabaseHelper myHelper = new DatabaseHelper(getActivity(),"myxiaoshuo_db",null,3);
        DatabaseHelpers myHelper1 = new DatabaseHelpers(getActivity(),"myxiaoshuo_dbs",null,3);
        db = myHelper.getWritableDatabase();
        db1 = myHelper1.getWritableDatabase();
        query(db,"10086");
        query1(db1,"2");
        nan = view.findViewById(R.id.nan);
        nanname = view.findViewById(R.id.nanname);
        nanxian = view.findViewById(R.id.nanxian);
        nv = view.findViewById(R.id.nv);
        nvname = view.findViewById(R.id.nvname);
        nvxian = view.findViewById(R.id.nvxian);
        // Male tab: shows the man container, hides woman, moves the underline and records indexs 0
        // so onStart recolors the names the same way.
        nan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indexs = 0;
                man.setVisibility(View.VISIBLE);
                woman.setVisibility(View.GONE);
                nanxian.setVisibility(View.VISIBLE);
                nvxian.setVisibility(View.INVISIBLE);
                if(PublicURL.APP_STYLE) {
                    nanname.setTextColor(getActivity().getResources().getColor(R.color.text_check_true));
                    nvname.setTextColor(getActivity().getResources().getColor(R.color.app_textw));
                }else{
                    nanname.setTextColor(getActivity().getResources().getColor(R.color.text_check_true));
                    nvname.setTextColor(getActivity().getResources().getColor(R.color.app_black));
                }
            }
        });
        // Female tab: the mirror image of the male tab, recording indexs 1.
        nv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indexs = 1;
                man.setVisibility(View.GONE);
                woman.setVisibility(View.VISIBLE);
                nanxian.setVisibility(View.INVISIBLE);
                nvxian.setVisibility(View.VISIBLE);
                if(PublicURL.APP_STYLE) {
                    nanname.setTextColor(getActivity().getResources().getColor(R.color.app_textw));
                    nvname.setTextColor(getActivity().getResources().getColor(R.color.text_check_true));
                }else{
                    nanname.setTextColor(getActivity().getResources().getColor(R.color.app_black));
                    nvname.setTextColor(getActivity().getResources().getColor(R.color.text_check_true));
                }
            }
        });
        shuchengback = view.findViewById(R.id.shuchengback);
        chaxun = view.findViewById(R.id.chaxun);
        typeone_lists_man = view.findViewById(R.id.typeone_lists_man);
        typeone_lists_woman = view.findViewById(R.id.typeone_lists_woman);
        typetwo_lists_man = view.findViewById(R.id.typetwo_lists_man);
        typetwo_lists_woman = view.findViewById(R.id.typetwo_lists_woman);
        typetwo_lists_manRe =  view.findViewById(R.id.typetwo_lists_manRe);
        typetwo_lists_womanRe =  view.findViewById(R.id.typetwo_lists_womanRe);
        // Only pull-up load-more is enabled on the two book lists; pull-down refresh is turned
        // off.
        typetwo_lists_manRe.setPullLoadEnable(true);
        typetwo_lists_womanRe.setPullLoadEnable(true);
        typetwo_lists_manRe.setPullRefreshEnable(false);
        typetwo_lists_womanRe.setPullRefreshEnable(false);
        shujia_lists = view.findViewById(R.id.shujia_lists);
        man = view.findViewById(R.id.man);
        woman = view.findViewById(R.id.woman);


        // The adapters hold the field lists directly. The handlers update the screen by changing
        // type1, type2, typelist1 and typelist2 in place and then calling notifyDataSetChanged.
        adapter = new typeone(getActivity(),type1,typechecks1);
        adapter1 = new typetwo(getActivity(),type2,typechecks2);
        adapters = new typeone_s(getActivity(),typelist1);
        adapters1 = new typetwo_s(getActivity(),typelist2);
        typeone_lists_man.setAdapter(adapter);
        typeone_lists_woman.setAdapter(adapter1);
        typetwo_lists_man.setAdapter(adapters);
        typetwo_lists_woman.setAdapter(adapters1);
        // Paired with the ApiUtils.closelogin calls in the book list handlers, which run once a
        // list has arrived or failed.
        ApiUtils.getlogin(getActivity(),1,"加载中",60*1000);//男生一级加载
        // Both requests run on worker threads. Their results come back through getknowledge and
        // getknowledge1, which then load the recommended lists.
        Get_Face_Fenlei();   //获取男生一级分类
        Get_Face_Fenlei1();   //获取女生一级分类
        // Position 0 is the header row added further down, which stands for the recommended list.
        // Position p > 0 maps to type1.get(p - 1). For example, the third category row arrives as
        // position 3 and selects type1.get(2).
        typeone_lists_man.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ApiUtils.getlogin(getActivity(),1,"加载中",60*1000);
                // Every category tap starts again from the first page.
                page=1;
                if (position != 0){
                    nan12=10;
                    istuijian=false;
                    nanstr =type1.get(position-1).getCatId();

                    // Looks up a cached response for the chosen category. If query finds one,
                    // SHUCITY_DATE becomes non-empty and the list is rebuilt from it through
                    // book_lists, with no network request. typelist1 is cleared first because
                    // book_lists only appends.
                    query(db,nanstr);
                    if(!PublicURL.SHUCITY_DATE.equals("")){
                        typelist1.clear();
                        Message message = new Message();
                        message.obj = PublicURL.SHUCITY_DATE;
                        book_lists.sendMessage(message);
                    }else {
                        nanstr =type1.get(position - 1).getCatId();
                        Get_Face_list1(type1.get(position - 1).getCatId(), PublicURL.TYPELISTGETBOOK);
                    }
                    // Remembered for onLoadMore, which requests later pages of this category.
                    catid =type1.get(position-1).getCatId();
                }else{
                    nan12=0;
                    istuijian=true;
                    nanstr ="1";
                    // The recommended list is cached under key 10086, the same arg1 that
                    // Get_Face_list1 sets for TUIJIANBOOKS requests.
                    query(db,"10086");
                    if(!PublicURL.SHUCITY_DATE.equals("")){
                        typelist1.clear();
                        Message message = new Message();
                        message.obj = PublicURL.SHUCITY_DATE;
                        book_lists.sendMessage(message);
                    }else {
                        nanstr = "1";
                        Get_Face_list1(nanstr, PublicURL.TUIJIANBOOKS);
                    }
                }
                // Marks only the tapped category as "2". For position 0 every entry becomes "1",
                // so no category row is highlighted. For example, position 2 sets index 1 to "2"
                // and all the others to "1".
                for (int i = 0; i < typechecks1.size(); i++) {
                    typechecks1.set(i,"1");
                    if(i == position-1&&position!=0)
                        typechecks1.set(i,"2");
                }
                // The header row takes the strong color only while the recommended list is
                // selected; after a category tap it is dimmed to app_textw.
                if(position==0){
                    if(PublicURL.APP_STYLE) {
                        title.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
                        bookname.setTextColor(getActivity().getResources().getColor(R.color.black));
                    }else{
                        title.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
                        bookname.setTextColor(getActivity().getResources().getColor(R.color.white));
                    }
                }else{
                    title.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
                    bookname.setTextColor(getActivity().getResources().getColor(R.color.app_textw));
                }
                adapter.notifyDataSetChanged();
            }
        });

        library_select_edit = view.findViewById(R.id.library_select_edit);
        // On the keyboard's search action, an empty field shows a short hint. Otherwise
        // SelectActivity opens with the text appended to PublicURL.SELECT_BOOK, and the field is
        // cleared. Returning false leaves the event unconsumed, so the editor's default handling
        // still runs.
        library_select_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    if(library_select_edit.getText().toString().equals("")){
                        ApiUtils.getlogin(getActivity(),4,"请输入书名",1000);
                    }else{
                        Intent intent = new Intent(getActivity(),SelectActivity.class);
                        intent.putExtra("url",PublicURL.SELECT_BOOK+library_select_edit.getText().toString());
                        startActivity(intent);
                        library_select_edit.setText("");
                    }
                }
                return false;
            }
        });
        // Female counterpart of the male tap handler, using type2, typechecks2, page1, catids and
        // the db1 cache. Its recommended list is keyed "2", the same value Get_Face_list2 puts in
        // arg1.
        typeone_lists_woman.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ApiUtils.getlogin(getActivity(),1,"加载中",60*1000);
                page1 = 1;
                if (position !=0){
                    nv12=10;
                    istuijians=false;
                    nvstr =type2.get(position-1).getCatId();
                    query1(db1,nvstr);
                    if(!PublicURL.SHUCITY_DATES.equals("")){
                        typelist2.clear();
                        Message message2= new Message();
                        message2.obj= PublicURL.SHUCITY_DATES;
                        book_list1s.sendMessage(message2);
                    }else{
                        nvstr =type2.get(position-1).getCatId();
                        Get_Face_list2(type2.get(position-1).getCatId(), PublicURL.TYPELISTGETBOOK);
                    }
                    catids =type2.get(position-1).getCatId();
                }else{
                    nv12 = 0;
                    istuijians = true;
                    nvstr = "2";
                    query1(db1,nvstr);
                    if(!PublicURL.SHUCITY_DATES.equals("")){
                        typelist2.clear();
                        Message message2= new Message();
                        message2.obj= PublicURL.SHUCITY_DATES;
                        book_list1s.sendMessage(message2);
                    }else{
                        nvstr = "2";
                        Get_Face_list2(nvstr,PublicURL.TUIJIANBOOKS);
                    }
                }
                for (int i = 0; i < typechecks2.size(); i++) {
                    typechecks2.set(i,"1");
                    if(i == position-1&&position!=0)
                        typechecks2.set(i,"2");
                }
                if(position==0){
                    if(PublicURL.APP_STYLE) {
                        title1.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
                        booknames.setTextColor(getActivity().getResources().getColor(R.color.black));
                    }else{
                        title1.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
                        booknames.setTextColor(getActivity().getResources().getColor(R.color.white));
                    }
                }else{
                    title1.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
                    booknames.setTextColor(getActivity().getResources().getColor(R.color.app_textw));
                }
                adapter1.notifyDataSetChanged();
            }
        });
        // Each category list gets its own header inflated from item_type_head. Adding it shifts
        // every adapter row down by one, which is why the tap handlers subtract 1 from position.
        typeview1 = getheadview(getActivity());
        typeview2 = getheadview(getActivity());
        // Both headers come from the same layout, so the same ids resolve separately inside
        // typeview1 and typeview2.
        title = typeview1.findViewById(R.id.type_rela);
        title1 = typeview2.findViewById(R.id.type_rela);
        bookname =  typeview1.findViewById(R.id.bookname);
        booknames =  typeview2.findViewById(R.id.bookname);
        title.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
        title1.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
        typeone_lists_man.addHeaderView(typeview1);
        typeone_lists_woman.addHeaderView(typeview2);
        // The book lists have no header, so position indexes typelist1 directly. Rows of type "0"
        // are books, opened in GetBooksActivity with their details as extras and booklisttype "1".
        // Other rows are ad entries, opened in H5sActivity.
        typetwo_lists_man.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(typelist1.get(position).getType().equals("0")){
                    Intent intent = new Intent(getActivity(), GetBooksActivity.class);
                    intent.putExtra("bookname", typelist1.get(position).getBookName());
                    intent.putExtra("authorname", typelist1.get(position).getAuthorName());
                    intent.putExtra("jianjie", typelist1.get(position).getBookDesc());
                    intent.putExtra("bookid", typelist1.get(position).getBookId());
                    intent.putExtra("bookimg", typelist1.get(position).getPicUrl());
                    intent.putExtra("lastIndexName", typelist1.get(position).getLastIndexName());
                    intent.putExtra("BookStatus", typelist1.get(position).getBookStatus());
                    intent.putExtra("catName", typelist1.get(position).getCatName());
                    intent.putExtra("preContentUrl", typelist1.get(position).getPreContentUrl());
                    intent.putExtra("booklisttype","1");
                    startActivity(intent);
                }else{
                    // Rebuilds games and MD5STR with a fresh timestamp just before they are read
                    // below.
                    get_games();
                    // For adType "1", the signature, a fixed sdw_simple value and the row's url
                    // (as gid) are appended to the signed URL. Any other adType opens the row's
                    // url as it is.
                    if(typelist1.get(position).getAdType().equals("1")){
                        Intent intent = new Intent(getActivity(), H5sActivity.class);
                        intent.putExtra("path",games + "&sign="+MD5STR+"&sdw_simple=4&gid="+typelist1.get(position).getUrl());
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(getActivity(), H5sActivity.class);
                        intent.putExtra("path",typelist1.get(position).getUrl());
                        startActivity(intent);
                    }
                }
            }
        });
        // Same routing as the male book list, but over typelist2 and with booklisttype "2".
        typetwo_lists_woman.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(typelist2.get(position).getType().equals("0")){
                    Intent intent = new Intent(getActivity(), GetBooksActivity.class);
                    intent.putExtra("bookname", typelist2.get(position).getBookName());
                    intent.putExtra("authorname", typelist2.get(position).getAuthorName());
                    intent.putExtra("jianjie", typelist2.get(position).getBookDesc());
                    intent.putExtra("bookid", typelist2.get(position).getBookId());
                    intent.putExtra("bookimg", typelist2.get(position).getPicUrl());
                    intent.putExtra("lastIndexName", typelist2.get(position).getLastIndexName());
                    intent.putExtra("BookStatus", typelist2.get(position).getBookStatus());
                    intent.putExtra("catName", typelist2.get(position).getCatName());
                    intent.putExtra("preContentUrl", typelist2.get(position).getPreContentUrl());
                    intent.putExtra("booklisttype","2");
                    startActivity(intent);
                }else{
                    get_games();
                    if(typelist2.get(position).getAdType().equals("1")){
                        Intent intent = new Intent(getActivity(), H5sActivity.class);
                        intent.putExtra("path",games + "&sign="+MD5STR+"&sdw_simple=4&gid="+typelist2.get(position).getUrl());
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(getActivity(), H5sActivity.class);
                        intent.putExtra("path",typelist2.get(position).getUrl());
                        startActivity(intent);
                    }
                }
            }
        });



        // Restores the static times saved by the refresh callbacks, so the last-refresh time
        // carries over when the view is recreated.
        typetwo_lists_manRe.restoreLastRefreshTime(lastRefreshTime);
        typetwo_lists_womanRe.restoreLastRefreshTime(lastRefreshTimes);
        typetwo_lists_manRe.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
            }
            @Override
            public void onRefresh(boolean isPullDown) {
                // Posts a stop to this thread's looper 60 seconds later and saves the refresh time
                // into the static field when that stop runs.
                final Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    public void run() {
                        //结束刷新
                        typetwo_lists_manRe.stopRefresh();
                        //保存刷新时间
                        lastRefreshTime = typetwo_lists_manRe.getLastRefreshTime();
                    }
                };
                handler.postDelayed(r, 60 * 1000);
            }
            @Override
            public void onRelease(float direction) {
            }
            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
            }
            @Override
            public void onLoadMore(boolean isSilence) {
                // istuijian tells which request the next page belongs to. When it is false, catid
                // holds the category chosen last, set on category taps.
                if(!istuijian){
                    // page is raised before the request thread starts and is read inside it, so
                    // this request asks for the next page. book_list is handled on the main
                    // thread's queue, so it runs only after this callback returns, by which point
                    // jiazai is already true and the page is appended.
                    page++;
                    nanstr =catid;
                    Get_Face_list1(catid, PublicURL.TYPELISTGETBOOK);
                    jiazai=true;
                }else{
                    page++;
                    nanstr ="1";
                    Get_Face_list1(nanstr, PublicURL.TUIJIANBOOKS);
                    jiazai=true;
                }
                // Fallback that stops the footer after 60 seconds if no response is processed.
                // book_list normally stops it earlier.
                final Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    public void run() {
                        //结束加载
                        typetwo_lists_manRe.stopLoadMore();
                    }
                };
                handler.postDelayed(r, 60 * 1000);
            }
        });

        typetwo_lists_womanRe.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
            }
            @Override
            public void onRefresh(boolean isPullDown) {
                // Female counterpart of the delayed stop, saving into lastRefreshTimes.
                final Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    public void run() {
                        //结束刷新
                        typetwo_lists_womanRe.stopRefresh();
                        //保存刷新时间
                        lastRefreshTimes = typetwo_lists_womanRe.getLastRefreshTime();
                    }
                };
                handler.postDelayed(r, 60 * 1000);
            }
            @Override
            public void onRelease(float direction) {
            }
            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
            }
            @Override
            public void onLoadMore(boolean isSilence) {
                // Same choice as the male list, driven by istuijians, catids and page1; jiazais
                // makes book_list1 append this page.
                if(!istuijians){
                    page1++;
                    nvstr =catids;
                    Get_Face_list2(catids,PublicURL.TYPELISTGETBOOK);
                    jiazais=true;
                }else{
                    page1++;
                    nvstr ="2";
                    Get_Face_list2(nvstr,PublicURL.TUIJIANBOOKS);
                    jiazais=true;
                }
                // Fallback that stops the female footer after 60 seconds; book_list1 normally
                // stops it sooner.
                final Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    public void run() {
                        //结束加载
                        typetwo_lists_womanRe.stopLoadMore();
                    }
                };
                handler.postDelayed(r, 60 * 1000);
            }
        });

    }

    /**
     * Inflates item_type_head with no parent, so each call returns a new detached header view.
     */
    public static View getheadview(Context context){
        return View.inflate(context,R.layout.item_type_head,null);
    }
    /**
     * Handles the male category response on the looper of the thread that created the fragment.
     * Only code "0" is used. Any other code, or a parse error, leaves type1 as it was and starts
     * no book list load.
     */
    public Handler getknowledge = new Handler(){
        @Override
        public void handleMessage(final Message msg) {
            try {
                if (msg.obj != null) {
                    JSONObject jsonObjects = new JSONObject(msg.obj.toString());
                    String codes = jsonObjects.getString("code");
                    String msgs = jsonObjects.getString("message");
                    if (codes.equals("0")) {
                        Gson gson = new Gson();
                        type1.clear();
                        typeListModel = gson.fromJson(msg.obj.toString(),TypeListModel.class);
                        type1.addAll(typeListModel.getData());
                        adapter.notifyDataSetChanged();
                        // One "1" marker is appended per category. The adapter reads type.get(i)
                        // for every row, so typechecks1 must hold at least as many entries as
                        // type1.
                        for (int i = 0; i < type1.size(); i++) {
                            typechecks1.add("1");
                        }

                        // Cached JSON found by InitView's query takes priority over the network
                        // and is replayed through book_lists. typelist1 is cleared first because
                        // that handler only appends.
                        if (!PublicURL.SHUCITY_DATE.equals("")) {
                            typelist1.clear();
                            Message message = new Message();
                            message.obj = PublicURL.SHUCITY_DATE;
                            book_lists.sendMessage(message);
                        } else {
                            nanstr ="1";
                            Get_Face_list1(nanstr, PublicURL.TUIJIANBOOKS);
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };
    /**
     * Replays a cached male response. It appends to typelist1, so callers clear the list first. On
     * every outcome it calls ApiUtils.closelogin, stops the footer and header, and empties
     * SHUCITY_DATE so that the next lookup starts fresh. It writes nothing to the database, since
     * the data already came from there.
     */
    public Handler book_lists = new Handler(){
        @Override
        public void handleMessage(final Message msg) {
            try{
                if(msg.obj!=null) {
                    JSONObject jsonObjects = new JSONObject(msg.obj.toString());
                    String codes = jsonObjects.getString("code");
                    String msgs = jsonObjects.getString("message");
                    if (codes.equals("0")) {
                        Gson gson = new Gson();
                        bookListModel1 = gson.fromJson(msg.obj.toString(), BookListModel.class);
                        typelist1.addAll(bookListModel1.getData().getBook());
                        adapters.notifyDataSetChanged();
                        ApiUtils.closelogin();
                        // Scrolls back to the first row, because the list content has just been
                        // replaced.
                        typetwo_lists_man.setSelection(0);
                        typetwo_lists_manRe.stopLoadMore();
                        typetwo_lists_manRe.stopRefresh();
                        PublicURL.SHUCITY_DATE="";
                    }else{
                        ApiUtils.closelogin();
                        typetwo_lists_manRe.stopLoadMore();
                        typetwo_lists_manRe.stopRefresh();
                        PublicURL.SHUCITY_DATE="";
                    }
                }
            }catch (Exception e){
                ApiUtils.closelogin();
                PublicURL.SHUCITY_DATE="";
                typetwo_lists_manRe.stopLoadMore();
                typetwo_lists_manRe.stopRefresh();
                e.printStackTrace();
            }
        }
    };
    /**
     * Female counterpart of getknowledge, filling type2 and typechecks2 and then the female
     * recommended list.
     */
    public Handler getknowledge1 = new Handler(){
        @Override
        public void handleMessage(final Message msg) {
            try {
                if (msg.obj != null) {
                    JSONObject jsonObjects = new JSONObject(msg.obj.toString());
                    String codes = jsonObjects.getString("code");
                    String msgs = jsonObjects.getString("message");
                    if (codes.equals("0")) {
                        Gson gson = new Gson();
                        type2.clear();
                        typeListModel1 = gson.fromJson(msg.obj.toString(), TypeListModel.class);
                        type2.addAll(typeListModel1.getData());
                        adapter1.notifyDataSetChanged();
                        for (int i = 0; i < type2.size(); i++) {
                            typechecks2.add("1");
                        }

                        if (!PublicURL.SHUCITY_DATES.equals("")) {
                            typelist2.clear();
                            Message message2 = new Message();
                            message2.obj = PublicURL.SHUCITY_DATES;
                            book_list1s.sendMessage(message2);
                        } else {
                            nvstr ="2";
                            Get_Face_list2(nvstr,PublicURL.TUIJIANBOOKS);
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };


    /**
     * Female counterpart of book_lists over typelist2 and SHUCITY_DATES. It stops only the
     * load-more footer, not the header.
     */
    public Handler book_list1s = new Handler(){
        @Override
        public void handleMessage(final Message msg) {
            try{
                if(msg.obj!=null) {
                    JSONObject jsonObjects = new JSONObject(msg.obj.toString());
                    String codes = jsonObjects.getString("code");
                    String msgs = jsonObjects.getString("message");
                    if (codes.equals("0")) {
                        Gson gson = new Gson();
                        bookListModel2 = gson.fromJson(msg.obj.toString(), BookListModel.class);
                        typelist2.addAll(bookListModel2.getData().getBook());
                        adapters1.notifyDataSetChanged();
                        typetwo_lists_woman.setSelection(0);
                        typetwo_lists_womanRe.stopLoadMore();
                        ApiUtils.closelogin();
                        PublicURL.SHUCITY_DATES="";
                    }else{
                        typetwo_lists_womanRe.stopLoadMore();
                        ApiUtils.closelogin();
                        PublicURL.SHUCITY_DATES="";
                    }
                }
            }catch (Exception e){
                ApiUtils.closelogin();
                typetwo_lists_womanRe.stopLoadMore();
                PublicURL.SHUCITY_DATES="";
                e.printStackTrace();
            }
        }
    };

    /*
    * 点击分类以及上拉刷新
    * */
    public Handler book_list = new Handler(){
        @Override
        public void handleMessage(final Message msg) {
            try{
                // Logs the raw response text before parsing it.
                ApiUtils.SetLog("msg="+msg.obj.toString());
                if(msg.obj!=null) {
                    JSONObject jsonObjects = new JSONObject(msg.obj.toString());
                    String codes = jsonObjects.getString("code");
                    String msgs = jsonObjects.getString("message");
                    if (codes.equals("0")) {
                        Gson gson = new Gson();
                        // A tap or first load (jiazai false) replaces the list; a load-more page
                        // (jiazai true) is appended. For example, page 2 of a category adds its
                        // books after the ones already shown.
                        if(!jiazai){
                            typelist1.clear();
                        }
                        bookListModel1 = gson.fromJson(msg.obj.toString(), BookListModel.class);
                        // An empty page adds nothing, but the handler still refreshes the adapter,
                        // stops the indicators and resets jiazai.
                        if(bookListModel1.getData().getBook().size()>0){
                            typelist1.addAll(bookListModel1.getData().getBook());
                        }
                        adapters.notifyDataSetChanged();
                        // Only a replaced list jumps to the top, so appended pages keep the scroll
                        // position.
                        if(!jiazai){
                            typetwo_lists_man.setSelection(0);
                        }
                        // Writes the cache only when no row exists for arg1. query sets
                        // SHUCITY_DATE from an existing row, so an empty value after it means none
                        // was found, and the raw JSON is inserted under that key. For example, the
                        // first recommended response is stored under 10086, and later pages leave
                        // that row untouched.
                        query(db, msg.arg1 + "");
                        if(PublicURL.SHUCITY_DATE.equals("")){
                            insert(db, msg.obj.toString(), msg.arg1 + "");
                            PublicURL.SHUCITY_DATE = bookListModel1.getData().getBook().toString();
                        }
                        // Cleared again, so later taps and loads are not taken for cache hits.
                        PublicURL.SHUCITY_DATE="";
                        // Set back to false, so the next response replaces the list unless another
                        // load-more sets it again.
                        jiazai=false;
                        ApiUtils.closelogin();
                        typetwo_lists_manRe.stopLoadMore();
                        typetwo_lists_manRe.stopRefresh();
                    }else{
                        ApiUtils.closelogin();
                        typetwo_lists_manRe.stopLoadMore();
                        typetwo_lists_manRe.stopRefresh();
                    }
                }
            }catch (Exception e){
                ApiUtils.closelogin();
                typetwo_lists_manRe.stopLoadMore();
                typetwo_lists_manRe.stopRefresh();
                e.printStackTrace();

            }
        }
    };
    /**
     * Female counterpart of book_list over typelist2, jiazais and db1. It stops only the load-more
     * footer and scrolls to the top after caching.
     */
    public Handler book_list1 = new Handler(){
        @Override
        public void handleMessage(final Message msg) {
            try{
                if(msg.obj!=null) {
                    JSONObject jsonObjects = new JSONObject(msg.obj.toString());
                    String codes = jsonObjects.getString("code");
                    String msgs = jsonObjects.getString("message");
                    if (codes.equals("0")) {
                        Gson gson = new Gson();
                        if(!jiazais){
                            typelist2.clear();
                        }
                        bookListModel2 = gson.fromJson(msg.obj.toString(), BookListModel.class);
                        if(bookListModel2.getData().getBook().size()>0){
                            typelist2.addAll(bookListModel2.getData().getBook());
                        }
                        adapters1.notifyDataSetChanged();
                        // arg1 is the parsed female id, so a recommended response is looked up and
                        // stored under key 2.
                        query1(db1, msg.arg1 + "");
                        if (PublicURL.SHUCITY_DATES.equals("")) {
                            insert1(db1, msg.obj.toString(), msg.arg1 + "");
                            PublicURL.SHUCITY_DATES = bookListModel2.getData().getBook().toString();
                        }
                        PublicURL.SHUCITY_DATES="";
                        if(!jiazais){
                            typetwo_lists_woman.setSelection(0);
                        }
                        jiazais=false;
                        ApiUtils.closelogin();
                        typetwo_lists_womanRe.stopLoadMore();
                    }else{
                        ApiUtils.closelogin();
                        typetwo_lists_womanRe.stopLoadMore();
                    }
                }
            }catch (Exception e){
                typetwo_lists_womanRe.stopLoadMore();
                ApiUtils.closelogin();
                e.printStackTrace();
            }
        }
    };

    /**
     * Female category rows. Each getView inflates a fresh item_type row, without using the
     * passed-in view. type must hold at least as many entries as data, because type.get(i) is read
     * for every position.
     */
    public static class typetwo extends BaseAdapter{
        private Context context;
        private List<TypeListModel.data> data;
        private List<String> type ;
        public typetwo(Context context, List<TypeListModel.data> data ,List<String> type) {
            this.context = context;
            this.data = data;
            this.type = type;
        }
        @Override
        public int getCount() {
            return data!=null?data.size():0;
        }
        @Override
        public Object getItem(int i) {
            // Returns the Integer 0 instead of a row when data is null.
            return data!=null?data.get(i):0;
        }
        @Override
        public long getItemId(final int i) {
            return i;
        }
        @Override
        public View getView(int i, View view, ViewGroup parent) {
            view = LayoutInflater.from(context).inflate(R.layout.item_type, null);
            ViewHolders holder = new ViewHolders();
            holder.name = view.findViewById(R.id.bookname);
            holder.type_rela =  view.findViewById(R.id.type_rela);
            holder.name.setText(data.get(i).getCatName());
            // A marker other than "1" (the tapped category) gets the strong color: black on the
            // light style, white on the dark one. Unselected rows use app_textw.
            if(PublicURL.APP_STYLE){
                if(!type.get(i).equals("1")){
                    holder.name.setTextColor(context.getResources().getColor(R.color.black));
                }else{
                    holder.name.setTextColor(context.getResources().getColor(R.color.app_textw));
                }
            }else {
                if (!type.get(i).equals("1")) {
                    holder.name.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    holder.name.setTextColor(context.getResources().getColor(R.color.app_textw));
                }
            }
            // The tag is the row position; the holder is not stored on the view.
            view.setTag(i);
            return view;
        }
        public class ViewHolders{
            private TextView name;
            private RelativeLayout type_rela;
        }
    }
    /**
     * Male category rows, identical to typetwo but bound to type1 and typechecks1.
     */
    public static class typeone extends BaseAdapter{
        private Context context;
        private List<TypeListModel.data> data;
        private List<String> type ;
        public typeone(Context context, List<TypeListModel.data> data ,List<String> type) {
            this.context = context;
            this.data = data;
            this.type = type;
        }
        @Override
        public int getCount() {
            return data!=null?data.size():0;
        }
        @Override
        public Object getItem(int i) {
            return data!=null?data.get(i):0;
        }
        @Override
        public long getItemId(final int i) {
            return i;
        }
        @Override
        public View getView(int i, View view, ViewGroup parent) {
            // Same layout and color rules as typetwo.getView, reading typechecks1 through type.
            view = LayoutInflater.from(context).inflate(R.layout.item_type, null);
            ViewHolders holder = new ViewHolders();
            holder.name = view.findViewById(R.id.bookname);
            holder.type_rela =  view.findViewById(R.id.type_rela);
            holder.name.setText(data.get(i).getCatName());
            if(PublicURL.APP_STYLE){
                if(!type.get(i).equals("1")){
                    holder.name.setTextColor(context.getResources().getColor(R.color.black));
                }else{
                    holder.name.setTextColor(context.getResources().getColor(R.color.app_textw));
                }
            }else {
                if (!type.get(i).equals("1")) {
                    holder.name.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    holder.name.setTextColor(context.getResources().getColor(R.color.app_textw));
                }
            }
            view.setTag(i);
            return view;
        }
        public class ViewHolders{
            private TextView name;
            private RelativeLayout type_rela;
        }
    }
    /**
     * Book rows for the male list; typetwo_s does the same for the female list. Rows whose type is
     * not "0" are ad entries: their check area is hidden and their picture loads into advimg,
     * which is hidden again when PublicURL.CHANNEL_AVD is "0". Book rows hide advimg.
     */
    public static class typeone_s extends BaseAdapter {
        private Context context;
        private List<BookListModel.book> data;

        public typeone_s(Context context, List<BookListModel.book> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data!=null?data.size():0;
        }

        @Override
        public Object getItem(int i) {
            return data!=null?data.get(i):0;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on each call, so every view state set below starts from the
            // layout defaults.
            view = LayoutInflater.from(context).inflate(R.layout.item_bookstore, null);
            ViewHolders holder = new ViewHolders();
            holder.bookname = view.findViewById(R.id.bookname);
            holder.bookimg = view.findViewById(R.id.bookimg);
            holder.looktype = view.findViewById(R.id.looktype);
            holder.jianjie = view.findViewById(R.id.jianjie);
            holder.lianzai = view.findViewById(R.id.lianzai);
            holder.ontext = view.findViewById(R.id.ontext);
            holder.advimg = view.findViewById(R.id.advimg);
            holder.item_check = view.findViewById(R.id.item_check);
            // The title color follows APP_STYLE at bind time, which is why onStart notifies this
            // adapter.
            if(PublicURL.APP_STYLE){
                holder.bookname.setTextColor(context.getResources().getColor(R.color.black));
            }else {
                holder.bookname.setTextColor(context.getResources().getColor(R.color.app_black));
            }
            if ( !data.get(i).getType().equals("0"))
            {
                holder.item_check.setVisibility(View.GONE);
                Glide.with(context).load(data.get(i).getPicture()).placeholder(R.drawable.zhanweitu).error(R.drawable.lodin_error).into(holder.advimg);
                if(PublicURL.CHANNEL_AVD.equals("0")) {
                    holder.advimg.setVisibility(View.GONE);
                }
            }else{
                holder.advimg.setVisibility(View.GONE);
            }
            // The first three positions show rank numbers 1 to 3, each in its own color. From the
            // fourth row on (position 3 and above), the rank text is hidden. Ad rows among the
            // first three also get a rank.
            if (i == 0) {
                holder.ontext.setText("1");
                holder.ontext.setTextColor(context.getResources().getColor(R.color.one_color));
            } else if (i == 1) {
                holder.ontext.setText("2");
                holder.ontext.setTextColor(context.getResources().getColor(R.color.two_color));
            } else if (i == 2) {
                holder.ontext.setText("3");
                holder.ontext.setTextColor(context.getResources().getColor(R.color.three_color));
            } else {
                holder.ontext.setVisibility(View.GONE);
            }

            // BookStatus "0" shows the ongoing label; any other value shows the finished label.
            if (data.get(i).getBookStatus().equals("0")) {
                holder.lianzai.setText("连载中");
            } else {
                holder.lianzai.setText("已完结");
            }
            holder.bookname.setText(data.get(i).getBookName());
            // As bound here, jianjie shows the author and looktype shows the description.
            holder.jianjie.setText(data.get(i).getAuthorName());
            holder.looktype.setText(data.get(i).getBookDesc());
            // The cover loads asynchronously through Glide, showing error_logo if the load fails.
            Glide.with(context).load(data.get(i).getPicUrl()).error(R.drawable.error_logo).into(holder.bookimg);
            view.setTag(i);
            return view;
        }
        public class ViewHolders {
            private TextView bookname, looktype, jianjie;
            private TextView lianzai, ontext;
            private ImageView bookimg, advimg;
            private LinearLayout item_check;
        }
    }
    /**
     * Female book rows, bound exactly as typeone_s but over typelist2.
     */
    public static class typetwo_s extends BaseAdapter {
        private Context context;
        private List<BookListModel.book> data;

        public typetwo_s(Context context, List<BookListModel.book> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data!=null?data.size():0;
        }

        @Override
        public Object getItem(int i) {
            return data!=null?data.get(i):0;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            view = LayoutInflater.from(context).inflate(R.layout.item_bookstore, null);
            ViewHolders holder = new ViewHolders();
            holder.bookname = view.findViewById(R.id.bookname);
            holder.bookimg = view.findViewById(R.id.bookimg);
            holder.looktype = view.findViewById(R.id.looktype);
            holder.jianjie = view.findViewById(R.id.jianjie);
            holder.lianzai = view.findViewById(R.id.lianzai);
            holder.ontext = view.findViewById(R.id.ontext);
            holder.advimg = view.findViewById(R.id.advimg);
            holder.item_check = view.findViewById(R.id.item_check);

            if(PublicURL.APP_STYLE){
                holder.bookname.setTextColor(context.getResources().getColor(R.color.black));
            }else {
                holder.bookname.setTextColor(context.getResources().getColor(R.color.app_black));
            }

            // Same ad handling as typeone_s: the check area is hidden, and advimg is hidden when
            // CHANNEL_AVD is "0".
            if ( !data.get(i).getType().equals("0"))
            {
                holder.item_check.setVisibility(View.GONE);
                Glide.with(context).load(data.get(i).getPicture()).placeholder(R.drawable.zhanweitu).error(R.drawable.lodin_error).into(holder.advimg);
                if(PublicURL.CHANNEL_AVD.equals("0")) {
                    holder.advimg.setVisibility(View.GONE);
                }
            }else{
                holder.advimg.setVisibility(View.GONE);
            }
            // Same rank badges: positions 0 to 2 show 1 to 3, and the rest hide the text.
            if (i == 0) {
                holder.ontext.setText("1");
                holder.ontext.setTextColor(context.getResources().getColor(R.color.one_color));
            } else if (i == 1) {
                holder.ontext.setText("2");
                holder.ontext.setTextColor(context.getResources().getColor(R.color.two_color));
            } else if (i == 2) {
                holder.ontext.setText("3");
                holder.ontext.setTextColor(context.getResources().getColor(R.color.three_color));
            } else {
                holder.ontext.setVisibility(View.GONE);
            }

            if (data.get(i).getBookStatus().equals("0")) {
                holder.lianzai.setText("连载中");
            } else {
                holder.lianzai.setText("已完结");
            }
            holder.bookname.setText(data.get(i).getBookName());
            holder.jianjie.setText(data.get(i).getAuthorName());
            holder.looktype.setText(data.get(i).getBookDesc());
            Glide.with(context).load(data.get(i).getPicUrl()).error(R.drawable.error_logo).into(holder.bookimg);
            view.setTag(i);
            return view;
        }

        public class ViewHolders {
            private TextView bookname, looktype, jianjie;
            private TextView lianzai, ontext;
            private ImageView bookimg, advimg;
            private LinearLayout item_check;
        }
    }

    public String checkdata() {
        // Joins the bookcity column of every row in the male cache, putting a newline before each.
        // An empty table yields no text.
        Cursor cursor =db.query("myxiaoshuo_db", new String[]{"bookcity"}, null, null, null, null, null);//分别为：表名、列名、字段、值、group by、having、order by
        // 创建一个游标对象
        StringBuilder result = new StringBuilder();
        // The cursor starts before the first row, so moveToNext visits each row exactly once.
        while (cursor.moveToNext()) {
            String bookcitys = cursor.getString(cursor.getColumnIndex("bookcity"));
            result.append("\n").append(bookcitys);
        }
        cursor.close(); // 关闭游标
        return result.toString(); // 返回查询结果
    }

    /**
     * description:加载一级男生fenleiid返回文本，然后进行json的解析
     */
    private void Get_Face_Fenlei() {
        // Fetches the male category list (FENLEI followed by 1) off the main thread and hands the
        // raw text to getknowledge. If the request throws, the exception is only printed, no
        // message is sent, and the category list stays as it was.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = PublicHttp.GETLOGIN(PublicURL.FENLEI + "1");
                    Message message = new Message();
                    message.obj = result;
                    getknowledge.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Reads a cached response by bookid. Column 0 is taken as bookid and column 1 as bookcity, so
     * the table's column order must match. A found row sets PublicURL.SHUCITY_DATE and nantype.
     * With no match both keep their previous values, which callers test for emptiness.
     */
    private void query(SQLiteDatabase db, String key){
        Cursor cursor = db.query("myxiaoshuo_db", null,"bookid=?",new String[]{key},null,null, null);
        if(cursor.moveToFirst()){

            // book_list inserts only keys that query did not find, so with one row per key, i is
            // 0, move(0) keeps the cursor on the first row, and the loop reads it once.
            for (int i = 0; i <cursor.getCount() ; i++) {
                cursor.move(i);
                //Cursor指针接着移动
                String bookcity = cursor.getString(1);
                String bookid = cursor.getString(0);
                PublicURL.SHUCITY_DATE = bookcity;
                nantype = bookid;
            }
        }
        cursor.close();
    }
    public String checkdatas() {
        // Same join as checkdata, but over the female cache table.
        Cursor cursor =db1.query("myxiaoshuo_dbs", new String[]{"bookcity"}, null, null, null, null, null);//分别为：表名、列名、字段、值、group by、having、order by
        // 创建一个游标对象
        StringBuilder result = new StringBuilder();
        while (cursor.moveToNext()) {
            String bookcitys = cursor.getString(cursor.getColumnIndex("bookcity"));
            result.append("\n").append(bookcitys);
        }
        cursor.close(); // 关闭游标
        return result.toString(); // 返回查询结果
    }
    private void query1(SQLiteDatabase db, String key){
        // Same as query for the female cache; it sets SHUCITY_DATES and nvtype.
        Cursor cursor = db.query("myxiaoshuo_dbs", null,"bookid=?",new String[]{key},null,null, null);
        if(cursor.moveToFirst()){

            for (int i = 0; i <cursor.getCount() ; i++) {
                cursor.move(i);
                //Cursor指针接着移动
                String bookcity = cursor.getString(1);
                String bookid = cursor.getString(0);
                PublicURL.SHUCITY_DATES = bookcity;
                nvtype = bookid;
            }
        }
        cursor.close();
    }
    /**
     * description:获取网页中二级中某一个标签中的所有数据  男生中的
     */
    private void Get_Face_list1(final String id, final String urls) {
        // Requests one page of the male book list. The URL is urls followed by id, page and
        // pageSize: id "1", page 2 and pagesize 20 give urls + "1&page=2&pageSize=20". page is
        // read when the thread runs, not when this method is called.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String params = id+"&page=" + page+ "&pageSize=" + pagesize;
                    String result = PublicHttp.GETLOGIN(urls + params);

                    Message message = new Message();
                    message.obj = result;
                    // arg1 carries the cache key for book_list: 10086 for the recommended list,
                    // otherwise the numeric category id. A non-numeric id throws here and the
                    // exception is printed, so no message reaches book_list.
                    if(urls.equals(PublicURL.TUIJIANBOOKS)){
                        message.arg1 = 10086;
                    }else {
                        message.arg1 = Integer.parseInt(id);
                    }
                    book_list.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /*
    * 加载一级女生fenleiid返回文本
    */
    private void Get_Face_Fenlei1() {
        // Fetches the female category list (FENLEI followed by 2) and hands the raw text to
        // getknowledge1. Failures are only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = PublicHttp.GETLOGIN(PublicURL.FENLEI + "2");
                    Message message = new Message();
                    message.obj = result;
                    getknowledge1.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /*
    * 女生的二级分类显示
    * */
    private void Get_Face_list2(final String id, final String urls) {
        // Female page request, built like Get_Face_list1 from page1 and pagesize1. arg1 is always
        // the parsed id, so the recommended request with id "2" is cached under key 2, the key
        // that InitView and the tap handler look up.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String params = id+"&page=" + page1+ "&pageSize=" + pagesize1;
                    String result = PublicHttp.GETLOGIN(urls + params);
                    Message message = new Message();
                    message.obj = result;
                    message.arg1 = Integer.parseInt(id);
                    book_list1.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * Empty; the fragment's clicks go through the anonymous listeners set in InitView.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Adds one row with bookid as the key and the raw JSON as bookcity, and logs the key. It does
     * not check for an existing row, so book_list calls it only after query has found none.
     */
    private  void insert(SQLiteDatabase db,String bookcity,String bookid) {
        ApiUtils.SetLog("insert="+bookid);
        ContentValues values = new ContentValues();
        values.put("bookid", bookid);
        values.put("bookcity", bookcity);
        db.insert("myxiaoshuo_db", null, values);
    }
    /**
     * Female counterpart of insert, writing to myxiaoshuo_dbs without logging.
     */
    private  void insert1(SQLiteDatabase db, String bookcity, String bookid) {
        ContentValues values = new ContentValues();
        values.put("bookid", bookid);
        values.put("bookcity", bookcity);
        db.insert("myxiaoshuo_dbs", null, values);
    }

}
