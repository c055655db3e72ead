/*
 * Screen that lists the search hits passed in the start intent, with a search box to search again.
 * Rows and keyword chips reach the adapter along with SearchResultHandler and KeywordClickHandler.
 * search runs SearchTasks with SearchResultCallback, and loadBookInfo fetches details with
 * BookInfoCallback.
 */
package cc.ralveria.reader.search.searhrersult;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cc.ralveria.reader.app.QReaderBaseActivity;
import cc.ralveria.reader.bean.QReaderBookInfo;
import cc.ralveria.reader.bookstore.QRBookStoreUtils;
import cc.ralveria.reader.res.ActivityHelper;
import cc.ralveria.reader.search.SearchTasks;

import java.util.ArrayList;

/**
 * Result list of a keyword search: rows open through the pay check, keyword chips search again.
 */
public class SearchResultActivity extends OpenBookActivity {

    /**
     * Keyword from the intent, shown in the search box.
     */
    String keyword;
    EditText searchEdit;
    View resultLayout;
    View emptyLayout;
    /**
     * Starts empty and is filled once in onCreate from the intent list; the adapter is built over
     * it.
     */
    ArrayList<QReaderBookInfo> bookList = new ArrayList<QReaderBookInfo>();
    SearchResultAdapter adapter;

    public static void start(Activity activity, String keyword, ArrayList<QReaderBookInfo> list, boolean isFromNoChapt) {
        Intent intent = new Intent(activity, SearchResultActivity.class);
        intent.putExtra("keyword", keyword);
        // The list travels as a Serializable extra, so the book objects must serialize.
        intent.putExtra("list", list);
        intent.putExtra("isFromNoChapt", isFromNoChapt);
        activity.startActivity(intent);
        // The caller must be a QReaderBaseActivity; the cast runs after startActivity, so a wrong
        // type throws after the new screen is already requested.
        QReaderBaseActivity context = (QReaderBaseActivity) activity;
        ActivityHelper.overrideTransition(activity, context.fAnimId("hreader_push_left_in"), context.fAnimId("hreader_push_left_out"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(fLayoutId("activity_search_result"));
        setBarColorWithMargin(fColor("primary"), fView("ll"));
        keyword = getIntent().getStringExtra("keyword");
        // Read from the intent before any book opens, since the pay check's no-chapter branch
        // consults it.
        isFromNoChapt = getIntent().getBooleanExtra("isFromNoChapt", false);
        // Unchecked cast; a missing extra leaves bookList empty, which shows the empty layout.
        ArrayList<QReaderBookInfo> list = (ArrayList<QReaderBookInfo>) getIntent().getSerializableExtra("list");
        if (list != null) {
            bookList.addAll(list);
        }
        searchEdit = fView("etSearch");
        resultLayout = fView("lvResult");
        emptyLayout = fView("llEmpty");
        searchEdit.setText(keyword);
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        adapter = new SearchResultAdapter(this, new SearchResultHandler(this), bookList, new KeywordClickHandler(this));
        ((ListView) resultLayout).setAdapter(adapter);
        // Visibility is set only here, from the initial list.
        resultLayout.setVisibility(bookList.isEmpty() ? View.GONE : View.VISIBLE);
        emptyLayout.setVisibility(bookList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    void search(String keyword) {
        // The progress dialog is shown before the request starts.
        showProgressDialog("加载数据...");
        SearchTasks.searchBooks(this, keyword, new SearchResultCallback(this));
    }

    void loadBookInfo(String bookId) {
        // No dialog is shown here; the callback receives the book id as well.
        QRBookStoreUtils.getBookDetailInfo(this, bookId, new BookInfoCallback(this, bookId));
    }
}
