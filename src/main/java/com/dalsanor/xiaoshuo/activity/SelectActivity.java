/*
 * Shows search results in the same layout as the shelf screen, with a new title and empty-state
 * text. init reads a ready-made request address from the "url" intent extra, builds the list and
 * starts Get_Face_Select. That method fetches the address on a background thread and posts the
 * reply to the getknowledge handler. The handler parses the reply into SelectModel on the main
 * thread, refills circles in place from data.book.list and refreshes the adapter. It shows the
 * empty panel when nothing came back and closes the getlogin dialog on every path, and tapping a
 * result opens GetBooksActivity with that book's details.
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
import com.dalsanor.xiaoshuo.model.SelectModel;
import com.dalsanor.xiaoshuo.url.PublicURL;
import com.dalsanor.xiaoshuo.util.ApiUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SelectActivity extends BaseActivity implements View.OnClickListener {
    private ImageView come_back;
    private ListView typetwo_lists_man;
    /**
     * Shared by reference with the adapter. It is only cleared and refilled, so the adapter always
     * sees current results.
     */
    private ArrayList<SelectModel.list> circles = new ArrayList<>();
    public SelectModel selectModel;
    /**
     * Starts as "", but init overwrites it with the "url" extra, which is null if the caller did
     * not send one.
     */
    private String path = "";
    private LinearLayout nobooks;
    private LinearLayout lishiback;
    private ImageView nullimg;
    private TextView texttitle;
    private TextView select_text;
    private TextView booktype;
    private SelectActivity.typeone_s adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApiUtils.SetStatusbarTextColor(this);
        // Reuses activity_lishi, so every view id looked up in init comes from that layout. The
        // title and empty-state text are then replaced.
        setContentView(R.layout.activity_lishi);
        init();
    }

    public void init() {
        path = getIntent().getStringExtra("url");
        lishiback = findViewById(R.id.lishiback);
        nobooks = findViewById(R.id.nobooks);
        texttitle = findViewById(R.id.texttitle);
        select_text = findViewById(R.id.select_text);
        texttitle.setText("搜索结果");
        select_text.setText("空空如也");
        come_back = findViewById(R.id.come_back);
        booktype = findViewById(R.id.booktype);
        nullimg = findViewById(R.id.nullimg);
        come_back.setOnClickListener(this);
        typetwo_lists_man = findViewById(R.id.typetwo_lists_man);
        adapter = new SelectActivity.typeone_s(this, circles);
        typetwo_lists_man.setAdapter(adapter);
        // Every branch of getknowledge, including the catch, calls ApiUtils.closelogin, which
        // pairs with this call.
        ApiUtils.getlogin(this, 1, "加载中", 60000);
        Get_Face_Select("2", PublicURL.USERID);

        typetwo_lists_man.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes circles directly, because the adapter shows that same list in
                // order with no header rows.
                Intent intent = new Intent(SelectActivity.this, GetBooksActivity.class);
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
                // Finishes this screen and then switches MainActivity's static home_pager to page
                // 1, so MainActivity must already have been created.
                onBackPressed();
                MainActivity.home_pager.setCurrentItem(1);
            }
        });
        // APP_STYLE picks between the same two colour schemes as the shelf screen, with
        // translucentStatusBar given the opposite flag.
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

    private void Get_Face_Select(final String type, final String userId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Logs the full request address before the request is made.
                    ApiUtils.SetLog("path=" + path);
                    // The address is requested exactly as it arrived in the intent; nothing is
                    // appended here.
                    String result = PublicHttp.GETLOGIN(path);
                    Message message = new Message();
                    message.obj = result;
                    // The reply string travels in Message.obj, and the handler treats a null obj
                    // as a failure.
                    getknowledge.sendMessage(message);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    getknowledge.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    /**
     * Created on the main thread while the activity is constructed, so handleMessage runs on the
     * main looper and may update views.
     */
    public Handler getknowledge = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.obj != null) {
                    JSONObject json = new JSONObject(msg.obj.toString());
                    String code = json.getString("code");
                    // getString throws when the message key is absent, which sends the reply to
                    // the catch below.
                    json.getString("message");

                    // Only code "0" replaces the results. Any other code just closes the dialog.
                    if (code.equals("0")) {
                        Gson gson = new Gson();
                        circles.clear();
                        selectModel = gson.fromJson(msg.obj.toString(), SelectModel.class);
                        // Results sit under data.book.list. If the data or book object is absent,
                        // Gson leaves that field null, this call chain throws, and the catch
                        // closes the dialog.
                        circles.addAll(selectModel.getData().getBook().getList());
                        adapter.notifyDataSetChanged();
                        // No results shows the nobooks panel, whose text init set, and hides the
                        // list.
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
     * A static adapter over the list passed in, which is the activity's circles, so it redraws
     * from that list after notifyDataSetChanged.
     */
    public static class typeone_s extends BaseAdapter {
        private Context context;

        private List<SelectModel.list> data = new ArrayList<SelectModel.list>();

        public class ViewHolders {
            private TextView bookname;
            private ImageView bookimg;
            private TextView looktype;
            private TextView jianjie;
            private TextView ontext;
            private TextView lianzai;
        }

        public typeone_s(Context context, List<SelectModel.list> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row for every call without using convertView, so no value carries
            // over from another result.
            View view = LayoutInflater.from(context).inflate(R.layout.item_bookstores, null);
            ViewHolders viewHolder = new ViewHolders();
            viewHolder.bookname = view.findViewById(R.id.bookname);
            viewHolder.bookimg = view.findViewById(R.id.bookimg);
            viewHolder.looktype = view.findViewById(R.id.looktype);
            viewHolder.jianjie = view.findViewById(R.id.jianjie);
            viewHolder.lianzai = view.findViewById(R.id.lianzai);
            viewHolder.ontext = view.findViewById(R.id.ontext);
            // Only the title colour switches here: black when APP_STYLE is true, white otherwise.
            if (PublicURL.APP_STYLE) {
                viewHolder.bookname.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                viewHolder.bookname.setTextColor(context.getResources().getColor(R.color.white));
            }
            viewHolder.bookname.setText(data.get(position).getBookName());
            // The row's views hold different fields from the shelf screen: jianjie shows the
            // author, looktype the description and lianzai the category name.
            viewHolder.jianjie.setText(data.get(position).getAuthorName());
            viewHolder.looktype.setText(data.get(position).getBookDesc());
            viewHolder.lianzai.setText(data.get(position).getCatName());
            // Glide loads the cover from getPicUrl into the row and shows error_logo if loading
            // fails.
            Glide.with(context).load(data.get(position).getPicUrl()).error(R.drawable.error_logo).into(viewHolder.bookimg);
            view.setTag(position);
            return view;
        }
    }
}
