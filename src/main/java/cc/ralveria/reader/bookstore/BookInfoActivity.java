/*
 * Shows one book's detail page: starActivity packs the book id, pid, type, key and name into the
 * intent, onCreate binds views, and an automatic refresh calls onRefresh. When the network is up,
 * getBookInfo(-1) fetches JSON, parses it into bookInfo, fills the text, cover and blurred header,
 * then loads related books into the grid. The Read and Add-to-shelf buttons use bookInfo when
 * already loaded, or fetch it with mode 0 or 1 and act in the callback. The title bar fades in
 * with scrolling, and a description longer than four lines collapses behind a tap toggle.
 */
package cc.ralveria.reader.bookstore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.reader.helper.ReaderUtils;
import cc.ralveria.base.config.ApiUrls;
import cc.ralveria.base.config.BookUrls;
import cc.ralveria.reader.res.ActivityHelper;
import cc.ralveria.reader.res.ResourceUtils;
import cc.ralveria.reader.app.AppPrefs;
import cc.ralveria.reader.app.BookTasks;
import cc.ralveria.reader.app.QReaderApplication;
import cc.ralveria.reader.app.QReaderBaseActivity;
import cc.ralveria.reader.bean.QReaderBookInfo;
import cc.ralveria.reader.chaplist.ChapListActivity;
import cc.ralveria.reader.search.searhrersult.OpenBookActivity;
import cc.ralveria.reader.widget.CustomScrollView;
import cc.ralveria.reader.widget.FontView;
import cc.ralveria.reader.widget.HReaderGridView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.picasso.Picasso;
import com.tendcloud.tenddata.ac;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BookInfoActivity extends OpenBookActivity implements OnRefreshListener,View.OnClickListener{

    private ImageView imgHeader;
    private FontView fvBack;
    private TextView tvTitle;
    private RelativeLayout rlRead;
    private RelativeLayout rlAddShelf;
    private CustomScrollView scrollView;
    private SmartRefreshLayout srl;
    private LinearLayout llNoNet;
    private TextView tvReload;
    private RelativeLayout rlTitle;
    private TextView tvShelf;
    /**
     * Null until a getBookInfo callback parses a response; onClick tests it to decide whether to
     * fetch first.
     */
    private QReaderBookInfo bookInfo;
    private ImageView imgBook;
    private HReaderGridView gv;
    private TextView tvBookName;
    private TextView tvAuth;
    private TextView tvWordNum;
    private TextView tvStatus;
    private TextView tvPrice;
    private TextView tvOpenVip;
    private TextView tvDesc;
    private FontView fvAllDesc;
    private TextView tvChapNum;
    private LinearLayout llChap;
    private String bookId;
    private String bookName;
    private String pid;
    /**
     * Decides which extra request field getBookInfo sends: pid for "2", key for "3".
     */
    private String type;
    private String key;




    /**
     * Asks BookTasks for related books; the callback ends the refresh spinner that getBookInfo(-1)
     * left running, and fills the grid only when the result is non-empty.
     */
    private void addLikeBook(){

        BookTasks.findBooksByKey(this, new BookTasks.FindBookWithKeyCallback() {

            @Override
            public void result(final ArrayList<QReaderBookInfo> finalBookInfos) {

                srl.finishRefresh();
                if (finalBookInfos!=null && finalBookInfos.size()>0){

                    AdapterBookInfoHot adapter = new AdapterBookInfoHot(BookInfoActivity.this,finalBookInfos);
                    gv.setAdapter(adapter);
                    gv.setFocusable(false);
                    // Tapping a related book opens a new detail page for it on top of this one.
                    gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                            // Reads from the captured result list, not from the field of the same
                            // name.
                            QReaderBookInfo bookInfo = finalBookInfos.get(i);
                            if (!TextUtils.isEmpty(bookInfo.mBookId)) {


                                final Context context = getApplicationContext();
                                // Any exception while recording the click is only printed, so a
                                // logging failure never stops the page from opening.
                                try {
                                    /*
                                   talking data  点击图书详情 → (bookID); bookId
                                    */
                                    String bookId = bookInfo.mBookId;
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("bookID", bookId);

                                    AppPrefs.logDebug("samTest", "onEventBookInfoClickBook bookID:" + bookId);
                                    ac.a(context, "detail_click", "test", params, com.tendcloud.tenddata.c.d);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The book id is passed as both bookId and pid with type "2", so
                                // the new page's getBookInfo sends that pid.
                                starActivity(BookInfoActivity.this,bookInfo.mBookId,bookInfo.mBookId,"2",null,bookInfo.mBookName);
                            }
                        }
                    });
                }
            }

        });

    }

    /**
     * Needs bookInfo to be non-null; called only after a successful parse in getBookInfo mode -1.
     */
    private void initBookInfo(){
        tvTitle.setText(bookInfo.mBookName);
        tvBookName.setText(bookInfo.mBookName);
        tvAuth.setText(bookInfo.mBookAuthor);
        tvWordNum.setText(bookInfo.words);
        tvStatus.setText(bookInfo.bookStatus);
        tvDesc.setText(bookInfo.mBookDes);
        // String concatenation makes this the CharSequence overload; an int passed directly would
        // be read as a string resource id.
        tvChapNum.setText(bookInfo.mChapIdlast+"");

        String urlImg;
        // Same cover URL rules as the hot-books adapter, including rewriting the field on the
        // bean.
        if (!TextUtils.isEmpty(bookInfo.mCoverURL)) {
            if (bookInfo.mCoverURL.contains("/thumb")) {
                bookInfo.mCoverURL = bookInfo.mCoverURL.replace("/thumb", "");
            }
            if (bookInfo.mCoverURL.startsWith("http")) {
                if (!bookInfo.mCoverURL.contains("")) {
                    urlImg = ApiUrls.getCoverUrl(bookInfo.mBookId);
                } else {
                    bookInfo.mCoverURL = bookInfo.mCoverURL.substring(bookInfo.mCoverURL.indexOf(""));
                    urlImg = (bookInfo.mCoverURL.startsWith("/")? QReaderApplication.instance.getImageUrl():QReaderApplication.instance.getImageUrl()+"/") + bookInfo.mCoverURL;
                }
            } else {
                urlImg = (bookInfo.mCoverURL.startsWith("/")? QReaderApplication.instance.getImageUrl():QReaderApplication.instance.getImageUrl()+"/") + bookInfo.mCoverURL;
            }
        } else {
            urlImg = ApiUrls.getCoverUrl(bookInfo.mBookId);
        }

        int idImage = ResourceUtils.getResId(this,"drawable","img_book_none");
        // The header is decoded at 50 by 50 before BlurTransformation runs, keeping the blur input
        // small.
        try {
            Picasso.with(this)
                    .load(urlImg)
                    .error(idImage)
                    .resize(50, 50)
                    .transform(new BlurTransformation(this))
                    .into(imgHeader);
        } catch (Exception e) {
            e.printStackTrace();
            imgHeader.setBackgroundColor(Color.parseColor(""));
        }

        // The cover thumbnail loads the same URL at full size without the blur.
        Picasso.with(this).load(urlImg).error(idImage).into(imgBook);

        // Posting defers the check until after layout, when getLineCount reports the wrapped line
        // count instead of zero.
        tvDesc.post(new Runnable() {
            @Override
            public void run() {
                // The measured count is saved so the expand toggle in onClick can restore the full
                // height.
                lines = tvDesc.getLineCount();
                // Only descriptions over four lines get the collapse, the tap handler and the
                // expand icon; shorter ones stay fully shown.
                if (lines > 4){
                    tvDesc.setOnClickListener(BookInfoActivity.this);
                    isOpen = false;
                    tvDesc.setLines(4);
                    tvDesc.setEllipsize(TextUtils.TruncateAt.END);
                    fvAllDesc.setVisibility(View.VISIBLE);
                } else {
                    fvAllDesc.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Reads the two flags that onClick passes on when opening the chapter list.
     */
    private void initData() {
        isFromNoChapt = getIntent().getBooleanExtra("isFromNoChapt", false);
        isFromSearch = getIntent().getBooleanExtra("isFromSearch", false);
    }

    private void initListener() {
        srl.setOnRefreshListener(this);
        tvReload.setOnClickListener(this);

        fvBack.setOnClickListener(this);
        rlRead.setOnClickListener(this);
        tvOpenVip.setOnClickListener(this);
        llChap.setOnClickListener(this);

        // Fades the title bar and title text in as the page scrolls down.
        scrollView.setListener(new CustomScrollView.OnScrollListener() {
            @Override
            public void onScrollDown() {
                e("down");
            }

            @Override
            public void onScrollUp() {
                e("");
            }

            @Override
            public void scrollHeight(int y) {
                float alpha = 0;
                if (y > 0) {
                    // Whatever is set here is overwritten by the alpha-scaled colors set below on
                    // the same call.
                    setTitleBarColor(fColorId("primary"));

                    tvTitle.setTextColor(fColor("white"));
                }
                // Alpha grows linearly over the first 450 pixels, clamped to 0 through 1; y = 225
                // gives 0.5, so an alpha byte of 127.
                alpha = (0.0f + y) / 450;
                if (alpha > 1) {
                    alpha = 1;
                }
                if (alpha < 0) {
                    alpha = 0;
                }


                setTitleBarColor(ResourceUtils.withAlpha(ContextCompat.getColor(BookInfoActivity.this, fColorId("primary")),
                        (int) (alpha * 255)));

                tvTitle.setTextColor(ResourceUtils.withAlpha(ContextCompat.getColor(BookInfoActivity.this, fColorId("white")),
                        (int) (alpha * 255)));

            }
        });
    }

    /**
     * Must run after setContentView because each view is looked up by name in the inflated layout.
     */
    private void initView() {
        setBarColorWithoutMargin(0);

        fvBack = fView("fvBack");
        tvTitle = fView("tvTitle");
        rlRead = fView("rlRead");
        rlAddShelf = fView("rlAddShelf");
        scrollView = fView("scrollView");
        srl = fView("");
        llNoNet = fView("");
        tvReload = fView("tvReload");
        rlTitle = fView("rlTitle");
        tvShelf = fView("tvShelf");
        imgHeader = fView("imgHeader");
        imgBook = fView("imgBook");
        tvBookName = fView("tvBookName");
        tvAuth = fView("tvAuth");
        tvWordNum = fView("tvWordNum");
        tvStatus = fView("tvStatus");
        tvPrice = fView("tvPrice");
        tvOpenVip = fView("tvOpenVip");
        tvDesc = fView("tvDesc");
        fvAllDesc = fView("fvAllDesc");
        tvChapNum = fView("tvChapNum");
        llChap = fView("llChap");
        gv = fView("");

        // The title starts invisible and is faded in by the scroll listener.
        tvTitle.setTextColor(fColor("transparent"));

        bookId = getIntent().getStringExtra("bookId");
        bookName = getIntent().getStringExtra("bookName");
        pid = getIntent().getStringExtra("pid");
        type = getIntent().getStringExtra("type");
        key = getIntent().getStringExtra("key");
        tvTitle.setText(bookName);


        // A result of "1" means the book is already on the shelf: the button gets the added look
        // and no click handler; otherwise it stays clickable.
        if (isExistBookShelf(bookId).equals("1")) {
            tvShelf.setText("");
            tvShelf.setTextColor(fColor("per38Black"));
            rlAddShelf.setBackgroundResource(fDrawableId("border_bookinfo_add_has"));
            rlAddShelf.setOnClickListener(null);

        } else {
            tvShelf.setText("");
            tvShelf.setTextColor(fColor("per54Black"));
            rlAddShelf.setOnClickListener(this);
        }



        // Starts the first load, which reaches onRefresh and then getBookInfo(-1).
        srl.autoRefresh();
    }

    private void openBook(){
        // checkBookPayInfo is inherited from OpenBookActivity; the read is then recorded through
        // ReaderUtils.
        checkBookPayInfo(bookInfo);

        ReaderUtils.trackRead(this, bookInfo.mBookId, "");
    }



    /**
     * Same as the full overload with both source flags false.
     */
    public static void starActivity(Activity activity, String bookId, String pid, String type, String key, String bookName) {
        starActivity(activity,bookId,pid,type,key,bookName,false,false);
    }

    public static void starActivity(Activity activity, String bookId, String pid, String type, String key, String bookName,boolean isFromNoChapt,boolean isFromSearch) {

        // A null activity is ignored without starting anything.
        if (activity==null) return;
        Intent intent = new Intent(activity, BookInfoActivity.class);
        intent.putExtra("pid", pid);
        intent.putExtra("type", type);
        intent.putExtra("key", key);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookName", bookName);
        intent.putExtra("isFromNoChapt", isFromNoChapt);
        intent.putExtra("isFromSearch", isFromSearch);
        activity.startActivity(intent);
        // The caller must be a QReaderBaseActivity, since it is cast to resolve the slide-in
        // animation ids.
        ActivityHelper.overrideTransition(activity, ((QReaderBaseActivity) activity).fAnimId("hreader_push_left_in"), ((QReaderBaseActivity) activity).fAnimId("hreader_push_left_out"));

    }


    /**
     * Plays the right-push transition on close, mirroring the left-push used when opening.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityHelper.overrideTransition(BookInfoActivity.this,
                ResourceUtils.getResId(getApplicationContext(), "anim", "hreader_push_right_in"),
                ResourceUtils.getResId(getApplicationContext(), "anim", "hreader_push_right_out"));
    }

    /**
     * @param mType   0 打开书 1 加入书架 -1
     */
    public void getBookInfo(final int mType) {
        // Requires the type extra; pid is added only for type "2" and key only for type "3".
        Map<String, String> mapParas = new HashMap<String, String>();
        mapParas.put("type", type);
        if (type.equals("2")){
            mapParas.put("pid", pid);
        }
        if (type.equals("3")){
            mapParas.put("key", key);
        }

        QRBookStoreUtils.bookInfo(this,bookId,mapParas, new QRBookStoreUtils.GetBookInfoCallback() {
            @Override
            public void result(String json) {
                if (!TextUtils.isEmpty(json)) {
                    bookInfo = QRBookStoreProtocol.parserJson2BookInfoFromInfo(json);
                    // A response that cannot be parsed ends the refresh and leaves bookInfo null,
                    // so later taps fetch again.
                    if (bookInfo == null) {
                        srl.finishRefresh();
                        Toast.makeText(BookInfoActivity.this, "", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Mode -1 leaves the spinner running; addLikeBook's callback finishes it.
                    if (mType == -1) {
                        initBookInfo();

                        addLikeBook();

                    } else if (mType == 0) {
                        srl.finishRefresh();
                        openBook();

                    } else if (mType == 1) {
                        srl.finishRefresh();
                        // After adding, the button is locked in its added state and a broadcast
                        // named from the package name lets shelf views reload.
                        add_booktoshelf(bookInfo);
                        tvShelf.setText("");
                        tvShelf.setTextColor(fColor("per38Black"));
                        rlAddShelf.setBackgroundResource(fDrawableId("border_bookinfo_add_has"));
                        rlAddShelf.setOnClickListener(null);

                        sendBroadcast(new Intent(getPackageName()+"BookShelfBoradCastReceiver_UpdateBookShelf"));
                    }


                } else {
                    // An empty response ends the refresh and shows a toast without touching
                    // bookInfo.
                    srl.finishRefresh();
                    Toast.makeText(BookInfoActivity.this, "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }



    @Override
    public void onClick(View view) {
        // Each check compares the clicked view's id separately, so handlers do not depend on each
        // other.
        if (view.getId() == tvOpenVip.getId()) {
            TransparentBarActivity.starActivity(this, BookUrls.getUrl("vip"));
        }
        if (view.getId() == llChap.getId()) {
            // Coming from search always opens the chapter list with the flag set to true, whatever
            // isFromNoChapt holds.
            if (isFromSearch){
                ChapListActivity.launch(this, bookId,true);
            } else {
                ChapListActivity.launch(this, bookId,isFromNoChapt);
            }
        }
        if (view.getId() == tvReload.getId()){
            srl.autoRefresh();
        }
        if (view.getId() == rlRead.getId()) {
            if (bookInfo == null) {
                getBookInfo(0);
            } else {
                openBook();
            }
        }
            // This branch repeats the mode-1 callback's shelf update and broadcast; the two copies
            // must be kept in step.
            if (view.getId() == rlAddShelf.getId()) {
                if (bookInfo == null) {
                getBookInfo(1);
            } else {

                add_booktoshelf(bookInfo);

                tvShelf.setText("");
                tvShelf.setTextColor(fColor("per38Black"));
                rlAddShelf.setBackgroundResource(fDrawableId("border_bookinfo_add_has"));
                rlAddShelf.setOnClickListener(null);

                sendBroadcast(new Intent(getPackageName()+"BookShelfBoradCastReceiver_UpdateBookShelf"));
            }
        }
        if (view.getId()==fvBack.getId()){
            finish();
        }
        // Only wired when the description exceeded four lines; toggles between four ellipsized
        // lines and the saved full count.
        if (view.getId() == tvDesc.getId()) {
            if (isOpen) {
                isOpen = false;
                tvDesc.setLines(4);
                tvDesc.setEllipsize(TextUtils.TruncateAt.END);
                fvAllDesc.setVisibility(View.VISIBLE);
            } else {
                isOpen = true;
                tvDesc.setLines(lines);
                fvAllDesc.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Layout first, then views, listeners and intent flags; initView already starts the refresh.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(fLayoutId("activity_book_info"));

        initView();
        initListener();
        initData();
    }

    /**
     * With no network the offline panel shows and the spinner stops at once; otherwise the book is
     * fetched in mode -1.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (!ReaderUtils.isNetworkAvailable(this)) {
            llNoNet.setVisibility(View.VISIBLE);

            srl.finishRefresh();
        } else {
            llNoNet.setVisibility(View.GONE);
            getBookInfo(-1);
        }
        // Always schedules a finish after 3000 ms, so the spinner closes even if no callback
        // arrives.
        srl.finishRefresh(3000);
    }


    /**
     * Paints the title bar with the given value as a color, not as a resource id.
     */
    public void setTitleBarColor(int colorId) {
        rlTitle.setBackgroundColor(colorId);
    }

    /**
     * True while the full description is shown.
     */
    boolean isOpen = false;
    /**
     * Line count measured in initBookInfo; used to expand the description.
     */
    private int lines = 4;


}
