/*
 * Exercises the home screen's shelf list and the clipboard suggestion screen it opens. Books are
 * written straight into the local store through ReaderUtils, and the rest is served by ServerRule.
 * The shelf test follows one list through update badges, read progress, opening the reader at the
 * saved chapter and offset, deletion by long press, a reload on the shelf broadcast and a reload
 * on resume. The clipboard test checks that a title inside book-title brackets gives one offer,
 * whose row opens details and the reader, and that other text gives none. A last test runs the
 * update check with no network.
 */
package cc.ralveria.reader.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.reader.helper.ReaderUtils;
import cc.ralveria.reader.app.BookTasks;
import cc.ralveria.reader.app.QReaderHomeActivity;
import cc.ralveria.reader.app.home.clipboard_books.ClipboardActivity;
import cc.ralveria.reader.bean.QReaderBookInfo;
import cc.ralveria.reader.bookstore.BookInfoActivity;
import cc.ralveria.reader.reader.HReaderBookActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testsupport.ServerRule;
import testsupport.Wait;

/**
 * The shelf tab and the clipboard suggestions it starts, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfTest {
    @ClassRule
    public static ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private String text(View parent, String name) {
        return ((TextView) parent.findViewById(id(name))).getText().toString();
    }

    /**
     * Stores a serialised shelf book with a last-chapter count; the shelf shows progress as the
     * read chapter over that count.
     */
    private static void save(String bookId, String name, int chapIdLast) {
        QReaderBookInfo book = new QReaderBookInfo();
        book.mBookId = bookId;
        book.mBookName = name;
        book.mChapIdlast = chapIdLast;
        book.mBookType2 = "连载";
        ReaderUtils.insertBook(book);
    }

    /**
     * Waits up to 10000 ms for the adapter to hold count rows, then populateItems lays out the
     * child views so that getChildAt returns them.
     */
    private ListView rows(Activity home, int count) {
        ListView lv = home.findViewById(id("lv"));
        Wait.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count, 10000);
        shadowOf(lv).populateItems();
        return lv;
    }

    @Test
    public void shelfShowsProgressAndBadgeOpensWhereLeftDeletesOnLongPressAndReloadsOnBroadcastAndReturn() {
        save("1001", "青云剑歌", 5);
        save("1002", "星海远航", 2);
        // Reading the book back confirms that insertBook kept the status field.
        assertEquals("连载", ReaderUtils.queryBook("1002").mBookType2);
        // Book 1001 gets progress at chapter 3, offset 42, while book 1002 stays unread.
        ReaderUtils.saveChapterProgress("1001", 3, "第三章 山门", 42);
        ActivityController<QReaderHomeActivity> controller = Robolectric.buildActivity(QReaderHomeActivity.class).setup();
        QReaderHomeActivity home = controller.get();

        ListView lv = rows(home, 2);
        // The update flag comes from the server after the rows appear, so the test waits again and
        // repopulates. The updated book is then expected first.
        Wait.until(() -> ((QReaderBookInfo) lv.getAdapter().getItem(0)).mHasUpdate == 1, 10000);
        shadowOf(lv).populateItems();
        View updated = lv.getChildAt(0), read = lv.getChildAt(1);
        assertEquals("星海远航", text(updated, "tvBookName"));
        assertEquals("未读", text(updated, "tvReadStatus"));
        assertEquals(View.VISIBLE, updated.findViewById(id("tvHasUpdate")).getVisibility());
        assertEquals("第四章 彼岸", text(updated, "tvLastChapter"));
        // Progress reads as chapter 3 of the 5 saved as that book's last chapter.
        assertEquals("3/5章", text(read, "tvReadStatus"));
        assertEquals(View.GONE, read.findViewById(id("tvHasUpdate")).getVisibility());

        read.findViewById(id("rl")).performClick();
        Intent reader = Wait.next(home);
        assertEquals(HReaderBookActivity.class.getName(), reader.getComponent().getClassName());
        // Tapping the read row opens the reader at the saved chapter 3 and offset 42.
        assertEquals(3, reader.getIntExtra("chapId", -1));
        assertEquals(42, reader.getIntExtra("offset", -1));

        // A long press is expected to ask for confirmation and open nothing. Confirming then
        // leaves one row and removes both the book and its read progress.
        read.findViewById(id("rl")).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(home).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(id("tvOK")).performClick();
        rows(home, 1);
        assertNull(ReaderUtils.queryBook("1001"));
        assertNull(ReaderUtils.queryLastRead("1001"));

        save("1003", "长安小食记", 4);
        // The shelf update broadcast reloads the list, and the new book 1003 is expected at the
        // top.
        home.sendBroadcast(new Intent(home.getPackageName() + "BookShelfBoradCastReceiver_UpdateBookShelf"));
        assertEquals("长安小食记", text(rows(home, 2).getChildAt(0), "tvBookName"));

        // Progress saved while the screen is paused should show after resume. The wait repopulates
        // on each poll because the adapter's rows are rebuilt.
        controller.pause();
        ReaderUtils.saveChapterProgress("1002", 2, "第二章 星图", 0);
        controller.resume();
        Wait.until(() -> {
            shadowOf(lv).populateItems();
            return "2/4章".equals(text(lv.getChildAt(1), "tvReadStatus"));
        }, 10000);
        assertEquals("星海远航", text(lv.getChildAt(1), "tvBookName"));
    }

    @Test
    public void clipboardNamingABookOffersItOnceAndItsActionsWork() {
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Clipboard text naming a title between book-title brackets is expected to produce an
        // offer when home opens.
        cm.setPrimaryClip(ClipData.newPlainText(null, "朋友推荐《山村医生》，很好看"));
        ActivityController<QReaderHomeActivity> controller = Robolectric.buildActivity(QReaderHomeActivity.class).setup();
        QReaderHomeActivity home = controller.get();
        Intent offer = Wait.next(home);
        assertEquals(ClipboardActivity.class.getName(), offer.getComponent().getClassName());

        ClipboardActivity clip = Robolectric.buildActivity(ClipboardActivity.class, offer).setup().get();
        assertEquals("您是不是想看这些书", text(clip.getWindow().getDecorView(), "hreader_tv_title"));
        // One matching book is expected, with its author taken from the server data.
        ListView lv = rows(clip, 1);
        assertEquals("王守田", text(lv.getChildAt(0), "tvAuthor"));
        shadowOf(lv).performItemClick(0);
        Intent detail = Wait.next(clip);
        assertEquals(BookInfoActivity.class.getName(), detail.getComponent().getClassName());
        // Clicking the row opens details for book 1005, and the row's read button opens the
        // reader.
        assertEquals("1005", detail.getStringExtra("bookId"));
        lv.getChildAt(0).findViewById(id("tvRead")).performClick();
        assertEquals(HReaderBookActivity.class.getName(), Wait.next(clip).getComponent().getClassName());
        // The title bar's right button is expected to finish the suggestion screen, and home to
        // show its mall tab as selected.
        clip.findViewById(id("tvRight")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(clip.isFinishing());
        assertEquals(home.fColor("primary"), ((TextView) home.findViewById(id("tvBookMall"))).getCurrentTextColor());

        // The same clip is not expected to be offered again after a pause and resume, and plain
        // text without brackets gives no offer. The 1500 ms wait gives any late offer time to
        // appear.
        controller.pause().resume();
        cm.setPrimaryClip(ClipData.newPlainText(null, "今天天气不错"));
        controller.pause().resume();
        long since = System.currentTimeMillis();
        Wait.until(() -> System.currentTimeMillis() - since > 1500, 5000);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void updateCheckWithoutNetworkStillCompletesAndMarksNothing() {
        save("1002", "星海远航", 2);
        ArrayList<QReaderBookInfo> books = new ArrayList<QReaderBookInfo>();
        books.add(ReaderUtils.queryBook("1002"));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        boolean[] done = new boolean[1];
        // A bare activity is enough as the context. The callback flag shows that the check
        // finished even without a network, and the stored update flag stays 0.
        BookTasks.checkBookUpdates(Robolectric.buildActivity(Activity.class).setup().get(), books, () -> done[0] = true);
        Wait.until(() -> done[0], 10000);
        assertEquals(0, ReaderUtils.queryBook("1002").mHasUpdate);
    }
}
