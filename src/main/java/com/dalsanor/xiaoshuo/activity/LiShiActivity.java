/*
 * Shows the list of books that the GET_SHUJIA request returns for the current user, with an
 * empty-state panel when there are none. init builds the list view over the circles field, opens a
 * dialog through ApiUtils.getlogin and starts Get_Face_LiShi. That method fetches the list on a
 * background thread and posts the raw reply to the getknowledge handler. The handler parses the
 * reply on the main thread, refills circles in place, refreshes the adapter and switches between
 * the list and the empty panel. It calls ApiUtils.closelogin on every path, and tapping a row
 * opens GetBooksActivity with that book's details.
 */
package com.dalsanor.xiaoshuo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dalsanor.xiaoshuo.MainActivity;
import com.dalsanor.xiaoshuo.PublicHttp;
import com.dalsanor.xiaoshuo.R;
import com.dalsanor.xiaoshuo.baseactivity.BaseActivity;
import com.dalsanor.xiaoshuo.model.ShuJiaModel;
import com.dalsanor.xiaoshuo.url.PublicURL;
import com.dalsanor.xiaoshuo.util.ApiUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LiShiActivity extends BaseActivity implements View.OnClickListener {
    private ImageView come_back;
    private ListView typetwo_lists_man;
    /**
     * Shared by reference with the adapter. It is only cleared and refilled, never replaced, so
     * the adapter always reads the same object.
     */
    private ArrayList<ShuJiaModel.hisToShelf> circles = new ArrayList<>();
    /**
     * Holds the last successfully parsed reply after the handler has copied its entries into
     * circles.
     */
    public ShuJiaModel shuJiaModel;
    private LinearLayout nobooks;
    private LinearLayout lishiback;
    private ImageView nullimg;
    private TextView texttitle;
    private TextView select_text;
    private TextView booktype;
    private typeone_s adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApiUtils.SetStatusbarTextColor(this);
        setContentView(R.layout.activity_lishi);
        init();
    }

    public void init() {

        nobooks = findViewById(R.id.nobooks);
        come_back = findViewById(R.id.come_back);
        lishiback = findViewById(R.id.lishiback);
        texttitle = findViewById(R.id.texttitle);
        select_text = findViewById(R.id.select_text);
        nullimg = findViewById(R.id.nullimg);
        booktype = findViewById(R.id.booktype);
        come_back.setOnClickListener(this);
        typetwo_lists_man = findViewById(R.id.typetwo_lists_man);
        adapter = new typeone_s(this, circles);
        typetwo_lists_man.setAdapter(adapter);
        // Every branch of getknowledge, including the catch, calls ApiUtils.closelogin, so this
        // call is paired whether the request succeeds, fails or throws.
        ApiUtils.getlogin(this, 1, "加载中", 60000);
        // Type "2" and PublicURL.USERID become the query that Get_Face_LiShi appends to
        // GET_SHUJIA.
        Get_Face_LiShi("2", PublicURL.USERID);

        typetwo_lists_man.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tap position i indexes circles directly. This works because the list has no
                // header rows and the adapter shows circles in order.
                Intent intent = new Intent(LiShiActivity.this, GetBooksActivity.class);
                intent.putExtra("bookname", circles.get(i).getBookName());
                intent.putExtra("authorname", circles.get(i).getAuthorName());
                intent.putExtra("jianjie", circles.get(i).getBookDesc());
                intent.putExtra("bookid", circles.get(i).getBookId());
                intent.putExtra("bookimg", circles.get(i).getPicUrl());
                intent.putExtra("lastIndexName", circles.get(i).getLastIndexName());
                intent.putExtra("BookStatus", circles.get(i).getBookStatus());
                intent.putExtra("catName", circles.get(i).getCatName());
                intent.putExtra("preContentUrl", circles.get(i).getPreContentUrl());
                intent.putExtra("booklisttype", "1");
                startActivity(intent);
            }
        });
        findViewById(R.id.toshucheng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes this screen first and then switches the main pager to page 1.
                // home_pager is a static field of MainActivity, so this needs MainActivity to have
                // been created.
                onBackPressed();
                MainActivity.home_pager.setCurrentItem(1);
            }
        });
        // When APP_STYLE is true this uses the back_color_baise background, black titles and the
        // feidie_baise image, and passes false to translucentStatusBar. When it is false this uses
        // back_color, white titles, feidie and true.
        if (PublicURL.APP_STYLE) {
            ApiUtils.translucentStatusBar(this, false);
            lishiback.setBackgroundColor(getResources().getColor(R.color.back_color_baise));
            booktype.setTextColor(getResources().getColor(R.color.look_book));
            texttitle.setTextColor(getResources().getColor(R.color.black));
            select_text.setTextColor(getResources().getColor(R.color.black));
            Glide.with(this).load(R.drawable.feidie_baise).into(nullimg);
        } else {

            ApiUtils.translucentStatusBar(this, true);
            lishiback.setBackgroundColor(getResources().getColor(R.color.back_color));
            booktype.setTextColor(getResources().getColor(R.color.zuizhe_color));
            texttitle.setTextColor(getResources().getColor(R.color.white));
            select_text.setTextColor(getResources().getColor(R.color.white));
            Glide.with(this).load(R.drawable.feidie).into(nullimg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.come_back:
                onBackPressed();
                break;
            default:
                break;
        }

    }

    /**
     * The blocking request runs on its own thread. The reply goes back through getknowledge so
     * that views are only touched on the main thread. A request that throws sends an empty message,
     * which closes the loading dialog.
     */
    private void Get_Face_LiShi(final String type, final String userId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // type is appended right after GET_SHUJIA with no separator, followed by the
                    // userId parameter. For example, type "2" and id "15" give GET_SHUJIA +
                    // "2&userId=15".
                    String data = type + "&userId=" + userId;
                    String result = PublicHttp.GETLOGIN(PublicURL.GET_SHUJIA + data);
                    // The reply string travels in Message.obj, and the handler treats a null obj
                    // as a failure.
                    Message message = new Message();
                    message.obj = result;
                    getknowledge.sendMessage(message);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    getknowledge.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    /**
     * Created during the activity's construction on the main thread, so this no-argument Handler
     * is bound to the main looper and handleMessage may update views.
     */
    public Handler getknowledge = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.obj != null) {
                    JSONObject json = new JSONObject(msg.obj.toString());
                    String code = json.getString("code");
                    // getString throws JSONException when the message key is absent, so such a
                    // reply goes to the catch below, which only closes the dialog.
                    json.getString("message");

                    // Only code "0" changes the list. Any other code just closes the dialog and
                    // leaves the rows already shown.
                    if (code.equals("0")) {
                        Gson gson = new Gson();
                        // Clearing and refilling the same list keeps the adapter's reference
                        // valid, and notifyDataSetChanged below then makes it redraw.
                        circles.clear();
                        shuJiaModel = gson.fromJson(msg.obj.toString(), ShuJiaModel.class);
                        circles.addAll(shuJiaModel.getData().getHisToShelf());
                        adapter.notifyDataSetChanged();
                        // An empty result shows the nobooks panel and hides the list. With zero
                        // entries, for example, only the empty-state image and text remain.
                        if (circles.size() > 0) {
                            nobooks.setVisibility(View.GONE);
                            typetwo_lists_man.setVisibility(View.VISIBLE);
                        } else {
                            nobooks.setVisibility(View.VISIBLE);
                            typetwo_lists_man.setVisibility(View.GONE);
                        }
                        ApiUtils.closelogin();
                    } else {

                        ApiUtils.closelogin();
                    }
                } else {
                    ApiUtils.closelogin();
                }
            } catch (Exception e) {
                ApiUtils.closelogin();
                e.printStackTrace();
            }
        }
    };

    /**
     * Being static, this adapter holds no hidden reference to the activity. It reads from the list
     * given to its constructor, which is the activity's circles, so refills appear after
     * notifyDataSetChanged.
     */
    public static class typeone_s extends BaseAdapter {
        private Context context;

        private List<ShuJiaModel.hisToShelf> data = new ArrayList<ShuJiaModel.hisToShelf>();

        public class ViewHolders {
            private TextView bookname;
            private ImageView bookimg;
            private TextView looktype;
            private TextView jianjie;
            private TextView ontext;
            private TextView lianzai;
        }

        public typeone_s(Context context, List<ShuJiaModel.hisToShelf> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the ListView then draws nothing.
            return data != null ? data.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return data != null ? data.get(position) : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a fresh item_bookstores row on each call without using convertView, so nothing
         * set for one book carries into another row. ViewHolders only groups the lookups.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_bookstores, null);
            ViewHolders viewHolder = new ViewHolders();
            viewHolder.bookname = view.findViewById(R.id.bookname);
            viewHolder.bookimg = view.findViewById(R.id.bookimg);
            viewHolder.looktype = view.findViewById(R.id.looktype);
            viewHolder.jianjie = view.findViewById(R.id.jianjie);
            viewHolder.lianzai = view.findViewById(R.id.lianzai);
            viewHolder.ontext = view.findViewById(R.id.ontext);
            // Only the title colour differs between schemes: black when APP_STYLE is true and
            // app_black otherwise. The description and progress text use zuizhe_color in both.
            if (PublicURL.APP_STYLE) {
                viewHolder.bookname.setTextColor(context.getResources().getColor(R.color.black));
                viewHolder.jianjie.setTextColor(context.getResources().getColor(R.color.zuizhe_color));
                viewHolder.looktype.setTextColor(context.getResources().getColor(R.color.zuizhe_color));
            } else {
                viewHolder.bookname.setTextColor(context.getResources().getColor(R.color.app_black));
                viewHolder.jianjie.setTextColor(context.getResources().getColor(R.color.zuizhe_color));
                viewHolder.looktype.setTextColor(context.getResources().getColor(R.color.zuizhe_color));
            }
            viewHolder.bookname.setText(data.get(position).getBookName());
            viewHolder.jianjie.setText(data.get(position).getBookDesc());
            // The progress line is a fixed prefix followed by the name that getPreContentName
            // returns.
            viewHolder.looktype.setText("阅读到 " + data.get(position).getPreContentName());
            // Glide loads the cover from getPicUrl into the row and falls back to error_logo if
            // loading fails.
            Glide.with(context).load(data.get(position).getPicUrl()).error(R.drawable.error_logo).into(viewHolder.bookimg);
            view.setTag(position);
            return view;
        }
    }
}
