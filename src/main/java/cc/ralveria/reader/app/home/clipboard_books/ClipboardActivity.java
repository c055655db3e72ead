/*
 * Shows a list of books passed in by intent under a fixed prompt title and routes clicks from it
 * to other screens. start packs the list into the intent, and onCreate reads it back, builds the
 * adapter over that same list object and attaches the click listeners. A row tap opens the book's
 * detail page. A tap on a row's read button comes back through onBookClick, which builds a book
 * record and hands it to the inherited pay check. The right-hand title view closes the screen and
 * broadcasts a shelf page change.
 */
package cc.ralveria.reader.app.home.clipboard_books;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.ralveria.base.config.ApiUrls;
import cc.ralveria.reader.res.ActivityHelper;
import cc.ralveria.reader.res.ResourceUtils;
import cc.ralveria.reader.app.QReaderBaseActivity;
import cc.ralveria.reader.bean.ClipboardBookInfo;
import cc.ralveria.reader.bean.QReaderBookInfo;
import cc.ralveria.reader.search.searhrersult.OpenBookActivity;
import cc.ralveria.reader.widget.HReaderListView;

import java.util.ArrayList;

public class ClipboardActivity extends OpenBookActivity implements
        ClipboardAdapter.OnBookClickListener {

    private RelativeLayout rootLayout;
    private LinearLayout backLayout;
    private TextView titleView;
    private TextView rightView;
    private HReaderListView listView;

    private ClipboardAdapter adapter;
    /**
     * Shared by reference with the adapter and BookItemClickListener, so positions from either one
     * index this same list; onCreate replaces this initial empty list.
     */
    ArrayList<ClipboardBookInfo> books = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(fLayoutId("activity_clipboard"));
        int id = ResourceUtils.getResourceId(getApplicationContext(), "id", "ll");
        setBarColorWithMargin(Color.parseColor("#1ca986"), findViewById(id));

        rootLayout = fView("rlRoot");
        backLayout = fView("hreader_ll_back");
        titleView = fView("hreader_tv_title");
        rightView = fView("tvRight");

        listView = fView("lv");

        // The extra comes back through Serializable, and a missing extra yields null. Null is
        // replaced by an empty list so the adapter and click lookups see zero rows instead of
        // failing.
        books = (ArrayList<ClipboardBookInfo>)getIntent().getSerializableExtra("books");
        if(books == null)books = new ArrayList<ClipboardBookInfo>();

        // The activity serves as both context and OnBookClickListener, so a tap on any row's read
        // button lands in onBookClick below.
        adapter = new ClipboardAdapter(this, books, this);
        listView.setAdapter(adapter);
        listView.setFocusable(false);

        rootLayout.setBackgroundColor(Color.parseColor("#1ca986"));
        backLayout.setVisibility(View.GONE);
        rightView.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new BackClickListener(this));

        listView.setOnItemClickListener(new BookItemClickListener(this));

        rightView.setOnClickListener(new ShelfSwitchListener(this));

        titleView.setText("您是不是想看这些书");
    }

    /**
     * The caller must be a QReaderBaseActivity, because the cast below throws ClassCastException
     * otherwise. A null list is allowed, since onCreate falls back to an empty one.
     */
    public static void start(Activity activity, ArrayList<ClipboardBookInfo> books) {
        Intent intent = new Intent(activity, ClipboardActivity.class);
        intent.putExtra("books", books);
        activity.startActivity(intent);
        QReaderBaseActivity qActivity = (QReaderBaseActivity) activity;
        ActivityHelper.setActivityAnim(activity, qActivity.fAnimId("hreader_push_left_in"), qActivity.fAnimId("hreader_push_left_out"));
    }

    /**
     * Builds a book record from the tapped row, with no update flagged and a cover URL derived
     * from the id, and passes it to checkBookPayInfo inherited from OpenBookActivity.
     */
    @Override
    public void onBookClick(int position) {
        QReaderBookInfo info = new QReaderBookInfo();
        info.mBookId = books.get(position).bookId;
        info.mBookName = books.get(position).bookName;
        info.mHasUpdate = 0;
        info.mCoverURL = ApiUrls.getCoverUrl(books.get(position).bookId);
        checkBookPayInfo(info);
    }
}
