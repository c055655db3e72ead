/*
 * PageLoader draws pages into two shared bitmaps, the current page and the next page, and
 * PageTurnView animates between them on touch or on a page or chapter turn. A chapter is read from
 * its file on disk. When the file is missing, loadChapterWithPayCheck asks for the pay status of a
 * VIP chapter, then either downloads a paid or free chapter or opens the order page. The chapter
 * list comes from the local copy or from the server and drives the drawer and the next and
 * previous chapter lookups. After every chapter open and page turn, the position is saved through
 * ReaderUtils.
 */
package cc.ralveria.reader.reader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import app.reader.helper.ReaderUtils;
import cc.ralveria.base.config.ApiUrls;
import cc.ralveria.base.config.BookUrls;
import cc.ralveria.base.config.ReaderPreferences;
import cc.ralveria.net.HttpUtil;
import cc.ralveria.reader.app.AppPrefs;
import cc.ralveria.reader.app.QReaderBaseActivity;
import cc.ralveria.reader.bean.QReaderBookInfo;
import cc.ralveria.reader.bean.QReaderChapInfo;
import cc.ralveria.reader.bean.QReaderChapListInfo;
import cc.ralveria.reader.bean.QReaderChapPayStatus;
import cc.ralveria.reader.bookstore.QRBookStoreProtocol;
import cc.ralveria.reader.bookstore.QRBookStoreUtils;
import cc.ralveria.reader.bookstore.QRPurchaseWebActivity;
import cc.ralveria.reader.res.CommonUtils;
import cc.ralveria.reader.res.ResourceUtils;
import cc.ralveria.reader.setting.ReaderSettingActivity;
import cc.ralveria.reader.widget.FontView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * The reading screen: one chapter file at a time paged by PageLoader and shown by PageTurnView,
 * with the chapter drawer and the menus (settings, brightness, font style).
 */
public class HReaderBookActivity extends QReaderBaseActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Page height used for the page bitmaps. It must be set before setupReader runs, as this class
     * only reads it.
     */
    int screenHeight;
    /**
     * Measured width of the reader layout, taken in setupReader. onTouch also uses it to split
     * taps into thirds.
     */
    int screenWidth;
    QReaderBookInfo bookInfo;
    String bookId;
    /**
     * Id of the chapter on screen. The next and previous chapters are looked up as chapterId plus
     * or minus one.
     */
    int chapterId;
    String chapterName;
    /**
     * Position in the chapter file where the current page starts, as given by
     * pageLoader.getBufBegin. It is saved with the chapter and reused when the font changes.
     */
    int lastOffset;
    PageLoader pageLoader;
    /**
     * Null until the local list is read or the server answers. The menus and chapter lookups check
     * it for null.
     */
    QReaderChapListInfo chapterListInfo;
    DrawerLayout drawerLayout;

    private PageTurnView pageTurnView;
    private ScreenKeepOnHelper screenKeepOnHelper;
    private ChapterListAdapter chapterListAdapter;
    /**
     * Copy of the last ACTION_DOWN event; move and up events measure the drag from it.
     */
    private MotionEvent downEvent;
    private ListView chapterList;
    private LinearLayout topMenu, bottomMenu, settingMenu, lightMenu, fontMenu;
    private TextView titleView, fontSizeView, nightLabel, followLabel, fontProgress;
    private FontView nightIcon, lightIcon;
    private SeekBar lightSeek, lightSeekSet;
    private Switch lightSwitch;
    private HorizontalScrollView fontScroll;
    /**
     * Nine background swatches and nine font tabs, indexed like the reader background index and
     * the font name array.
     */
    private View[] bgViews = new View[9];
    private View[] fontTabs = new View[9];

    /**
     * Finishes the calling activity when it is itself a reader, so a reader started from a reader
     * replaces it instead of stacking a second one.
     */
    public static void start(Activity context, QReaderBookInfo bookInfo, String bookId, int chapId, String chapName, int offset) {
        Intent intent = new Intent(context, HReaderBookActivity.class);
        intent.putExtra("bookInfo", bookInfo);
        intent.putExtra("bookId", bookId);
        intent.putExtra("chapId", chapId);
        intent.putExtra("chapName", chapName);
        intent.putExtra("offset", offset);
        context.startActivity(intent);
        if (context instanceof HReaderBookActivity) {
            context.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(fLayoutId("hreader_book_act"));
        screenKeepOnHelper = new ScreenKeepOnHelper(this);
        drawerLayout = fView("drawer_layout");
        RelativeLayout root = fView("rl_reader");
        root.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutHeightListener(this, root));
        chapterList = fView("lv_chapter");
        chapterList.setOnItemClickListener(new ChapterItemClickListener(this));
        topMenu = fView("ll_top");
        bottomMenu = fView("ll_bottom");
        settingMenu = fView("ll_setting_menu");
        lightMenu = fView("ll_light_menu");
        fontMenu = fView("ll_font_menu");
        titleView = fView("tv_title");
        fontSizeView = fView("tv_font_size");
        nightIcon = fView("fv_night_set");
        nightLabel = fView("tv_night_set");
        lightIcon = fView("fv_light_set");
        followLabel = fView("tv_follow_set");
        fontProgress = fView("tv_font_progress");
        lightSeek = fView("sb_light");
        lightSeekSet = fView("sb_light_set");
        lightSwitch = fView("switch_light");
        fontScroll = fView("hsv_font");
        // Views are found by the names v_bg0 to v_bg8 and tv_font0 to tv_font8, so the layout must
        // define all eighteen.
        for (int i = 0; i < 9; i++) {
            bgViews[i] = fView("v_bg" + i);
            fontTabs[i] = fView("tv_font" + i);
        }
        TextView report = fView("tv_report"), catalog = fView("tv_catalog"), nextChapter = fView("tv_next_chapter");
        FontView back = fView("fv_back"), font = fView("fv_font"), set = fView("fv_set");
        FontView light = fView("fv_light"), setting = fView("fv_setting"), night = fView("fv_night");
        FontView followIcon = fView("fv_follow_light");
        View[] b = bgViews, t = fontTabs;

        back.setOnClickListener(this);
        report.setOnClickListener(this);
        set.setOnClickListener(this);
        catalog.setOnClickListener(this);
        font.setOnClickListener(new FontStyleMenuListener(this));
        fView("tv_font_style").setOnClickListener(new FontStyleMenuListener(this));
        fView("tv_next_page").setOnClickListener(new ReaderPageTurnListener(this));
        nextChapter.setOnClickListener(new NextChapterListener(this));
        light.setOnClickListener(new LightMenuListener(this));
        setting.setOnClickListener(new SettingsMenuListener(this));
        night.setOnClickListener(new DayNightSwitchListener(this, night));
        fView("tv_font_jian").setOnClickListener(new FontSizeDecreaseListener(this, fontSizeView));
        fView("tv_font_jia").setOnClickListener(new FontSizeIncreaseListener(this, fontSizeView));
        nightLabel.setOnClickListener(new NightModeClickListener(this, nightIcon, nightLabel));
        b[1].setOnClickListener(new BackgroundOneClickListener(this, b[0], b[1], b[2], b[3], b[4], b[5], b[6], b[7], b[8], bottomMenu, catalog, nextChapter, light, setting, night));
        b[2].setOnClickListener(new BackgroundTwoClickListener(this, b[0], b[1], b[2], b[3], b[4], b[5], b[6], b[7], b[8], bottomMenu, catalog, nextChapter, light, setting, night));
        b[3].setOnClickListener(new BackgroundThreeClickListener(this, b[0], b[1], b[2], b[3], b[4], b[5], b[6], b[7], b[8], bottomMenu, catalog, nextChapter, light, setting, night));
        b[4].setOnClickListener(new BackgroundFourClickListener(this, b[0], b[1], b[2], b[3], b[4], b[5], b[6], b[7], b[8], bottomMenu, catalog, nextChapter, light, setting, night));
        b[5].setOnClickListener(new BackgroundFiveClickListener(this, b[0], b[1], b[2], b[3], b[4], b[5], b[6], b[7], b[8], bottomMenu, catalog, nextChapter, light, setting, night));
        lightSeekSet.setOnSeekBarChangeListener(new SettingsLightSeekListener(this, lightIcon, followLabel));
        followLabel.setOnClickListener(new FollowSystemLightBgListener(this, lightIcon, followLabel));
        lightSeek.setOnSeekBarChangeListener(new ScreenLightSeekListener(this, lightSwitch));
        lightSwitch.setOnCheckedChangeListener(new FollowSystemLightCheckListener(this, followIcon));
        fView("ll_follow_light").setOnClickListener(new FollowSystemLightClickListener(this, lightSwitch, followIcon));
        for (int i = 0; i < 9; i++) {
            t[i].setOnClickListener(new ReaderTabSwitchListener(this, i, t[0], t[1], t[2], t[3], t[4], t[5], t[6], t[7], t[8], topMenu, titleView, report, back, font, set));
        }
        fView("tv_font_back").setOnClickListener(new FontMenuBackListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen is kept on only while the reader is in front; onPause turns that off again.
        screenKeepOnHelper.setScreenOn(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        screenKeepOnHelper.setScreenOn(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getResId(this, "id", "fv_back")) {
            finish();
        } else if (v.getId() == ResourceUtils.getResId(this, "id", "tv_report")) {
            // bookInfo must be set, since its name is read here.
            ReportErrorActivity.launch(this, bookId, bookInfo.mBookName, chapterId, chapterName);
        } else if (v.getId() == ResourceUtils.getResId(this, "id", "fv_set")) {
            startActivity(new Intent(this, ReaderSettingActivity.class));
        } else if (chapterListAdapter != null) {
            chapterListAdapter.setChaptersWithBook(chapterListInfo.getChapterinfos(), bookId);
            drawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    /**
     * When an extra is missing, the defaults are chapter 1, an empty chapter name and offset 0.
     */
    void initBookInfo(Intent intent) {
        bookInfo = (QReaderBookInfo) intent.getSerializableExtra("bookInfo");
        bookId = intent.getStringExtra("bookId");
        chapterId = intent.getIntExtra("chapId", 1);
        chapterName = intent.getStringExtra("chapName") == null ? "" : intent.getStringExtra("chapName");
        lastOffset = intent.getIntExtra("offset", 0);
    }

    /**
     * Needs screenHeight and bookInfo already set and the reader layout measured, since its width
     * becomes screenWidth. A chapter file already on disk is opened and drawn at once; otherwise
     * the chapter is fetched through the pay check as a jump.
     */
    void setupReader() {
        screenWidth = fView("rl_reader").getWidth();
        pageLoader = new PageLoader(this, screenWidth, screenHeight);
        pageTurnView = new PageTurnView(this, screenWidth, screenHeight);
        pageTurnView.setOnTouchListener(this);
        ((FrameLayout) fView("fl_page")).addView(pageTurnView);
        pageLoader.initPaints();
        titleView.setText(bookInfo.mBookName);
        if (openChapter(chapterId, lastOffset, false)) {
            refreshPages();
        } else {
            // isVip 0 skips the pay status request, so the missing chapter is downloaded straight
            // away.
            loadChapterWithPayCheck(chapterId, lastOffset, false, 0, true);
        }
    }

    /**
     * Prefers the chapter list already saved for the book. Only when none can be read does it
     * fetch the list from the server on a new thread; that fetch also saves the answer for the
     * next time.
     */
    void getChapterCategory() {
        chapterListInfo = ReaderUtils.loadChapterList(bookId);
        if (chapterListInfo != null) {
            showChapterList();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final QReaderChapListInfo list = QRBookStoreUtils.getChapterList(HReaderBookActivity.this, bookId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        chapterListInfo = list;
                        showChapterList();
                    }
                });
            }
        }).start();
    }

    /**
     * A null or empty list leaves the drawer and the chapter name as they are. Otherwise the
     * current chapter name is taken from the list, the loader gets the list and the pages are
     * redrawn.
     */
    private void showChapterList() {
        if (ReaderUtils.hasChapters(chapterListInfo)) {
            showChapterName();
            pageLoader.setChapterList(chapterListInfo);
            chapterListAdapter = new ChapterListAdapter(this, bookId, chapterListInfo.getChapterinfos());
            chapterList.setAdapter(chapterListAdapter);
            refreshPages();
        }
    }

    /**
     * The title changes only when the answer parses. bookInfo must already be set, as only its
     * name is replaced.
     */
    void loadBookDetail() {
        QRBookStoreUtils.getBookDetailInfo(this, bookId, new QRBookStoreUtils.GetBookInfoCallback() {
            @Override
            public void result(String json) {
                QReaderBookInfo info = QRBookStoreProtocol.parserJson2BookInfoFromInfo(json);
                if (info != null) {
                    bookInfo.mBookName = info.mBookName;
                    titleView.setText(bookInfo.mBookName);
                }
            }
        });
    }

    /**
     * Opens a chapter file on disk; false when it is not there.
     */
    private boolean openChapter(int chapId, int offset, boolean toLastPage) {
        // When the chapter file is missing, the open fails and nothing else changes.
        String path = ReaderUtils.getBookFilePath(bookId, "" + chapId);
        if (!pageLoader.openBookFile(path, offset, true)) {
            return false;
        }
        // For a backward chapter change, the file is opened a second time at the start of its last
        // page. For example, turning back from chapter 5 lands on chapter 4's final page.
        if (toLastPage) {
            pageLoader.openBookFile(path, pageLoader.getLastPageBegin(), true);
        }
        // chapterId changes only after the file has opened; the name and the saved progress then
        // follow the new chapter.
        chapterId = chapId;
        pageLoader.setChapterIndex(chapId);
        showChapterName();
        saveProgress();
        return true;
    }

    /**
     * Takes the current chapter's name from the chapter list when it holds the chapter, and shows it.
     */
    private void showChapterName() {
        QReaderChapInfo chap = chapterListInfo == null ? null : chapterListInfo.getByChapterId(chapterId);
        // Keeps the previous name when there is no list or the id is not in it.
        chapterName = chap == null ? chapterName : chap.getChapName();
        pageLoader.setChapterName(chapterName);
    }

    private void saveProgress() {
        lastOffset = pageLoader.getBufBegin();
        ReaderUtils.saveChapterProgress(bookId, chapterId, chapterName, lastOffset);
    }

    /**
     * When the file already exists, no request is made. Otherwise, on a new thread, isVip 0 counts
     * as paid; for any other value the chapter counts as paid only when the status answer has
     * mStatus 1 and msg "2". A paid chapter is downloaded to its file path, an unpaid one opens
     * the order page for that chapter, and an empty download reports an error.
     */
    void loadChapterWithPayCheck(final int chapId, final int offset, final boolean toLastPage, final int isVip, final boolean isJump) {
        final String path = ReaderUtils.getBookFilePath(bookId, "" + chapId);
        if (new File(path).exists()) {
            showChapter(chapId, offset, toLastPage, isJump);
            return;
        }
        showProgressDialog("加载数据...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean paid = isVip == 0;
                if (!paid) {
                    QReaderChapPayStatus status = QRBookStoreUtils.getChapPayStatus(HReaderBookActivity.this, bookId, chapId);
                    paid = status != null && status.mStatus == 1 && "2".equals(status.msg);
                }
                final boolean bought = paid;
                // Downloads this chapter's text into the path checked above. A null or empty
                // result is treated as a failure below.
                final String file = paid ? HttpUtil.downloadTextToFile(HReaderBookActivity.this, path,
                        ApiUrls.host() + "/api/book/chapter?bookId=" + bookId + "&chapterId=" + chapId) : null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        if (!bought) {
                            QRPurchaseWebActivity.starActivity(HReaderBookActivity.this, BookUrls.ORDER_URL + "?bookId="
                                    + bookId + "&chapterId=" + chapId, bookInfo.mBookName);
                        } else if (file == null || file.length() == 0) {
                            noChaptError();
                        } else {
                            showChapter(chapId, offset, toLastPage, isJump);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Shows a chapter now on disk: a jump just draws it, paging turns the page to it.
     */
    private void showChapter(int chapId, int offset, boolean toLastPage, boolean isJump) {
        // Paging keeps the page now on screen for the animation. Moving forward, it stays in the
        // current-page bitmap; moving back, it goes into the next-page bitmap.
        if (!isJump) {
            pageLoader.drawPage(pageCanvas(!toLastPage), !toLastPage);
        }
        openChapter(chapId, offset, toLastPage);
        if (isJump) {
            refreshPages();
            return;
        }
        // Going forward, the new chapter's first page fills the next-page bitmap; going back, its
        // last page fills the current-page bitmap. The turn then animates in that direction.
        pageLoader.drawPage(pageCanvas(toLastPage), toLastPage);
        pageTurnView.turnPageByVoice(!toLastPage);
    }

    void loadNextChapter() {
        // Chapter ids are treated as consecutive: the next chapter is the one with id chapterId +
        // 1, for example 7 after 6. No entry means the book ends here.
        QReaderChapInfo next = chapterListInfo == null ? null : chapterListInfo.getByChapterId(chapterId + 1);
        if (next == null) {
            ReaderUtils.showLastPageDialog(this);
            return;
        }
        loadChapterWithPayCheck(next.getChapId(), 0, false, next.getIsVIP(), false);
    }

    private void loadPrevChapter() {
        QReaderChapInfo prev = chapterListInfo == null ? null : chapterListInfo.getByChapterId(chapterId - 1);
        if (prev == null) {
            ReaderUtils.showFirstPageToast(this);
            return;
        }
        // toLastPage is true, so the previous chapter opens at its final page.
        loadChapterWithPayCheck(prev.getChapId(), 0, true, prev.getIsVIP(), false);
    }

    /**
     * true selects the shared current-page bitmap and false the next-page bitmap, both of screen
     * size.
     */
    private Canvas pageCanvas(boolean current) {
        return new Canvas(current ? ReaderResources.getCurrentPageBitmap(screenWidth, screenHeight)
                : ReaderResources.getNextPageBitmap(screenWidth, screenHeight));
    }

    /**
     * Puts the following page in the next-page bitmap; false at the chapter's end.
     */
    private boolean prepareNextPage() {
        // Draws the page on screen into the current bitmap, moves the loader forward and draws the
        // new page into the next bitmap. At the last page nothing is drawn or moved.
        if (pageLoader.isLastPage()) {
            return false;
        }
        pageLoader.drawPage(pageCanvas(true), true);
        pageLoader.nextPage();
        pageLoader.drawPage(pageCanvas(false), false);
        return true;
    }

    /**
     * Puts the previous page in the current-page bitmap; false at the chapter's start.
     */
    private boolean preparePrevPage() {
        // The page on screen goes into the next-page bitmap before the loader moves back. When the
        // loader then reports the first page, the current bitmap is left as it was and false is
        // returned.
        pageLoader.drawPage(pageCanvas(false), false);
        pageLoader.prevPage();
        if (pageLoader.isFirstPage()) {
            return false;
        }
        pageLoader.drawPage(pageCanvas(true), true);
        return true;
    }

    /**
     * At the end of a chapter the turn becomes a chapter load instead. Progress is saved here only
     * for a turn within the chapter, because the chapter path saves it when the new chapter opens.
     */
    void turnToNextPage(int direction) {
        if (!prepareNextPage()) {
            loadNextChapter();
            return;
        }
        pageTurnView.turnPageByVoice(true);
        saveProgress();
    }

    private void turnToPrevPage() {
        if (!preparePrevPage()) {
            loadPrevChapter();
            return;
        }
        pageTurnView.turnPageByVoice(false);
        saveProgress();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pageTurnView.stopScroll();
                // obtain copies the event, since the system reuses the one it passes in.
                downEvent = MotionEvent.obtain(event);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downEvent.getX();
                // Once the finger moves past the touch slop, the drag direction picks which page
                // to prepare: left prepares the next page, right the previous one. At a chapter
                // edge the prepare step returns false, and setScroll receives that result.
                if (!pageTurnView.getIsScroll() && Math.abs(dx) > ViewConfiguration.get(this).getScaledTouchSlop()) {
                    pageTurnView.setScroll(dx < 0 ? prepareNextPage() : preparePrevPage());
                }
                if (pageTurnView.getIsScroll()) {
                    pageTurnView.trackDrag(downEvent, event);
                }
                break;
            case MotionEvent.ACTION_UP:
                // With a width of 1080, a tap (movement within the slop) right of x 720 turns
                // forward, left of x 360 turns back, and one in between toggles the menus. When no
                // drag is being tracked, a move past the slop turns in its direction.
                int slop = ViewConfiguration.get(this).getScaledTouchSlop();
                float x = event.getX(), moved = x - downEvent.getX();
                boolean tap = Math.abs(moved) <= slop;
                if (pageTurnView.getIsScroll()) {
                    pageTurnView.finishDrag();
                    saveProgress();
                } else if (moved < -slop || (tap && x > screenWidth * 2 / 3)) {
                    turnToNextPage(0);
                } else if (moved > slop || (tap && x < screenWidth / 3)) {
                    turnToPrevPage();
                } else if (bottomMenu.getVisibility() == View.VISIBLE) {
                    hideTopMenu();
                    dismissMenuWindows();
                    bottomMenu.setVisibility(View.GONE);
                } else {
                    topMenu.setVisibility(View.VISIBLE);
                    bottomMenu.setVisibility(View.VISIBLE);
                }
                break;
        }
        // Every touch is consumed here.
        return true;
    }

    /**
     * Both bitmaps are drawn from the loader's current position, then the page view is asked to
     * redraw.
     */
    void refreshPages() {
        pageLoader.drawPage(pageCanvas(true), true);
        pageLoader.drawPage(pageCanvas(false), false);
        pageTurnView.requestRedraw();
    }

    void hideTopMenu() {
        topMenu.setVisibility(View.GONE);
    }

    void dismissMenuWindows() {
        settingMenu.setVisibility(View.GONE);
        lightMenu.setVisibility(View.GONE);
        fontMenu.setVisibility(View.GONE);
    }

    void showSettingsMenu() {
        // Fills the menu from the stored settings before showing it. When brightness follows the
        // system, -1 is passed to the brightness helper.
        boolean night = ReaderUtils.isNightMode();
        fontSizeView.setText("" + ReaderUtils.getFontSize());
        nightIcon.setText(ResourceUtils.getString(this, night ? "icon_daytime" : "icon_night"));
        nightLabel.setText(night ? "日间" : "夜间");
        selectIndex(bgViews[0], bgViews[1], bgViews[2], bgViews[3], bgViews[4], bgViews[5], bgViews[6], bgViews[7], bgViews[8], ReaderResources.getReaderBg());
        boolean follow = ReaderPreferences.isFollowSystemLight();
        lightSeekSet.setProgress(ReaderPreferences.getBrightness(this));
        if (follow) {
            ReaderUtils.setScreenBrightness(this, -1);
        }
        lightIcon.setTextColor(fColor(follow ? "primary" : "per38Black"));
        followLabel.setTextColor(fColor(follow ? "primary" : "white"));
        followLabel.setBackgroundResource(fDrawableId(follow ? "border_reader_bac_sel" : "border_reader_bac"));
        settingMenu.setVisibility(View.VISIBLE);
    }

    void showLightMenu() {
        boolean follow = ReaderPreferences.isFollowSystemLight();
        lightSeek.setProgress(ReaderPreferences.getBrightness(this));
        lightSwitch.setChecked(follow);
        if (follow) {
            ReaderUtils.setScreenBrightness(this, -1);
        }
        lightMenu.setVisibility(View.VISIBLE);
    }

    void showFontStyleMenu() {
        // indexOf gives -1 for a font name not in the array, and selectIndex then selects no tab.
        int index = fontNames().indexOf(ReaderResources.getFontStyle());
        selectIndex(fontTabs[0], fontTabs[1], fontTabs[2], fontTabs[3], fontTabs[4], fontTabs[5], fontTabs[6], fontTabs[7], fontTabs[8], index);
        fontMenu.setVisibility(View.VISIBLE);
        fontScroll.post(new ScrollToTabRunnable(this, index, fontScroll, fontTabs[0], fontTabs[1], fontTabs[2], fontTabs[3], fontTabs[4], fontTabs[5], fontTabs[6], fontTabs[7], fontTabs[8]));
    }

    private List<String> fontNames() {
        return Arrays.asList(getResources().getStringArray(ResourceUtils.getResId(this, "array", "hreader_font_names")));
    }

    void switchDayNightMode(FontView fontView) {
        Animation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setAnimationListener(new NightModeAnimationListener(this, fontView));
        fontView.startAnimation(animation);
    }

    void applyTheme() {
        applyBottomMenuTheme(bottomMenu, fView("tv_catalog"), fView("tv_next_chapter"), fView("fv_light"), fView("fv_setting"), fView("fv_night"));
        updateTopLayout(topMenu, titleView, fView("tv_report"), fView("fv_back"), fView("fv_font"), fView("fv_set"));
    }

    /**
     * Picking a background turns night mode off and resets the text color index to 0 before the
     * paints are rebuilt and the pages redrawn.
     */
    void applyTheme(int index) {
        ReaderResources.setReaderBg(index);
        AppPrefs.putConfigBoolean("hreader_read_night_mode", false);
        AppPrefs.putConfigInt("hreader_text_color_index", 0);
        pageLoader.initPaints();
        refreshPages();
    }

    /**
     * Marks exactly the view at index as selected; an index outside 0 to 8 clears all nine.
     */
    void selectIndex(View v0, View v1, View v2, View v3, View v4, View v5, View v6, View v7, View v8, int index) {
        View[] views = {v0, v1, v2, v3, v4, v5, v6, v7, v8};
        for (int i = 0; i < views.length; i++) {
            views[i].setSelected(i == index);
        }
    }

    void applyBottomMenuTheme(LinearLayout layout, TextView tv1, TextView tv2, FontView fv1, FontView fv2, FontView fv3) {
        layout.setBackgroundColor(ReaderResources.getPopBackgroundColor());
        int color = ReaderResources.getPopTextColor();
        tv1.setTextColor(color);
        tv2.setTextColor(color);
        fv1.setTextColor(color);
        fv2.setTextColor(color);
        fv3.setTextColor(color);
    }

    /**
     * Uses the same popup colors as the bottom menu.
     */
    void updateTopLayout(LinearLayout layout, TextView tv1, TextView tv2, FontView fv1, FontView fv2, FontView fv3) {
        applyBottomMenuTheme(layout, tv1, tv2, fv1, fv2, fv3);
    }

    void changeFontStyle(int index) {
        String name = fontNames().get(index);
        // Font 0 needs no file. Any other font is used only once its file is in the font folder;
        // otherwise it is downloaded and this method returns. When a download of the same url is
        // already running, the new listener is also attached to it for progress.
        if (index != 0 && !CommonUtils.isExistingFile(ReaderUtils.getFontDir() + name)) {
            String url = ApiUrls.host() + "/api/font/" + name;
            FontDownloadListener listener = new FontDownloadListener(this, index);
            if (FontDownloader.isDownloading(url)) {
                FontDownloader.setProgressListener(name, listener);
            }
            FontDownloader.startDownload(this, url, name, listener);
            return;
        }
        ReaderResources.setFontStyle(name);
        fontProgress.setText("");
        pageLoader.initPaints();
        // The chapter is reopened at lastOffset, so its pages are laid out again with the new
        // paints.
        pageLoader.openBookFile(ReaderUtils.getBookFilePath(bookId, "" + chapterId), lastOffset, true);
        refreshPages();
    }

    /**
     * Shows a font download's progress in the font menu; FontInstallTask applies the font when done.
     */
    static class FontDownloadListener implements FontDownloader.DownloadListener {
        final HReaderBookActivity activity;
        final int index;

        FontDownloadListener(HReaderBookActivity activity, int index) {
            this.activity = activity;
            this.index = index;
        }

        /**
         * Posts to the UI thread, so it can be called from any thread and still change the
         * progress text.
         */
        void updateProgress(final int percent) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.fontProgress.setText(percent + "%");
                }
            });
        }
    }
}
