/*
 * Screen that lists the books of one category with pull-to-refresh and paging. start() passes in
 * the category id and title. onCreate wires the views and triggers an automatic refresh. onRefresh
 * and onLoadmore both go through loadBooks, which asks MallDataLoader for a page at the computed
 * offset. CategoryBooksCallback then writes the results into books and updates the adapter and
 * refresh layout.
 */
package cc.ralveria.reader.app.home.page.classify.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.reader.helper.ReaderUtils;

import cc.ralveria.reader.res.ActivityHelper;
import cc.ralveria.reader.res.ResourceUtils;
import cc.ralveria.reader.app.QReaderApplication;
import cc.ralveria.reader.app.QReaderBaseActivity;
import cc.ralveria.reader.app.home.page.mall.BookListAdapter;
import cc.ralveria.reader.app.home.page.mall.MallDataLoader;
import cc.ralveria.reader.bean.QReaderBookInfo;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;

import base.ui.view.helper.StringBuilderFactory;

public class CategoryListActivity extends QReaderBaseActivity implements View.OnClickListener, OnRefreshLoadmoreListener {

    private LinearLayout backBtn;
    private TextView titleTxt;
    SmartRefreshLayout refreshLayout;
    private LinearLayout netWorkErroShow;
    private TextView reloadTxt;
    LinearLayout bookNone;
    private TextView questionTxt;
    ListView bookList;
    BookListAdapter adapter;
    private String categoryId;
    /**
     * Shared with BookListAdapter and filled by CategoryBooksCallback, which clears it on refresh
     * and appends to it on load-more.
     */
    ArrayList<QReaderBookInfo> books = new ArrayList<>();
    /**
     * -1 until the first request, and afterwards the offset of the last requested page.
     */
    private int offset = -1;
    /**
     * Number of books asked for per request. CategoryBooksCallback also uses it to detect the last
     * page.
     */
    int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(fLayoutId("activity_category_list"));
        int topViewId = ResourceUtils.getIdentifier(getApplicationContext(), "", "ll");
        setBarColorWithMargin(QReaderApplication.instance.getPrimaryColor(), findViewById(topViewId));
        backBtn = fView("hreader_ll_back");
        titleTxt = fView("hreader_tv_title");
        refreshLayout = fView("");
        netWorkErroShow = fView("");
        reloadTxt = fView("tvReload");
        bookNone = fView("llNone");
        questionTxt = fView("");
        bookList = fView("");
        adapter = new BookListAdapter(this, books);
        bookList.setAdapter(adapter);
        backBtn.setOnClickListener(new BackClickListener(this));
        refreshLayout.setOnRefreshLoadmoreListener(this);
        reloadTxt.setOnClickListener(this);
        questionTxt.setOnClickListener(this);
        bookList.setOnItemClickListener(new BookItemClickListener(this));
        // categoryId is read before autoRefresh below, so the first request already carries it.
        categoryId = getIntent().getStringExtra("categoryId");
        titleTxt.setText(getIntent().getStringExtra("title"));
        // Starts a refresh, which calls onRefresh and loads the first page.
        refreshLayout.autoRefresh();
    }

    public static void start(Activity activity, String categoryId, String categoryName) {
        Intent intent = new Intent(activity, CategoryListActivity.class);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("title", categoryName);
        activity.startActivity(intent);
        // The caller must be a QReaderBaseActivity or this cast throws. That class supplies the
        // slide-in and slide-out animation ids.
        QReaderBaseActivity qActivity = (QReaderBaseActivity) activity;
        ActivityHelper.overrideTransition(activity, qActivity.fAnimId("hreader_push_left_in"), qActivity.fAnimId("hreader_push_left_out"));
    }

    private void loadBooks(final int mode) {
        // Without a network, the error view is shown and both refresh indicators are closed. No
        // request is made and the current books are kept.
        if (!ReaderUtils.isNetworkAvailable(this)) {
            netWorkErroShow.setVisibility(View.VISIBLE);
            refreshLayout.finishRefresh(true);
            refreshLayout.finishLoadmore();
            return;
        }
        netWorkErroShow.setVisibility(View.GONE);
        // A refresh, or any request before the first one, starts at 0. A later load-more starts
        // after the books already held. For example, with 10 books loaded the next request asks
        // for offset 10 and count 10.
        if ((offset != -1) && (mode != 0))
            offset = books.size();
        else
            offset = 0;
        HashMap params = new HashMap();
        params.put("offset", "" + offset);
        params.put("count", "" + pageSize);
        MallDataLoader.loadBookList(this, params, categoryId, new CategoryBooksCallback(this, mode));
    }

    /**
     * Handles the reload text, which re-runs the refresh, and the question text, which opens a
     * dialog built from the title extra.
     */
    public void onClick(View v) {
        if (v.getId() == reloadTxt.getId()) {
            refreshLayout.autoRefresh();
        }
        if (v.getId() == questionTxt.getId()) {
            StringBuilder builder = StringBuilderFactory.newBuilder("");
            builder.append(getIntent().getStringExtra("title"));
            showQsDialog(builder.toString());
        }
    }


    public void onLoadmore(RefreshLayout refreshLayout) {
        loadBooks(1);
    }

    public void onRefresh(RefreshLayout refreshLayout) {
        loadBooks(0);
        // The refresh indicator is also scheduled to close after 3000 ms, so it closes even if no
        // result comes back.
        this.refreshLayout.finishRefresh(3000);
    }
}
