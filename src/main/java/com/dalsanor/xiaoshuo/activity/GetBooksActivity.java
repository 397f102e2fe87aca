/*
 * Shows the detail page for one book and lets the reader shelve it, open its chapter list or start
 * reading. Launch extras fill the header, and three recommendations are drawn at random from one
 * of the two static lists in ShuCityFragment, selected by booklisttype. getstr must run before the
 * views are bound: it reads any cached chapter-list JSON from SQLite and starts the chapter-count
 * request. The book request from init then lands in book_list, which sets the shelf and history
 * state and either replays the cached list or fetches a fresh one. The chapters are kept in the
 * static circles list, which the click handlers and the fetch handler use to open ContentActivity
 * or XiaoShuoListActivity.
 */
package com.dalsanor.xiaoshuo.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dalsanor.xiaoshuo.PublicHttp;
import com.dalsanor.xiaoshuo.R;
import com.dalsanor.xiaoshuo.XiaoShuoListActivity;
import com.dalsanor.xiaoshuo.baseactivity.BaseActivity;
import com.dalsanor.xiaoshuo.content.ContentActivity;
import com.dalsanor.xiaoshuo.data.DatabaseHelperLength;
import com.dalsanor.xiaoshuo.homefragment.ShuCityFragment;
import com.dalsanor.xiaoshuo.model.BookListModel;
import com.dalsanor.xiaoshuo.model.BookOneModel;
import com.dalsanor.xiaoshuo.model.XiaoShuoListModel;
import com.dalsanor.xiaoshuo.url.PublicURL;
import com.dalsanor.xiaoshuo.util.ApiUtils;
import com.hymane.expandtextview.ExpandTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

// 单列表书籍详情页

public class GetBooksActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{
    private ImageView come_back;
    private TextView bookname;
    private TextView shuyoumen;
    private TextView jianjie;
    private TextView looktype;
    private TextView jianjie_type;
    private TextView one_bookname;
    private TextView two_bookname;
    private TextView three_bookname;
    private TextView one_looktype;
    private TextView two_looktype;
    private TextView three_looktype;
    private TextView one_jianjie;
    private TextView two_jianjie;
    private TextView three_jianjie;
    private LinearLayout item_one;
    private LinearLayout item_two;
    private LinearLayout item_three;
    private ImageView one_bookimg;
    private ImageView two_bookimg;
    private ImageView three_bookimg;
    private TextView one_jianjie_type;
    private TextView two_jianjie_type;
    private TextView three_jianjie_type;
    private TextView zhangjietext;
    public TextView mulutext;
    public TextView shujijianjie;
    private SwipeRefreshLayout mMainRefresh;

    /**
     * Launch extras read in getstr. The header, the chapter-list requests and the recommendation
     * lookup all use them as given, and bookidstr keys both the server calls and the cache row.
     */
    public String booknamestr;
    public String authornamestr;
    public String jianjiestr;
    public String bookidstr;
    public String bookimgstr;
    public String lastIndexNamestr;
    /**
     * "0" is shown as serializing and any other value as finished. The field is dereferenced
     * directly, so the launching screen has to supply it.
     */
    public String BookStatus;
    public String catName;

    /**
     * First column of the cached row for this book, set by query. While it stays empty,
     * getknowledge inserts the fetched list as a new row.
     */
    private String Dataid = "";
    /**
     * Chapter-list JSON from the cache. When it is non-empty, book_list replays it through
     * getlength instead of fetching, and book_lists compares its chapter count with the server's.
     */
    private String Datalist = "";
    private String pagesize = "50";
    /**
     * Third column of the cached row, filled by query. insert writes "1" into that column.
     */
    private String page = "";
    /**
     * Set when the table-of-contents tap finds no chapters loaded. After the fetch, getknowledge
     * opens XiaoShuoListActivity and clears the flag.
     */
    public boolean restart = false;

    /**
     * "1" selects ShuCityFragment.typelist1, and any other value selects typelist2. This choice is
     * used both for the recommendations and for the extras passed when one of them is tapped.
     */
    private String booklisttype;
    /**
     * Position of the current book in the selected list. settext leaves it at 0 when the id is not
     * found.
     */
    private int getsize = 0;
    private ImageView bookimg;
    private RelativeLayout look_book;
    public String preContentUrl;
    /**
     * Whether the server reports the book as shelved. The add_shujia handler checks it to choose
     * between the add and the remove request, and book_list, getregister and getregisters update
     * it.
     */
    public boolean is_addshujia = false;
    /**
     * True only when the history flag parses as "true" (case-insensitive, per
     * Boolean.parseBoolean).
     */
    public boolean is_lishi = false;
    /**
     * Becomes true once book_list has parsed a successful response into bookOneModel. Every button
     * except the recommendation rows checks it first.
     */
    public boolean ischecks = false;
    /**
     * Pending "read from the first chapter" request. It is set when the reader is asked for before
     * any chapters are loaded, and getknowledge acts on it and clears it.
     */
    public boolean one_look = false;
    /**
     * Pending "continue from the last-read chapter" request, handled in the same way as one_look.
     */
    public boolean n_look = false;
    /**
     * Chapter count reported by GET_LENGTH. It is 0 until book_lists parses a successful reply.
     */
    public int listlength = 0;
    /**
     * Set by book_lists when the server has more chapters than the cached JSON. It makes book_list
     * fetch the list instead of replaying the cache, and getknowledge clears it after a successful
     * fetch.
     */
    public boolean zjupdate = false;
    private RelativeLayout jianjie_type_back;
    private LinearLayout onebook_back;
    private LinearLayout bottom;
    private TextView add_text;
    private ExpandTextView content;
    /**
     * Opened in getstr and closed in onDestroy, so query, insert and the handlers use it only
     * between those two points.
     */
    private SQLiteDatabase db;

    public static ArrayList<BookListModel.book> typelist = new ArrayList<>();
    /**
     * Chapter name and URL sent with the add-to-shelf request. They are static, so they outlive
     * this instance; init and onBackPressed reset them to empty so the next book fills in its own
     * values.
     */
    public static String shelfname="";
    public static String shelfed="";
    public BookOneModel bookOneModel;
    /**
     * Loaded chapters of the current book. The list is static, so a new instance opened from a
     * recommendation sees the previous book's chapters until init clears them.
     */
    public static List<XiaoShuoListModel.msgjson> circles= new ArrayList<>();
    public XiaoShuoListModel circleListModel;
    /**
     * Three positions in the selected ShuCityFragment list. The rows display them, and the row
     * taps pass the matching book's extras.
     */
    ArrayList<Integer> randomIndexes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView has to come before init, because init looks up every view by id.
        super.onCreate(savedInstanceState);
        ApiUtils.SetStatusbarTextColor(this);
        setContentView(R.layout.activity_books);
        init();
    }
    /**
     * Opens the length cache (database version 3), reads all launch extras, then looks up the
     * cached chapter list and starts the chapter-count request. query needs bookidstr, so it runs
     * after the extras are read.
     */
    public void getstr(){
        DatabaseHelperLength dbHelper = new DatabaseHelperLength(this, "myxiaoshuo_length", null, 3);
        db = dbHelper.getWritableDatabase();
        Intent intent = getIntent();
        booknamestr = intent.getStringExtra("bookname");
        authornamestr = intent.getStringExtra("authorname");
        jianjiestr = intent.getStringExtra("jianjie");
        bookidstr = intent.getStringExtra("bookid");
        bookimgstr = intent.getStringExtra("bookimg");
        lastIndexNamestr = intent.getStringExtra("lastIndexName");
        BookStatus = intent.getStringExtra("BookStatus");
        catName = intent.getStringExtra("catName");
        booklisttype = intent.getStringExtra("booklisttype");
        query(db);
        Get_length();
    }


    /**
     * Runs getstr first, then binds the views, fills the header, wires the buttons, draws the
     * recommendations and starts the book request behind a 60-second loading dialog. Finally it
     * applies the light or dark colour scheme.
     */
    public void init(){
        getstr();
        // Drops chapters left by an earlier instance, so a tap made before this book's list
        // arrives starts a fetch instead of opening another book's chapters.
        circles.clear();
        shelfname="";
        shelfed="";
        jianjie_type_back = findViewById(R.id.jianjie_type_back);
        onebook_back = findViewById(R.id.onebook_back);
        bottom = findViewById(R.id.bottom);
        shujijianjie = findViewById(R.id.shujijianjie);
        item_one = findViewById(R.id.item_one);
        item_two = findViewById(R.id.item_two);
        item_three = findViewById(R.id.item_three);
        add_text = findViewById(R.id.add_text);
        jianjie = findViewById(R.id.jianjie);
        jianjie_type = findViewById(R.id.jianjie_type);
        bookimg = findViewById(R.id.bookimg);
        come_back = findViewById(R.id.come_back);
        bookname = findViewById(R.id.bookname);
        looktype = findViewById(R.id.looktype);
        zhangjietext = findViewById(R.id.zhangjietext);
        content = findViewById(R.id.content);
        one_bookimg = findViewById(R.id.one_bookimg);
        two_bookimg = findViewById(R.id.two_bookimg);
        three_bookimg = findViewById(R.id.three_bookimg);
        one_jianjie_type = findViewById(R.id.one_jianjie_type);
        two_jianjie_type = findViewById(R.id.two_jianjie_type);
        three_jianjie_type = findViewById(R.id.three_jianjie_type);
        look_book_text = findViewById(R.id.look_book_text);
        look_book = findViewById(R.id.look_book);
        one_type = findViewById(R.id.one_type);
        two_type = findViewById(R.id.two_type);
        three_type = findViewById(R.id.three_type);
        mMainRefresh = findViewById(R.id.mMainRefresh);
        mulutext = findViewById(R.id.mulutext);
        mMainRefresh.setRefreshing(false);
        mMainRefresh.setOnRefreshListener(this);
        one_bookname = findViewById(R.id.one_bookname);
        one_looktype = findViewById(R.id.one_looktype);
        shuyoumen = findViewById(R.id.shuyoumen);
        one_jianjie = findViewById(R.id.one_jianjie);
        two_bookname = findViewById(R.id.two_bookname);
        two_looktype = findViewById(R.id.two_looktype);
        two_jianjie = findViewById(R.id.two_jianjie);
        three_bookname = findViewById(R.id.three_bookname);
        three_looktype = findViewById(R.id.three_looktype);
        three_jianjie = findViewById(R.id.three_jianjie);

       //设置简介
        String html = jianjiestr.replace("\\n", "<p>");
        content.setContent(Html.fromHtml(html).toString());

        if(BookStatus.equals("0")){
            jianjie.setText("连载");
        }else{
            jianjie.setText("完结");
        }
        jianjie_type.setText(catName);
        content.setMinVisibleLines(3);
        zhangjietext.setText(lastIndexNamestr);
        looktype.setText(authornamestr+" 著");
        bookname.setText(booknamestr);
        come_back.setOnClickListener(this);
        // If the cover URL fails to load, the error_logo drawable is shown instead.
        Glide.with(this).load(bookimgstr).error(R.drawable.error_logo).into(bookimg);

        // Handlers are attached before the data arrives. Until book_list sets ischecks, they
        // answer with the "load failed, please refresh" toast.
        click();
        settext(booklisttype);
        // The dialog stays up to 60000 ms. Every path through book_list, getlength and
        // getknowledge calls ApiUtils.closelogin, so it closes earlier once a reply or an error
        // arrives.
        ApiUtils.getlogin(this,1,"加载中",60000);
        Get_one_Book(bookidstr);

        // PublicURL.APP_STYLE true gives the white-background, black-text scheme with a light
        // status bar. Otherwise the dark backgrounds with white text are used.
        if(PublicURL.APP_STYLE){
            ApiUtils.translucentStatusBar(this, false);
            onebook_back.setBackgroundColor(getResources().getColor(R.color.back_color_baise));
            jianjie_type_back.setBackground(getResources().getDrawable(R.drawable.lianzaiss));
            look_book.setBackgroundColor(getResources().getColor(R.color.three_color));
            bottom.setBackgroundColor(getResources().getColor(R.color.white));

            look_book_text.setTextColor(getResources().getColor(R.color.white));
            bookname.setTextColor(getResources().getColor(R.color.black));
            looktype.setTextColor(getResources().getColor(R.color.black));
            shujijianjie.setTextColor(getResources().getColor(R.color.black));
            mulutext.setTextColor(getResources().getColor(R.color.black));
            shuyoumen.setTextColor(getResources().getColor(R.color.black));
            jianjie_type.setTextColor(getResources().getColor(R.color.black));
            one_bookname.setTextColor(getResources().getColor(R.color.black));
            two_bookname.setTextColor(getResources().getColor(R.color.black));
            three_bookname.setTextColor(getResources().getColor(R.color.black));
            content.setHintTextColor(getResources().getColor(R.color.black));

        }else{
            ApiUtils.translucentStatusBar(this, true);
            onebook_back.setBackgroundColor(getResources().getColor(R.color.back_color));
            jianjie_type_back.setBackground(getResources().getDrawable(R.drawable.lianzais));
            bottom.setBackgroundColor(getResources().getColor(R.color.dibu_color));

            look_book_text.setTextColor(getResources().getColor(R.color.three_color));
            look_book.setBackgroundColor(getResources().getColor(R.color.dibu_color));
            bookname.setTextColor(getResources().getColor(R.color.white));
            looktype.setTextColor(getResources().getColor(R.color.white));
            shujijianjie.setTextColor(getResources().getColor(R.color.white));
            mulutext.setTextColor(getResources().getColor(R.color.white));
            shuyoumen.setTextColor(getResources().getColor(R.color.white));
            jianjie_type.setTextColor(getResources().getColor(R.color.white));
            one_bookname.setTextColor(getResources().getColor(R.color.white));
            two_bookname.setTextColor(getResources().getColor(R.color.white));
            three_bookname.setTextColor(getResources().getColor(R.color.white));
            content.setHintTextColor(getResources().getColor(R.color.white));
        }

    }

    @Override
    public void onBackPressed() {
        // Clears the static shelf name and URL, so they are not sent again when a different book
        // is opened next.
        super.onBackPressed();
        shelfname = "";
        shelfed = "";
    }

    @Override
    protected void onDestroy() {
        // Releases the handle opened in getstr. A network reply that arrives after this can still
        // reach getknowledge and call insert on the closed database.
        super.onDestroy();
        db.close();
    }

    /**
     * Both branches do the same work on different lists. They find the current book, draw three
     * other positions, hide rows whose book has no name, and fill the title, description, author,
     * cover and status of each row.
     */
    public void settext(String booklisttype){
        if(booklisttype.equals("1")){
            randomIndexes = new ArrayList<>();
            // This is a linear search by book id. The first match wins, and a missing id leaves
            // getsize at 0, so position 0 is then the one skipped.
            for(int i =0;i<ShuCityFragment.typelist1.size();i++){
                if(bookidstr.equals(ShuCityFragment.typelist1.get(i).getBookId())){
                    getsize = i;
                    break;
                }
            }
            // Worked example: with 10 books and getsize 4, r ranges over 0..8. r = 3 stays 3, r =
            // 4 becomes 5 and r = 8 becomes 9, so the current book never appears. The three draws
            // are independent, so the same book can fill more than one row.
            Random number = new Random();
            for(int i= 0;i<3;i++){
                // One draw over the size - 1 other entries: from getsize on, the index moves up by
                // one past the current book. A one-entry list can only give index 0.
                int r = number.nextInt(Math.max(ShuCityFragment.typelist1.size()-1, 1));
                if(r<getsize || ShuCityFragment.typelist1.size()<2){
                    randomIndexes.add(r);
                }else{
                    randomIndexes.add(r+1);
                }
            }
            // A row is hidden when its book has no name, but its texts and cover are still set
            // below.
            if(ShuCityFragment.typelist1.get(randomIndexes.get(0)).getBookName()==null){
                item_one.setVisibility(View.GONE);
            }
            if(ShuCityFragment.typelist1.get(randomIndexes.get(1)).getBookName()==null){
                item_two.setVisibility(View.GONE);
            }
            if(ShuCityFragment.typelist1.get(randomIndexes.get(2)).getBookName()==null){
                item_three.setVisibility(View.GONE);
            }
            one_bookname.setText(ShuCityFragment.typelist1.get(randomIndexes.get(0)).getBookName());
            one_looktype.setText(ShuCityFragment.typelist1.get(randomIndexes.get(0)).getBookDesc());
            one_jianjie.setText(ShuCityFragment.typelist1.get(randomIndexes.get(0)).getAuthorName());

            two_bookname.setText(ShuCityFragment.typelist1.get(randomIndexes.get(1)).getBookName());
            two_looktype.setText(ShuCityFragment.typelist1.get(randomIndexes.get(1)).getBookDesc());
            two_jianjie.setText(ShuCityFragment.typelist1.get(randomIndexes.get(1)).getAuthorName());

            three_bookname.setText(ShuCityFragment.typelist1.get(randomIndexes.get(2)).getBookName());
            three_looktype.setText(ShuCityFragment.typelist1.get(randomIndexes.get(2)).getBookDesc());
            three_jianjie.setText(ShuCityFragment.typelist1.get(randomIndexes.get(2)).getAuthorName());
            Glide.with(this).load(ShuCityFragment.typelist1.get(randomIndexes.get(0)).getPicUrl()).error(R.drawable.error_logo).into(one_bookimg);
            Glide.with(this).load(ShuCityFragment.typelist1.get(randomIndexes.get(1)).getPicUrl()).error(R.drawable.error_logo).into(two_bookimg);
            Glide.with(this).load(ShuCityFragment.typelist1.get(randomIndexes.get(2)).getPicUrl()).error(R.drawable.error_logo).into(three_bookimg);
            // Status "0" shows as serializing, and any other value shows as finished.
            if(ShuCityFragment.typelist1.get(randomIndexes.get(0)).getBookStatus().equals("0")){
                one_type.setText("连载中");
            }else{
                one_type.setText("已完结");
            }
            if(ShuCityFragment.typelist1.get(randomIndexes.get(1)).getBookStatus().equals("0")){
                two_type.setText("连载中");
            }else{
                two_type.setText("已完结");
            }
            if(ShuCityFragment.typelist1.get(randomIndexes.get(2)).getBookStatus().equals("0")){
                three_type.setText("连载中");
            }else{
                three_type.setText("已完结");
            }
        }else{
            randomIndexes = new ArrayList<>();
            for(int i =0;i<ShuCityFragment.typelist2.size();i++){
                if(bookidstr.equals(ShuCityFragment.typelist2.get(i).getBookId())){
                    getsize = i;
                    break;
                }
            }
            Random number = new Random();
            for(int i= 0;i<3;i++){
                // Same one-past-the-current-book mapping as in the typelist1 branch. A list with
                // fewer than two entries yields index 0 for every draw.
                int r = number.nextInt(Math.max(ShuCityFragment.typelist2.size()-1, 1));
                if(r<getsize || ShuCityFragment.typelist2.size()<2){
                    randomIndexes.add(r);
                }else{
                    randomIndexes.add(r+1);
                }
            }
            if(ShuCityFragment.typelist2.get(randomIndexes.get(0)).getBookName()==null){
                item_one.setVisibility(View.GONE);
            }
            if(ShuCityFragment.typelist2.get(randomIndexes.get(1)).getBookName()==null){
                item_two.setVisibility(View.GONE);
            }
            if(ShuCityFragment.typelist2.get(randomIndexes.get(2)).getBookName()==null){
                item_three.setVisibility(View.GONE);
            }
            one_bookname.setText(ShuCityFragment.typelist2.get(randomIndexes.get(0)).getBookName());
            one_looktype.setText(ShuCityFragment.typelist2.get(randomIndexes.get(0)).getBookDesc());
            one_jianjie.setText(ShuCityFragment.typelist2.get(randomIndexes.get(0)).getAuthorName());

            two_bookname.setText(ShuCityFragment.typelist2.get(randomIndexes.get(1)).getBookName());
            two_looktype.setText(ShuCityFragment.typelist2.get(randomIndexes.get(1)).getBookDesc());
            two_jianjie.setText(ShuCityFragment.typelist2.get(randomIndexes.get(1)).getAuthorName());

            three_bookname.setText(ShuCityFragment.typelist2.get(randomIndexes.get(2)).getBookName());
            three_looktype.setText(ShuCityFragment.typelist2.get(randomIndexes.get(2)).getBookDesc());
            three_jianjie.setText(ShuCityFragment.typelist2.get(randomIndexes.get(2)).getAuthorName());
            Glide.with(this).load(ShuCityFragment.typelist2.get(randomIndexes.get(0)).getPicUrl()).error(R.drawable.error_logo).into(one_bookimg);
            Glide.with(this).load(ShuCityFragment.typelist2.get(randomIndexes.get(1)).getPicUrl()).error(R.drawable.error_logo).into(two_bookimg);
            Glide.with(this).load(ShuCityFragment.typelist2.get(randomIndexes.get(2)).getPicUrl()).error(R.drawable.error_logo).into(three_bookimg);
            if(ShuCityFragment.typelist2.get(randomIndexes.get(0)).getBookStatus().equals("0")){
                one_type.setText("连载中");
            }else{
                one_type.setText("已完结");
            }
            if(ShuCityFragment.typelist2.get(randomIndexes.get(1)).getBookStatus().equals("0")){
                two_type.setText("连载中");
            }else{
                two_type.setText("已完结");
            }
            if(ShuCityFragment.typelist2.get(randomIndexes.get(2)).getBookStatus().equals("0")){
                three_type.setText("连载中");
            }else{
                three_type.setText("已完结");
            }
        }
        // All three rows show the current book's category, not the category of each recommended
        // book.
        one_jianjie_type.setText(catName);
        two_jianjie_type.setText(catName);
        three_jianjie_type.setText(catName);

    }

    /**
     * Serializing or finished labels for the three recommendation rows, filled in settext.
     */
    private TextView one_type;
    private TextView two_type;
    private TextView three_type;


    /**
     * Wires the shelf, read and table-of-contents buttons and the three recommendation rows. The
     * first three are gated on ischecks, and when no chapters are loaded they fetch the list and
     * leave a flag for getknowledge to finish the navigation.
     */
    public void click(){
        findViewById(R.id.add_shujia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bookOneModel is null until book_list succeeds, so this check guards every model
                // read in the shelf branch.
                if(ischecks) {
                    if (!is_addshujia) {
                        ApiUtils.SetLog("shelfname=" + shelfname + ",shelfed=" + shelfed);
                        // If no name is set yet, the last-read chapter name is used, or the first
                        // chapter's name when nothing has been read. The URL below follows the
                        // same fallback.
                        if (shelfname.equals("")) {
                            if (bookOneModel.getData().getBook().getPreContentName() == null) {
                                shelfname = bookOneModel.getData().getBook().getFristName();
                            } else {
                                shelfname = bookOneModel.getData().getBook().getPreContentName();
                            }
                        }
                        if (shelfed.equals("")) {
                            if (bookOneModel.getData().getBook().getPreContentUrl() == null) {
                                shelfed = bookOneModel.getData().getBook().getFristUrl();
                            } else {
                                shelfed = bookOneModel.getData().getBook().getPreContentUrl();
                            }
                        }
                        ApiUtils.getlogin(GetBooksActivity.this, 1, "添加中", 60000);
                        // getregister handles the reply and switches the button to "remove from
                        // shelf" when the code is "0".
                        okHttp_register(shelfname, PublicURL.USERID, bookidstr, shelfed);
                    } else {
                        ApiUtils.getlogin(GetBooksActivity.this, 1, "移除中", 60000);
                        // Removal uses the book id from the server response rather than the launch
                        // extra.
                        okHttp_registers(bookOneModel.getData().getBook().getBookId(), PublicURL.USERID);
                    }
                }else{
                    ApiUtils.getlogin(GetBooksActivity.this,3,"数据未能成功加载,请刷新",2000);
                }
            }
        });
        findViewById(R.id.look_book).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ischecks) {
                    // With no last-read URL, reading starts at the first loaded chapter, passed as
                    // position 0 with top position 0.
                    if (bookOneModel.getData().getBook().getPreContentUrl() == null) {
                        if (circles.size() > 0) {
                            Intent intent = new Intent(getApplicationContext(), ContentActivity.class);
                            intent.putExtra("url", circles.get(0).getLocal_path());
                            intent.putExtra("index", "");
                            intent.putExtra("position", "0");
                            intent.putExtra("topposition","0");
                            intent.putExtra("circlessize", circles.size()+"");
                            intent.putExtra("bookid", bookidstr);
                            startActivity(intent);
                        }else{
                            one_look = true;
                            ApiUtils.getlogin(GetBooksActivity.this, 1, "正在努力加载", 60000);
                            // one_look makes getknowledge open the first chapter once the list
                            // arrives.
                            okHttp_getknowledge(PublicURL.GETXIAOSHUOLIST + bookidstr);
                        }
                    } else {
                        //存在最近看的内容
                        if (circles.size() > 0) {
                            // Finds the last-read chapter in the loaded list by URL. If no entry
                            // matches, position stays 0.
                            int getsize = 0;
                            for(int i = 0;i<circles.size();i++){
                                if(circles.get(i).getLocal_path().equals(bookOneModel.getData().getBook().getPreContentUrl())){
                                    getsize = i;
                                    break;
                                }
                            }
                            // The top position is the chapter position minus two, but never below
                            // 0. For example, position 5 gives 3, position 1 gives 0 and position
                            // 0 gives 0.
                            int topgetsize = 0;
                            if(getsize>1){
                                topgetsize = getsize-2;
                            }else if(getsize == 1){
                                topgetsize = getsize -1;
                            }else{
                                topgetsize = getsize;
                            }
                            Intent intent = new Intent(getApplicationContext(), ContentActivity.class);
                            intent.putExtra("url", bookOneModel.getData().getBook().getPreContentUrl());
                            intent.putExtra("index", "");
                            intent.putExtra("position", getsize+"");
                            intent.putExtra("topposition", topgetsize+"");
                            intent.putExtra("circlessize", circles.size()+"");
                            intent.putExtra("bookid", bookidstr);
                            startActivity(intent);
                        }else{
                            // n_look makes getknowledge repeat the position lookup above once the
                            // list arrives.
                            n_look = true;
                            ApiUtils.getlogin(GetBooksActivity.this, 1, "正在努力加载", 60000);
                            okHttp_getknowledge(PublicURL.GETXIAOSHUOLIST + bookidstr);
                        }
                    }
                }else{
                    ApiUtils.getlogin(GetBooksActivity.this,3,"数据未能成功加载,请刷新",2000);
                }
            }
        });
        // The table-of-contents tap opens XiaoShuoListActivity with the book id as both "url" and
        // "bookid", but only after the chapter list has loaded.
        findViewById(R.id.zhangjie).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ischecks) {
                    if (circles.size() > 0) {
                        Intent intent = new Intent(GetBooksActivity.this, XiaoShuoListActivity.class);
                        intent.putExtra("url", bookidstr);
                        intent.putExtra("bookname", booknamestr);
                        intent.putExtra("bookid", bookidstr);
                        startActivity(intent);
                    } else {
                        // restart tells getknowledge to open the chapter list after the fetch
                        // completes.
                        restart = true;
                        ApiUtils.getlogin(GetBooksActivity.this, 1, "正在努力加载", 60000);
                        okHttp_getknowledge(PublicURL.GETXIAOSHUOLIST + bookidstr);
                    }
                }else{
                    ApiUtils.getlogin(GetBooksActivity.this,3,"数据未能成功加载,请刷新",2000);
                }
            }
        });
        // Opens a new detail page for the first recommendation, copying its fields from the same
        // list settext used and keeping booklisttype. finish() then closes this page, so the back
        // stack does not grow with each hop.
        findViewById(R.id.item_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(booklisttype.equals("1")){
                    Intent intent = new Intent(GetBooksActivity.this,GetBooksActivity.class);
                    intent.putExtra("bookname",ShuCityFragment.typelist1.get(randomIndexes.get(0)).getBookName());
                    intent.putExtra("authorname",ShuCityFragment.typelist1.get(randomIndexes.get(0)).getAuthorName());
                    intent.putExtra("jianjie",ShuCityFragment.typelist1.get(randomIndexes.get(0)).getBookDesc());
                    intent.putExtra("bookid",ShuCityFragment.typelist1.get(randomIndexes.get(0)).getBookId());
                    intent.putExtra("bookimg",ShuCityFragment.typelist1.get(randomIndexes.get(0)).getPicUrl());
                    intent.putExtra("lastIndexName",ShuCityFragment.typelist1.get(randomIndexes.get(0)).getLastIndexName());
                    intent.putExtra("BookStatus",ShuCityFragment.typelist1.get(randomIndexes.get(0)).getBookStatus());
                    intent.putExtra("catName",ShuCityFragment.typelist1.get(randomIndexes.get(0)).getCatName());
                    intent.putExtra("booklisttype","1");
                    startActivity(intent);
                    finish();
                }else{
                    Intent intent = new Intent(GetBooksActivity.this,GetBooksActivity.class);
                    intent.putExtra("bookname",ShuCityFragment.typelist2.get(randomIndexes.get(0)).getBookName());
                    intent.putExtra("authorname",ShuCityFragment.typelist2.get(randomIndexes.get(0)).getAuthorName());
                    intent.putExtra("jianjie",ShuCityFragment.typelist2.get(randomIndexes.get(0)).getBookDesc());
                    intent.putExtra("bookid",ShuCityFragment.typelist2.get(randomIndexes.get(0)).getBookId());
                    intent.putExtra("bookimg",ShuCityFragment.typelist2.get(randomIndexes.get(0)).getPicUrl());
                    intent.putExtra("lastIndexName",ShuCityFragment.typelist2.get(randomIndexes.get(0)).getLastIndexName());
                    intent.putExtra("BookStatus",ShuCityFragment.typelist2.get(randomIndexes.get(0)).getBookStatus());
                    intent.putExtra("catName",ShuCityFragment.typelist2.get(randomIndexes.get(0)).getCatName());
                    intent.putExtra("booklisttype","2");
                    startActivity(intent);
                    finish();
                }
            }
        });
        // Same as the first row, for the second recommendation.
        findViewById(R.id.item_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(booklisttype.equals("1")){
                    Intent intent = new Intent(GetBooksActivity.this,GetBooksActivity.class);
                    intent.putExtra("bookname",ShuCityFragment.typelist1.get(randomIndexes.get(1)).getBookName());
                    intent.putExtra("authorname",ShuCityFragment.typelist1.get(randomIndexes.get(1)).getAuthorName());
                    intent.putExtra("jianjie",ShuCityFragment.typelist1.get(randomIndexes.get(1)).getBookDesc());
                    intent.putExtra("bookid",ShuCityFragment.typelist1.get(randomIndexes.get(1)).getBookId());
                    intent.putExtra("bookimg",ShuCityFragment.typelist1.get(randomIndexes.get(1)).getPicUrl());
                    intent.putExtra("lastIndexName",ShuCityFragment.typelist1.get(randomIndexes.get(1)).getLastIndexName());
                    intent.putExtra("BookStatus",ShuCityFragment.typelist1.get(randomIndexes.get(1)).getBookStatus());
                    intent.putExtra("catName",ShuCityFragment.typelist1.get(randomIndexes.get(1)).getCatName());
                    intent.putExtra("booklisttype","1");
                    startActivity(intent);
                    finish();
                }else{
                    Intent intent = new Intent(GetBooksActivity.this,GetBooksActivity.class);
                    intent.putExtra("bookname",ShuCityFragment.typelist2.get(randomIndexes.get(1)).getBookName());
                    intent.putExtra("authorname",ShuCityFragment.typelist2.get(randomIndexes.get(1)).getAuthorName());
                    intent.putExtra("jianjie",ShuCityFragment.typelist2.get(randomIndexes.get(1)).getBookDesc());
                    intent.putExtra("bookid",ShuCityFragment.typelist2.get(randomIndexes.get(1)).getBookId());
                    intent.putExtra("bookimg",ShuCityFragment.typelist2.get(randomIndexes.get(1)).getPicUrl());
                    intent.putExtra("lastIndexName",ShuCityFragment.typelist2.get(randomIndexes.get(1)).getLastIndexName());
                    intent.putExtra("BookStatus",ShuCityFragment.typelist2.get(randomIndexes.get(1)).getBookStatus());
                    intent.putExtra("catName",ShuCityFragment.typelist2.get(randomIndexes.get(1)).getCatName());
                    intent.putExtra("booklisttype","2");
                    startActivity(intent);
                    finish();
                }
            }
        });
        // Same as the first row, for the third recommendation.
        findViewById(R.id.item_three).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(booklisttype.equals("1")){
                    Intent intent = new Intent(GetBooksActivity.this,GetBooksActivity.class);
                    intent.putExtra("bookname",ShuCityFragment.typelist1.get(randomIndexes.get(2)).getBookName());
                    intent.putExtra("authorname",ShuCityFragment.typelist1.get(randomIndexes.get(2)).getAuthorName());
                    intent.putExtra("jianjie",ShuCityFragment.typelist1.get(randomIndexes.get(2)).getBookDesc());
                    intent.putExtra("bookid",ShuCityFragment.typelist1.get(randomIndexes.get(2)).getBookId());
                    intent.putExtra("bookimg",ShuCityFragment.typelist1.get(randomIndexes.get(2)).getPicUrl());
                    intent.putExtra("lastIndexName",ShuCityFragment.typelist1.get(randomIndexes.get(2)).getLastIndexName());
                    intent.putExtra("BookStatus",ShuCityFragment.typelist1.get(randomIndexes.get(2)).getBookStatus());
                    intent.putExtra("catName",ShuCityFragment.typelist1.get(randomIndexes.get(2)).getCatName());
                    intent.putExtra("booklisttype","1");
                    startActivity(intent);
                    finish();
                }else{
                    Intent intent = new Intent(GetBooksActivity.this,GetBooksActivity.class);
                    intent.putExtra("bookname",ShuCityFragment.typelist2.get(randomIndexes.get(2)).getBookName());
                    intent.putExtra("authorname",ShuCityFragment.typelist2.get(randomIndexes.get(2)).getAuthorName());
                    intent.putExtra("jianjie",ShuCityFragment.typelist2.get(randomIndexes.get(2)).getBookDesc());
                    intent.putExtra("bookid",ShuCityFragment.typelist2.get(randomIndexes.get(2)).getBookId());
                    intent.putExtra("bookimg",ShuCityFragment.typelist2.get(randomIndexes.get(2)).getPicUrl());
                    intent.putExtra("lastIndexName",ShuCityFragment.typelist2.get(randomIndexes.get(2)).getLastIndexName());
                    intent.putExtra("BookStatus",ShuCityFragment.typelist2.get(randomIndexes.get(2)).getBookStatus());
                    intent.putExtra("catName",ShuCityFragment.typelist2.get(randomIndexes.get(2)).getCatName());
                    intent.putExtra("booklisttype","2");
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.come_back:
                //返回上一个页面
                onBackPressed();
                break;
        }
    }

    /**
     * The request runs on a worker thread and the result is handed to book_list on the main
     * thread. If it throws, an empty message makes book_list close the dialog and the spinner.
     */
    private void Get_one_Book(final String bookId) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The book id and user id are appended as query-string text, so GETONEBOOK
                    // must end where a book id value belongs.
                    String msg = PublicHttp.GETLOGIN(PublicURL.GETONEBOOK+bookId+"&userId="+PublicURL.USERID);
                    Message message = new Message();
                    message.obj = msg;
                    book_list.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    book_list.sendEmptyMessage(0);
                }
            }

        }).start();
    }

    /**
     * Runs on the main thread. On code "0" it stores the model, updates the shelf and read
     * buttons, unlocks the click handlers, and then gets the chapter list either by replaying the
     * cache or by fetching it. Any other code, an empty message or a parse error just stops the
     * spinner and closes the dialog.
     */
    public Handler book_list = new Handler(){
        public void handleMessage(Message msg) {
            try {
                if (msg.obj != null) {
                    ApiUtils.SetLog("msg="+msg.obj.toString());
                    JSONObject json_object = new JSONObject(msg.obj.toString());
                    String code = json_object.getString("code");
                    String message = json_object.getString("message");
                    if (code.equals("0")) {
                        Gson gson = new Gson();
                        bookOneModel = gson.fromJson(msg.obj.toString(), BookOneModel.class);
                        preContentUrl = bookOneModel.getData().getBook().getPreContentUrl();
                        // A missing history flag parses as false here, but the equals calls below
                        // would throw on it and land in the catch block.
                        is_lishi = Boolean.parseBoolean(bookOneModel.getData().getBook().getHistoryd());
                        // Only the exact text "false" counts as not shelved. Any other value shows
                        // the "remove from shelf" label in red.
                        if(bookOneModel.getData().getBook().getShelfd().equals("false")){
                            is_addshujia = false;
                            add_text.setText("加入书架");
                        }else{
                            is_addshujia = true;
                            add_text.setText("移除书架");
                            add_text.setTextColor(getResources().getColor(R.color.red));
                        }
                        // "true" labels the button "continue reading", and anything else labels it
                        // "read for free".
                        if(bookOneModel.getData().getBook().getHistoryd().equals("true")){
                            look_book_text.setText("继续阅读");
                        }else{
                            look_book_text.setText("免费阅读");
                        }
                        // Set only after bookOneModel is assigned. Until then every click
                        // handler shows the "refresh" toast instead of reading the model.
                        ischecks = true;
                        // zjupdate means the server has more chapters than the cache, so the list
                        // is fetched. Otherwise a non-empty cache is replayed through getlength,
                        // and with no cache the list is fetched.
                        if(zjupdate){
                            okHttp_getknowledge(PublicURL.GETXIAOSHUOLIST + bookidstr);
                        }else {
                            if (!Datalist.equals("")) {
                                Message msgs = new Message();
                                msgs.obj = Datalist;
                                getlength.sendMessage(msgs);
                            } else {
                                okHttp_getknowledge(PublicURL.GETXIAOSHUOLIST + bookidstr);
                            }
                        }
                    } else {
                        mMainRefresh.setRefreshing(false);
                        ApiUtils.closelogin();
                    }
                } else {
                    mMainRefresh.setRefreshing(false);
                    ApiUtils.closelogin();
                }
            } catch (Exception e) {
                mMainRefresh.setRefreshing(false);
                ApiUtils.closelogin();
                e.printStackTrace();
            }
        };
    };

    /**
     * Parses the cached chapter JSON replayed by book_list into circles. Unlike getknowledge, it
     * does not navigate or write to the database.
     */
    public Handler getlength = new Handler(){
        public void handleMessage(Message msg) {
            try {
                if (msg.obj != null) {
                    JSONObject json_object = new JSONObject(msg.obj.toString());
                    String code = json_object.getString("code");
                    String message = json_object.getString("message");
                    if (code.equals("0")) {
                        // Clearing first keeps a pull-to-refresh from appending a second copy of
                        // the chapters.
                        circles.clear();
                        Gson gson = new Gson();
                        circleListModel = gson.fromJson(msg.obj.toString(), XiaoShuoListModel.class);
                        circles.addAll(circleListModel.getData().getMsgjson());
                        mMainRefresh.setRefreshing(false);
                        ApiUtils.closelogin();
                    } else {
                        mMainRefresh.setRefreshing(false);
                        ApiUtils.closelogin();
                    }
                }
            } catch (Exception e) {
                mMainRefresh.setRefreshing(false);
                ApiUtils.closelogin();
                e.printStackTrace();
            }
        };
    };


    /**
     * Reply to the add-to-shelf request. getString("data") throws when the field is missing, and
     * the catch block then just closes the dialog, so the button label stays unchanged.
     */
    public Handler getregister = new Handler(){
        public void handleMessage(Message msg) {
            try {
                if (msg.obj != null) {
                    JSONObject json_object = new JSONObject(msg.obj.toString());
                    String code = json_object.getString("code");
                    String message = json_object.getString("message");
                    String data = json_object.getString("data");
                    if (code.equals("0")) {
                        ApiUtils.closelogin();
                                is_addshujia = true;
                                add_text.setText("移除书架");
                                add_text.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        ApiUtils.closelogin();
                    }
                }
            } catch (Exception e) {
                ApiUtils.closelogin();
                e.printStackTrace();
            }
        };
    };

    /**
     * Reply to the remove-from-shelf request. On code "0" it switches the button back to "add to
     * shelf" in the text_check_true colour.
     */
    public Handler getregisters = new Handler(){
        public void handleMessage(Message msg) {
            try {
                if (msg.obj != null) {
                    JSONObject json_object = new JSONObject(msg.obj.toString());
                    String code = json_object.getString("code");
                    String message = json_object.getString("message");
                    String data = json_object.getString("data");
                    if (code.equals("0")) {
                        ApiUtils.closelogin();
                                is_addshujia = false;
                                add_text.setText("加入书架");
                                add_text.setTextColor(getResources().getColor(R.color.text_check_true));

                    } else {
                        ApiUtils.closelogin();
                    }
                }
            } catch (Exception e) {
                ApiUtils.closelogin();
                e.printStackTrace();
            }
        };
    };

    /**
     * Builds the JSON body by hand. JSONObject.quote wraps each value in quotes and escapes it, so
     * names containing quotes or backslashes still produce valid JSON.
     */
    private void okHttp_register(final String preContentName, final String userId, final String bookId, final String preContentUrl) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                String msg = PublicHttp.PostHttp("{\"preContentName\": " + JSONObject.quote(preContentName) + ",\"userId\": " + JSONObject.quote(userId) + ",\"bookId\": " + JSONObject.quote(bookId) + ",\"preContentUrl\": " + JSONObject.quote(preContentUrl) + "}", PublicURL.ADD_SHUJIA);
                Message message = new Message();
                message.obj = msg;
                getregister.sendMessage(message);
            }

        }).start();

    }

    /**
     * Sends a single-element bookIds array together with the user id to DEL_SHUJIA, and
     * getregisters receives the reply.
     */
    private void okHttp_registers(final String bookId, final String userId) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                String msg = PublicHttp.PostHttp("{\"bookIds\":[ " + JSONObject.quote(bookId) + "],\"userId\": " + JSONObject.quote(userId) + "}", PublicURL.DEL_SHUJIA);
                Message message = new Message();
                message.obj = msg;
                getregisters.sendMessage(message);
            }

        }).start();

    }

    /**
     * Replaces circles with the fetched chapters, closes the spinner and dialog, clears zjupdate,
     * then carries out whichever navigation flag is set (restart, one_look, n_look). Finally it
     * caches the raw JSON when this book has no stored row.
     */
    public Handler getknowledge = new Handler(){
        public void handleMessage(Message msg) {
            try {
                if (msg.obj != null) {
                    JSONObject json_object = new JSONObject(msg.obj.toString());
                    String code = json_object.getString("code");
                    String message = json_object.getString("message");
                    if (code.equals("0")) {
                        //取出数据，store数据库
                        circles.clear();
                        Gson gson = new Gson();
                        circleListModel = gson.fromJson(msg.obj.toString(), XiaoShuoListModel.class);
                        circles.addAll(circleListModel.getData().getMsgjson());
                        mMainRefresh.setRefreshing(false);
                        ApiUtils.closelogin();
                        // Cleared here so the next refresh through book_list replays or refetches
                        // according to the cache, not the old update signal.
                        zjupdate = false;
                        if(restart){
                            Intent intent = new Intent(GetBooksActivity.this, XiaoShuoListActivity.class);
                            intent.putExtra("url", bookidstr);
                            intent.putExtra("bookname", booknamestr);
                            intent.putExtra("bookid", bookidstr);
                            startActivity(intent);
                            restart = false;
                        }
                        if(one_look){
                            Intent intent = new Intent(getApplicationContext(), ContentActivity.class);
                            // circles.get(0) throws if the server returned no chapters, and the
                            // catch block then only closes the dialog.
                            intent.putExtra("url", circles.get(0).getLocal_path());
                            intent.putExtra("index", "");
                            intent.putExtra("position", "0");
                            intent.putExtra("topposition","0");
                            intent.putExtra("circlessize", circles.size()+"");
                            intent.putExtra("bookid", bookidstr);
                            startActivity(intent);
                            one_look = false;
                        }
                        if(n_look){
                            // Same position and top-position calculation as the "continue reading"
                            // click, applied now that the list is loaded.
                            int getsize = 0;
                            for(int i = 0;i<circles.size();i++){
                                if(circles.get(i).getLocal_path().equals(bookOneModel.getData().getBook().getPreContentUrl())){
                                    getsize = i;
                                    break;
                                }
                            }
                            int topgetsize = 0;
                            if(getsize>1){
                                topgetsize = getsize-2;
                            }else if(getsize == 1){
                                topgetsize = getsize -1;
                            }else{
                                topgetsize = getsize;
                            }
                            Intent intent = new Intent(getApplicationContext(), ContentActivity.class);
                            intent.putExtra("url", bookOneModel.getData().getBook().getPreContentUrl());
                            intent.putExtra("index", "");
                            intent.putExtra("position", getsize+"");
                            intent.putExtra("topposition", topgetsize+"");
                            intent.putExtra("circlessize", circles.size()+"");
                            intent.putExtra("bookid", bookidstr);
                            startActivity(intent);
                            n_look = false;
                        }
                        // 存入sqlithelper中
                        if(Dataid.equals("")){
                            insert(db, msg.obj.toString(), "1", bookidstr);
                        }
                    } else {
                        mMainRefresh.setRefreshing(false);
                        ApiUtils.closelogin();
                    }
                }
            } catch (Exception e) {
                mMainRefresh.setRefreshing(false);
                ApiUtils.closelogin();
                e.printStackTrace();
            }
        };
    };

    /**
     * Fetches the chapter list off the main thread. Whatever GETLOGIN returns is posted to
     * getknowledge, which ignores a null result.
     */
    private void okHttp_getknowledge(final String url) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                String msg = PublicHttp.GETLOGIN(url);

                Message message = new Message();
                message.obj = msg;
                getknowledge.sendMessage(message);
            }

        }).start();
    }

    /**
     * The "bookname" column holds whatever id the caller passes, here bookidstr, because query
     * looks rows up by the book id in that column.
     */
    private void insert(SQLiteDatabase db, String list, String page, String bookname) {
        ContentValues values = new ContentValues();
        values.put("bookname", bookname);
        values.put("booklength", list);
        values.put("page", page);
        db.insert("myxiaoshuo_length", null, values);
    }

    @Override
    public void onRefresh() {
        if (ApiUtils.isMobileConnected(this)) {
            Get_one_Book(bookidstr);
        }else{
            ApiUtils.getlogin(this, 3, "网络不可用", 1000);
            mMainRefresh.setRefreshing(false);
        }
    }


    /**
     * Label inside the read button. book_list sets it to "continue reading" or "read for free",
     * and the style branch in init sets its colour.
     */
    public TextView look_book_text;

    //获取库存目录数量
    private void Get_length() {
        // Runs during getstr, before views exist, but its reply is handled on the main thread
        // later. If the request throws, no message is sent and zjupdate stays false.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String msg = PublicHttp.GETLOGIN(PublicURL.GET_LENGTH + bookidstr);
                    Message message = new Message();
                    message.obj = msg;
                    book_lists.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }).start();
    }

    /**
     * Reply to the chapter-count request. Only a successful code with a cached list that is
     * shorter than the server's count changes any state.
     */
    public Handler book_lists = new Handler() {
        public void handleMessage(Message msg) {
            try {
                if (msg.obj != null) {
                    JSONObject json_object = new JSONObject(msg.obj.toString());
                    String code = json_object.getString("code");
                    String message = json_object.getString("message");
                    String data = json_object.getString("data");
                    if (code.equals("0")) {
                        // The chapter count on the server. More than the cached list sets zjupdate, so
                        // book_list fetches the list, or, if it already replayed the cache, it is fetched here.
                        listlength = Integer.parseInt(data);
                        // An empty cache short-circuits the check, so nothing is compared. A
                        // non-numeric "data" value makes parseInt throw into the catch block.
                        if(!Datalist.equals("") && listlength>new Gson().fromJson(Datalist, XiaoShuoListModel.class).getData().getMsgjson().size()){
                            //存在跟新
                            zjupdate = true;
                            if(ischecks) okHttp_getknowledge(PublicURL.GETXIAOSHUOLIST + bookidstr);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /*
    查询数据库数据
     */
    private void query(SQLiteDatabase db) {
        String[] selectionArgs = {bookidstr};
        Cursor cursor = db.query("myxiaoshuo_length", null, "bookname=?", selectionArgs, null, null, null);
        if (cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // moveToFirst followed by move(i) lands on row i. Each pass overwrites the
                        // fields, so with several matching rows the last one read wins.
                        cursor.move(i);
                        //如果数据库存在数据，那么直接调用数据
                        Dataid = cursor.getString(0);
                        Datalist = cursor.getString(1);
                        page = cursor.getString(2);
                    }
                }
            }
        }
        // The cursor is closed here, whether or not any row matched.
        cursor.close();
    }

}
