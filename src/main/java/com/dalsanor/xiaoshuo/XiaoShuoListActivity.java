/*
 * Shows a book's chapter list and opens the tapped chapter in ContentActivity. On creation it
 * opens the myxiaoshuo_length database and reads the stored row for the bookid passed in the
 * Intent. It then binds the chapter list held in GetBooksActivity.circles to a ListView through
 * the nested typetwo_s adapter. The screen and the adapter both read PublicURL.APP_STYLE to choose
 * between black and white text. The database handle opened in initView is closed in onDestroy.
 */
package com.dalsanor.xiaoshuo;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalsanor.xiaoshuo.activity.GetBooksActivity;
import com.dalsanor.xiaoshuo.baseactivity.BaseActivity;
import com.dalsanor.xiaoshuo.content.ContentActivity;
import com.dalsanor.xiaoshuo.data.DatabaseHelperLength;
import com.dalsanor.xiaoshuo.model.XiaoShuoListModel;
import com.dalsanor.xiaoshuo.url.PublicURL;
import com.dalsanor.xiaoshuo.util.ApiUtils;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

import java.util.ArrayList;
import java.util.List;

public class XiaoShuoListActivity extends BaseActivity {
    private ListView listView;
    private typetwo_s adapter;
    public RelativeLayout content_title;
    public ImageView title_comeback;
    private LinearLayoutManager mLayoutManager;
    public LinearLayout listback;
    public String getmodellist = "";
    private TextView xialatext;
    public RelativeLayout list_pl;
    private TextView three_type;
    public boolean date_pl = true;
    private EditText library_select_edit;
    /**
     * Static, and replaced in initView by the same list GetBooksActivity.circles refers to, so
     * both names share one list.
     */
    public static List<XiaoShuoListModel.msgjson> circles = new ArrayList<>();
    public String pagesize = "50";
    /**
     * Dataid, Datalist and page are overwritten by query() with the first three columns of the
     * stored row for this book; they keep these defaults when no row matches.
     */
    public String Dataid = "";
    public String Datalist = "";
    public int page = 1;
    /**
     * Opened in initView, used by query() and closed in onDestroy.
     */
    private SQLiteDatabase db;
    QMUIPullLayout.PullAction pullActions;
    private String url;
    private String bookid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApiUtils.SetStatusbarTextColor(this);
        setContentView(R.layout.activity_knowledge);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }
    private void initView() {
        DatabaseHelperLength dbHelper = new DatabaseHelperLength(this, "myxiaoshuo_length", null, 3);
        db = dbHelper.getWritableDatabase();
        Intent data_get = getIntent();
        url=data_get.getStringExtra("url");
        // bookid is both the database lookup key and the extra forwarded to ContentActivity.
        bookid = data_get.getStringExtra("bookid");
         xialatext =  findViewById(R.id.xialatext);
         list_pl =  findViewById(R.id.list_pl);
        three_type =  findViewById(R.id.three_type);
        list_pl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                date_pl = !date_pl;
            }
        });
        library_select_edit =  findViewById(R.id.library_select_edit);
        content_title =  findViewById(R.id.content_title);
        title_comeback =  findViewById(R.id.title_comeback);
        title_comeback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
         listView =  findViewById(R.id.knowledge_lists);
        listback =  findViewById(R.id.listback);
        // Must run after bookid is read from the Intent, since query() filters on it.
        query(db);
        circles = GetBooksActivity.circles;
        // The adapter holds a reference to the shared list, not a copy, so this screen shows
        // whatever GetBooksActivity last loaded.
        adapter = new typetwo_s(this,GetBooksActivity.circles);
        // 设置 Adapter 给 ListView
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), ContentActivity.class);
                // topposition is position minus 3, floored at 0: positions 0 to 3 give 0, position
                // 4 gives 1 and position 10 gives 7.
                int topposition = 0;
                if(position>2)
                {
                    topposition = position -3;
                }
                else if(position==2)
                {
                    topposition = position -2;
                }
                else if(position==1)
                {
                    topposition = position -1;
                }
                else {
                    topposition = position;
                }
                // Every extra is sent as a string. index is 1-based (position 5 sends "6") while
                // position stays 0-based, and url is the tapped item's local path.
                intent.putExtra("url",GetBooksActivity.circles.get(position).getLocal_path());
                intent.putExtra("index",""+(position+1));
                intent.putExtra("position",""+position);
                intent.putExtra("topposition",""+topposition);
                intent.putExtra("circlessize",""+GetBooksActivity.circles.size());
                intent.putExtra("bookid",bookid);
                startActivity(intent);
            }
        });
        // The hint reports the chapter count from the same shared list the adapter shows.
        library_select_edit.setHint("一共"+GetBooksActivity.circles.size()+"个章节。例:输入10则会跳转到第十章");
        // APP_STYLE picks the background color resource and black or white header text; the
        // adapter repeats the same check for each row.
        if (PublicURL.APP_STYLE) {
            ApiUtils.translucentStatusBar(this, false);
            listback.setBackgroundColor(getResources().getColor(R.color.back_color_baise));
            xialatext.setTextColor(getResources().getColor(R.color.black));
        } else {
            ApiUtils.translucentStatusBar(this, true);
            listback.setBackgroundColor(getResources().getColor(R.color.back_color));
            xialatext.setTextColor(getResources().getColor(R.color.white));
        }
    }
    public void myItemClick(View view) {
    }
    /**
     * Finds rows whose bookname equals bookid and keeps the first three columns of the last
     * matching row. With zero matches the loop never runs and the fields keep their defaults. The
     * third column must hold an integer string, or parseInt throws NumberFormatException out of
     * onCreate.
     */
    private void query(SQLiteDatabase db) {
        Cursor cursor = db.query("myxiaoshuo_length", null, "bookname=?", new String[]{bookid}, null, null, null);//查询并获得游标
        for (int i = 0; i < cursor.getCount(); i++) {
            if (cursor != null) {
                // Each pass resets the cursor with moveToFirst and then move(i) steps i rows down,
                // so pass i reads row i and the final pass leaves the last row's values.
                if (cursor.moveToFirst()) { //判断游标是否为空
                    cursor.move(i);//游标移动到第i+1行
                    Dataid = cursor.getString(0);//获取第1列的值,第一列的索引从0开始
                    Datalist = cursor.getString(1);//获取第2列的值
                    page = Integer.parseInt(cursor.getString(2));
                } else {
                    cursor.close();
                    return;
                }
            }
        }
        cursor.close();
    }
    //定义数据的typebase
    public static class typetwo_s extends BaseAdapter {
        private Context context;//上下文
        private List<XiaoShuoListModel.msgjson> data;//数据
        /**
         * Keeps the list reference it is given; a null list makes getCount return 0, so the
         * ListView shows no rows.
         */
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
            // With a null list this returns the Integer 0 instead of an item.
            return data != null ? data.get(position) : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // A new row is inflated on every call rather than reusing convertView.
            convertView = inflater.inflate(R.layout.item_indexlist, null);//实例化子项布局
            ViewHolders viewHolders = new ViewHolders();
            viewHolders.bookname =  convertView.findViewById(R.id.bookname);
            viewHolders.index =  convertView.findViewById(R.id.index);
            viewHolders.item_check =  convertView.findViewById(R.id.item_check);
            XiaoShuoListModel.msgjson circle = data.get(position);
            viewHolders.bookname.setText(circle.getChapter_name());
            // The index text is always cleared; only the chapter name is shown.
            viewHolders.index.setText("");
            if (PublicURL.APP_STYLE) {
                viewHolders.bookname.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                viewHolders.bookname.setTextColor(context.getResources().getColor(R.color.white));
            }
            // The tag holds the row's position as an Integer, not the ViewHolders.
            convertView.setTag(position);//绑定position到view上便以多获取
            return convertView;
        }

        /**
         * Groups the three views that getView looks up for one row.
         */
        public class ViewHolders {
            private TextView bookname;
            private TextView index;
            private LinearLayout item_check;
        }
    }
}
