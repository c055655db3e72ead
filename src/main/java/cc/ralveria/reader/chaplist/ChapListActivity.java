/*
 * On create it shows a progress dialog and, on one background thread, fetches the book info and
 * then the chapter list; fetching the list also saves it for the reader. Back on the UI thread,
 * showChapters checks both results, sets the title and hands the chapters to the adapter. A row
 * tap passes the book and the chapter id to the inherited pay check. The inherited isFromNoChapt
 * flag picks which empty-list handler runs.
 */
package cc.ralveria.reader.chaplist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.reader.helper.ReaderUtils;
import cc.ralveria.reader.app.QReaderBaseActivity;
import cc.ralveria.reader.bean.QReaderBookInfo;
import cc.ralveria.reader.bean.QReaderChapInfo;
import cc.ralveria.reader.bean.QReaderChapListInfo;
import cc.ralveria.reader.bookstore.QRBookStoreProtocol;
import cc.ralveria.reader.bookstore.QRBookStoreUtils;
import cc.ralveria.reader.reader.ChapterListAdapter;
import cc.ralveria.reader.res.ActivityHelper;
import cc.ralveria.reader.search.searhrersult.OpenBookActivity;

import java.util.List;

/**
 * The chapter list of a book from the server; a tap opens that chapter through the pay check.
 */
public class ChapListActivity extends OpenBookActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private String bookId;
    private QReaderBookInfo bookInfo;
    private List<QReaderChapInfo> chapters;
    private ChapterListAdapter adapter;
    private TextView tvTitle;

    /**
     * The caller must be a QReaderBaseActivity, because its animation lookups supply the push-left
     * transition. Any other activity throws ClassCastException after the start.
     */
    public static void launch(Activity activity, String bookId, boolean isFromNoChapt) {
        Intent intent = new Intent(activity, ChapListActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("isFromNoChapt", isFromNoChapt);
        activity.startActivity(intent);
        ActivityHelper.overrideTransition(activity, ((QReaderBaseActivity) activity).fAnimId("hreader_push_left_in"),
                ((QReaderBaseActivity) activity).fAnimId("hreader_push_left_out"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(fLayoutId("activity_chap_list"));
        setBarColorWithMargin(fColor("primary"), fView("ll"));
        bookId = getIntent().getStringExtra("bookId");
        isFromNoChapt = getIntent().getBooleanExtra("isFromNoChapt", false);
        tvTitle = fView("hreader_tv_title");
        fView("hreader_ll_back").setOnClickListener(this);
        ListView lv = fView("lv");
        // The adapter starts with no chapters; they are set only once the fetch succeeds.
        adapter = new ChapterListAdapter(this, bookId, null, true);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);

        showProgressDialog("加载数据...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both requests run one after the other on this thread. A failed info request
                // leaves info null.
                final QReaderBookInfo info = QRBookStoreProtocol.parserJson2BookInfoFromInfo(
                        QRBookStoreUtils.getBookInfo(ChapListActivity.this, bookId, null));
                final QReaderChapListInfo chapList = QRBookStoreUtils.getChapterList(ChapListActivity.this, bookId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        showChapters(info, chapList);
                    }
                });
            }
        }).start();
    }

    /**
     * Either result being null counts as an error. An empty list calls noChaptAgain when this
     * screen was opened from the no-chapter flow, and noChapt with the book name otherwise, for
     * example on a first visit to a book without chapters.
     */
    private void showChapters(QReaderBookInfo info, QReaderChapListInfo chapList) {
        bookInfo = info;
        if (bookInfo == null || chapList == null) {
            noChaptError();
            return;
        }
        if (!ReaderUtils.hasChapters(chapList)) {
            if (isFromNoChapt) {
                noChaptAgain();
            } else {
                noChapt(bookInfo.mBookName);
            }
            return;
        }
        tvTitle.setText(bookInfo.mBookName);
        // chapters stays null until this line, so rows can be tapped only after a list with
        // chapters has arrived.
        chapters = chapList.getChapterinfos();
        adapter.setChaptersWithBook(chapters, bookId);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes chapters directly, matching the rows the adapter was given.
        checkBookPayInfo(bookInfo, chapters.get(position).getChapId());
    }

    @Override
    public void onClick(View view) {
        finish();
    }
}
