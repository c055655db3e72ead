/*
 * Robolectric tests of the reader screen, HReaderBookActivity, run against the server that
 * ServerRule starts for the class. open shelves the book if missing, taps its shelf row on the
 * home screen, and waits for the page loader, the chapter list and the downloaded chapter file.
 * follow builds whichever screen was started next. Paging is driven by synthetic touches on the
 * first child of fl_page. Reading place is checked through pageLoader's offsets, ReaderUtils'
 * saved progress and the rendered next-page bitmap. Report and settings screens are followed in
 * turn and checked through the server's recorded reports and ReaderPreferences.
 */
package cc.ralveria.reader.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.reader.helper.ReaderUtils;
import cc.ralveria.base.config.ReaderPreferences;
import cc.ralveria.reader.app.QReaderHomeActivity;
import cc.ralveria.reader.bean.QReaderBookInfo;
import cc.ralveria.reader.bean.QReaderBookLastRead;
import cc.ralveria.reader.bookstore.QRPurchaseWebActivity;
import cc.ralveria.reader.setting.ReaderSettingActivity;
import testsupport.ServerRule;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class HReaderBookActivityTest {
    @ClassRule
    public static ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the book from the shelf, as a user does, and waits for its page. */
    private HReaderBookActivity open(String bookId, String name) throws Exception {
        // A row is inserted only when none exists, so a book already shelved keeps its stored
        // fields.
        if (ReaderUtils.queryBook(bookId) == null) {
            QReaderBookInfo book = new QReaderBookInfo();
            book.mBookId = bookId;
            book.mBookName = name;
            ReaderUtils.insertBook(book);
        }
        QReaderHomeActivity home = Robolectric.buildActivity(QReaderHomeActivity.class).setup().get();
        ListView lv = (ListView) view(home, "lv");
        Wait.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0, 10000);
        // populateItems makes the shadow list create its child rows, which the loop then scans by
        // title.
        shadowOf(lv).populateItems();
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (name.equals(((TextView) lv.getChildAt(i).findViewById(id(home, "tvBookName"))).getText().toString())) {
                // Every row whose tvBookName equals the name has its rl view clicked; follow takes
                // the first started intent.
                lv.getChildAt(i).findViewById(id(home, "rl")).performClick();
            }
        }
        HReaderBookActivity r = follow(HReaderBookActivity.class);
        // The wait ends only when the loader, the chapter list and the current chapter's file all
        // exist, so a test starts with text ready to page.
        Wait.until(() -> r.pageLoader != null && r.chapterListInfo != null
                && new File(ReaderUtils.getBookFilePath(bookId, "" + r.chapterId)).exists(), 10000);
        return r;
    }

    private <T extends Activity> T follow(Class<T> type) {
        // peek leaves the intent queued and get then removes it, so the next follow sees only
        // later starts.
        Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null, 10000);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static int id(Activity a, String id) {
        return a.getResources().getIdentifier(id, "id", a.getPackageName());
    }

    private static View view(Activity a, String id) {
        return a.findViewById(id(a, id));
    }

    private static void click(Activity a, String id) {
        view(a, id).performClick();
    }

    /** Taps the page at a fraction of its width, or swipes by dx pixels from its middle. */
    private static void touch(HReaderBookActivity r, float fraction, float dx) {
        View page = ((ViewGroup) view(r, "fl_page")).getChildAt(0);
        // On a 1080 px page, fraction 0.9 taps at 972 on the right side and 0.1 taps at 108 on the
        // left; all events use y 100 and one timestamp.
        float x = page.getWidth() * fraction;
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
        // A move is sent only for a swipe; a tap is just down and up at the same x.
        if (dx != 0) {
            page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + dx, 100, 0));
        }
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x + dx, 100, 0));
    }

    private static void toLastPage(HReaderBookActivity r) {
        while (!r.pageLoader.isLastPage()) {
            touch(r, 0.9f, 0);
        }
    }

    /** The chapter's text in the server's data file, without white space (the download reshapes it). */
    private static String serverText(String bookId, int chapId) throws Exception {
        JsonObject data = ServerRule.data();
        for (JsonElement b : data.getAsJsonArray("books")) {
            if (b.getAsJsonObject().get("id").getAsString().equals(bookId)) {
                // Chapter ids start at 1 while the array starts at 0, so chapter 2 is element 1.
                return b.getAsJsonObject().getAsJsonArray("chapters").get(chapId - 1).getAsJsonObject()
                        .get("text").getAsString().replaceAll("\\s", "");
            }
        }
        // Null when the server's data has no such book.
        return null;
    }

    private static String fileText(String bookId, int chapId) throws Exception {
        return new String(Files.readAllBytes(Paths.get(ReaderUtils.getBookFilePath(bookId, "" + chapId))),
                StandardCharsets.UTF_8).replaceAll("\\s", "");
    }

    /** The page as shown. */
    private static int[] page(HReaderBookActivity r) {
        // The next-page bitmap at screen size is what the test treats as the shown page, and all
        // of its rows are copied with a stride equal to its width.
        Bitmap bm = ReaderResources.getNextPageBitmap(r.screenWidth, r.screenHeight);
        int[] pixels = new int[bm.getWidth() * bm.getHeight()];
        bm.getPixels(pixels, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
        return pixels;
    }

    private static int asDrawn(int color) {
        // Drawing the color into an RGB_565 pixel rounds it as a 565 bitmap would, so a theme
        // color can be compared with a page pixel.
        Bitmap bm = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
        bm.eraseColor(color);
        return bm.getPixel(0, 0);
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(d.getContext().getResources().getIdentifier("tvMsg", "id", d.getContext().getPackageName()))).getText().toString();
    }

    @Test
    public void opensSavedChapterPagesIntoNextAndReopensAtSavedPlace() throws Exception {
        // Progress on chapter 2 at offset 0 makes the reader open there.
        ReaderUtils.saveChapterProgress("1001", 2, "第二章 老铁匠", 0);
        HReaderBookActivity r = open("1001", "青云剑歌");
        assertEquals(2, r.chapterId);
        assertEquals(serverText("1001", 2), fileText("1001", 2));

        toLastPage(r);
        // A tap past the last page moves to chapter 3, starting at offset 0.
        touch(r, 0.9f, 0);
        Wait.until(() -> r.chapterId == 3, 10000);
        assertEquals(0, r.pageLoader.getBufBegin());
        assertEquals(serverText("1001", 3), fileText("1001", 3));

        // An 80-pixel swipe to the left turns forward one page, so the buffer now begins past 0.
        touch(r, 0.5f, -80);
        int offset = r.pageLoader.getBufBegin();
        assertTrue(offset > 0);
        // Forward then back returns to the same offset, which both the activity and the last-read
        // record then hold.
        touch(r, 0.9f, 0);
        touch(r, 0.1f, 0);
        assertEquals(offset, r.pageLoader.getBufBegin());
        assertEquals(offset, r.lastOffset);
        QReaderBookLastRead last = ReaderUtils.queryLastRead("1001");
        assertEquals(3, last.mChapId);
        assertEquals(offset, last.mLastOffSet);
        r.finish();

        // Reopening after finish must restore chapter 3 at that same offset.
        HReaderBookActivity again = open("1001", "青云剑歌");
        assertEquals(3, again.chapterId);
        assertEquals(offset, again.pageLoader.getBufBegin());
    }

    @Test
    public void pagingStopsAtBookEdgesAndUnboughtChapters() throws Exception {
        ReaderUtils.saveChapterProgress("1005", 2, "", 0);
        HReaderBookActivity r = open("1005", "山村医生");
        // From chapter 2 of book 1005, a left tap goes back into chapter 1 and lands on its last
        // page.
        touch(r, 0.1f, 0);
        Wait.until(() -> r.chapterId == 1, 10000);
        assertEquals(r.pageLoader.getLastPageBegin(), r.pageLoader.getBufBegin());
        // A right swipe of 80 pixels turns back one page, to a lower offset.
        touch(r, 0.5f, 80);
        int back = r.pageLoader.getBufBegin();
        assertTrue(back < r.pageLoader.getLastPageBegin());
        while (r.pageLoader.getBufBegin() > 0) {
            touch(r, 0.1f, 0);
        }
        // At offset 0 of chapter 1, a further back tap only shows the first-page toast.
        touch(r, 0.1f, 0);
        assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());

        click(r, "tv_catalog");
        AdapterView<?> list = (AdapterView<?>) view(r, "lv_chapter");
        assertEquals(View.VISIBLE, list.getVisibility());
        // Position 2 opens chapter 3 and hides the catalog; past its last page the end-of-book
        // dialog shows.
        list.performItemClick(null, 2, 2);
        Wait.until(() -> r.chapterId == 3, 10000);
        assertEquals(View.GONE, list.getVisibility());
        toLastPage(r);
        touch(r, 0.9f, 0);
        assertTrue(dialogText().contains("该书已阅读到最后一页"));

        // In book 1001, paging past chapter 3 starts the purchase page and leaves chapterId at 3.
        ReaderUtils.saveChapterProgress("1001", 3, "", 0);
        HReaderBookActivity vip = open("1001", "青云剑歌");
        toLastPage(vip);
        touch(vip, 0.9f, 0);
        Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null, 10000);
        assertEquals(QRPurchaseWebActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, vip.chapterId);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fontSizeThemeNightModeAndFontChangeThePage() throws Exception {
        HReaderBookActivity r = open("1004", "雨夜的咖啡馆");
        click(r, "fv_setting");
        int size = ReaderUtils.getFontSize();
        int lastPage = r.pageLoader.getLastPageBegin();
        // Two page turns move the reading offset past 0, so the page after the font change can be
        // checked against it.
        r.turnToNextPage(0);
        r.turnToNextPage(0);
        int reading = r.lastOffset;
        int[] before = page(r);
        // Raising the size by 2, from 18 to 20 for example, fits less text per page, so the last
        // page begins later; the shown page begins at or before the old offset and still past 0.
        click(r, "tv_font_jia");
        assertTrue(r.pageLoader.getBufBegin() <= reading && r.pageLoader.getBufBegin() > 0);
        assertEquals(size + 2, ReaderUtils.getFontSize());
        assertEquals("" + (size + 2), ((TextView) view(r, "tv_font_size")).getText().toString());
        assertTrue(r.pageLoader.getLastPageBegin() > lastPage);
        assertFalse(Arrays.equals(before, page(r)));

        click(r, "v_bg3");
        assertEquals(3, ReaderResources.getReaderBg());
        // Background 3's color, rounded as drawn, is the page's first pixel; night mode then makes
        // that pixel black and relabels the toggle.
        assertEquals(asDrawn(r.fColor("read_bac_3")), page(r)[0]);
        click(r, "tv_night_set");
        assertTrue(ReaderUtils.isNightMode());
        assertEquals(Color.BLACK, page(r)[0]);
        assertEquals("日间", ((TextView) view(r, "tv_night_set")).getText().toString());

        click(r, "fv_light");
        ((SeekBar) view(r, "sb_light")).setProgress(51);
        assertEquals(0.2f, r.getWindow().getAttributes().screenBrightness, 0.01f);
        // The first click turns system following off and the second turns it back on, which leaves
        // the window brightness negative and a wake lock held.
        click(r, "ll_follow_light");
        assertFalse(ReaderPreferences.isFollowSystemLight());
        click(r, "ll_follow_light");
        assertTrue(r.getWindow().getAttributes().screenBrightness < 0);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        click(r, "fv_font");
        // tv_font1 sets songti.ttf as the style after the file lands in the font directory, hence
        // the wait and the non-empty file check.
        click(r, "tv_font1");
        Wait.until(() -> "songti.ttf".equals(ReaderResources.getFontStyle()), 10000);
        assertTrue(new File(ReaderUtils.getFontDir() + "songti.ttf").length() > 0);
    }

    @Test
    public void reportReachesTheServer() throws Exception {
        HReaderBookActivity r = open("1004", "雨夜的咖啡馆");
        click(r, "tv_report");
        ReportErrorActivity report = follow(ReportErrorActivity.class);
        AdapterView<?> grid = (AdapterView<?>) view(report, "gv");
        // The server's received reports are read by reflection from stub.server.ReaderRoutes on
        // the system class loader.
        List<Map<String, String>> reports = (List<Map<String, String>>) ClassLoader.getSystemClassLoader()
                .loadClass("stub.server.ReaderRoutes").getField("reports").get(null);
        int before = reports.size();

        // typed text of only blanks asks for the text
        grid.performItemClick(null, 6, 6);
        ((TextView) view(report, "etContent")).setText("   ");
        click(report, "tvSub");
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        // a report that can't be sent says so, and the screen stays
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Position 1 is the type later sent as typeDesc.
        grid.performItemClick(null, 1, 1);
        click(report, "tvSub");
        Wait.until(() -> "提交失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(report.isFinishing());
        assertEquals(before, reports.size());

        // With the network restored, the same choice is sent with the book and the current
        // chapter, and the screen finishes.
        shadowOf(cm).setActiveNetworkInfo(network);
        click(report, "tvSub");
        Wait.until(report::isFinishing, 10000);
        assertEquals(before + 1, reports.size());
        Map<String, String> sent = reports.get(before);
        assertEquals("1004", sent.get("bookId"));
        assertEquals("" + r.chapterId, sent.get("chapterId"));
        assertEquals("章节重复", sent.get("typeDesc"));
        assertEquals("提交成功，我们会尽快处理您的问题！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readerSettingsAreKept() throws Exception {
        HReaderBookActivity r = open("1004", "雨夜的咖啡馆");
        click(r, "fv_set");
        ReaderSettingActivity settings = follow(ReaderSettingActivity.class);
        click(settings, "switch_nightmode");
        ShadowWindowManagerImpl windows = Shadow.extract(settings.getSystemService(Context.WINDOW_SERVICE));
        // Window views are counted once night mode is on, so the destroy below must remove exactly
        // one.
        int shown = windows.getViews().size();
        click(settings, "switch_auto_buy");
        click(settings, "switch_delete");
        assertTrue(ReaderPreferences.isNightMode());
        assertTrue(ReaderPreferences.isAutoBuy());
        assertTrue(ReaderPreferences.isDeleteSwitchOn());
        click(settings, "ll_clean_cache");
        // Confirming with tvOK cleans the cache, after which the book directory must be empty.
        ShadowDialog.getLatestDialog().findViewById(settings.getResources().getIdentifier("tvOK", "id", settings.getPackageName())).performClick();
        Wait.until(() -> "缓存清理成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(0, new File(ReaderUtils.getBookDir()).list().length);
        // the night overlay goes with the screen
        new Instrumentation().callActivityOnDestroy(settings);
        assertEquals(shown - 1, windows.getViews().size());
    }
}
