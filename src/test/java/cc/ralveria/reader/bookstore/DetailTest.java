/*
 * Robolectric tests of opening and shelving books, run against the server that ServerRule starts
 * for the class. They are driven through a ClipboardActivity that holds a one-book list, and
 * through ChapListActivity. Book data and chapters come from that server, while shelf rows,
 * chapter progress and chapter files are read and set through ReaderUtils. Most tests end by
 * taking the intent the screen started, via Wait.next, and checking its target class and extras
 * rather than running that screen.
 */
package cc.ralveria.reader.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import app.reader.helper.ReaderUtils;
import cc.ralveria.reader.app.home.clipboard_books.ClipboardActivity;
import cc.ralveria.reader.bean.ClipboardBookInfo;
import cc.ralveria.reader.bean.QReaderBookInfo;
import cc.ralveria.reader.chaplist.ChapListActivity;
import cc.ralveria.reader.reader.HReaderBookActivity;
import cc.ralveria.reader.res.ResourceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.ServerRule;
import testsupport.Wait;

/**
 * Book detail jobs against the stand-in server, through OpenBookActivity's screens (the detail
 * screen itself stops at its blank view names).
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    @ClassRule
    public static ServerRule server = new ServerRule();

    /** The clipboard screen as the shelf starts it, listing one book. */
    private static ClipboardActivity clipboard(String bookId, String bookName) {
        // Only the id and name are set; the tests click position 0, this single entry.
        ClipboardBookInfo info = new ClipboardBookInfo();
        info.bookId = bookId;
        info.bookName = bookName;
        ArrayList<ClipboardBookInfo> books = new ArrayList<ClipboardBookInfo>();
        books.add(info);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipboardActivity.class).putExtra("books", books);
        return Robolectric.buildActivity(ClipboardActivity.class, intent).setup().get();
    }

    /**
     * The -1 defaults make a missing chapId or offset fail instead of passing as 0.
     */
    private static void assertReader(Intent intent, String bookId, int chapId, int offset) {
        assertEquals(HReaderBookActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(bookId, intent.getStringExtra("bookId"));
        assertEquals(chapId, intent.getIntExtra("chapId", -1));
        assertEquals(offset, intent.getIntExtra("offset", -1));
    }

    @Test
    public void addToShelfStoresTheServersBookOnce() {
        ClipboardActivity activity = clipboard("1003", "长安小食记");
        // isExistBookShelf answers with the strings "0" and "1", not a boolean.
        assertEquals("0", activity.isExistBookShelf("1003"));
        QReaderBookInfo[] book = new QReaderBookInfo[1];
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "1");
        // The one-slot array lets the callback hand the parsed book back, since a lambda captures
        // only effectively final locals; the loop below polls it.
        QRBookStoreUtils.bookInfo(activity, "1003", params, json -> book[0] = QRBookStoreProtocol.parserJson2BookInfoFromInfo(json));
        Wait.until(() -> book[0] != null, 10000);
        // Adding the same book twice must still leave one row, as the count of 1 below checks.
        activity.add_booktoshelf(book[0]);
        activity.add_booktoshelf(book[0]);
        assertEquals("1", activity.isExistBookShelf("1003"));
        QReaderBookInfo row = ReaderUtils.queryBook("1003");
        // Author and mChapIdlast 4 come from the fetched info, showing the shelf row was filled
        // from the server's record.
        assertEquals("苏晚", row.mBookAuthor);
        assertEquals(4, row.mChapIdlast);
        assertTrue(row.mAddTime > 0);
        assertEquals(1, android.database.DatabaseUtils.queryNumEntries(
                cc.ralveria.reader.app.QReaderApplication.dbHelper.getDatabase(), "book", "bookid=?", new String[]{"1003"}));
    }

    @Test
    public void openBookStartsTheReaderAtTheFirstChapterThenAtTheLastReadPlace() {
        ClipboardActivity activity = clipboard("1005", "山村医生");
        activity.onBookClick(0);
        // With no saved progress the reader starts at chapter 1, offset 0, and the chapter info
        // file is written on the way.
        assertReader(Wait.next(activity), "1005", 1, 0);
        assertTrue(new File(ReaderUtils.getChapterInfoPath("1005")).exists());

        // Saving chapter 3 at offset 42 makes the same click open the reader there.
        ReaderUtils.saveChapterProgress("1005", 3, "第三章", 42);
        activity.onBookClick(0);
        assertReader(Wait.next(activity), "1005", 3, 42);
    }

    @Test
    public void unpaidVipChapterOpensThePurchasePageNotTheReader() {
        // Progress is put on chapter 4, the chapter this test expects to be unpaid, so the click
        // must go to purchase.
        ReaderUtils.saveChapterProgress("1001", 4, "第四章", 0);
        ClipboardActivity activity = clipboard("1001", "青云剑歌");
        activity.onBookClick(0);
        Intent intent = Wait.next(activity);
        assertEquals(QRPurchaseWebActivity.class.getName(), intent.getComponent().getClassName());
        // The encoded "%3D" and "%26" show the book and chapter travel URL-encoded inside another
        // parameter; the full URI is the failure message.
        assertTrue(intent.toUri(0), intent.toUri(0).contains("bookId%3D1001%26chapterId%3D4"));
        // After the purchase page, no further start may be queued, so the reader is not launched
        // as well.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void chapterListOpensTheChosenChapter() {
        ClipboardActivity from = clipboard("1002", "星海远航");
        ChapListActivity.launch(from, "1002", false);
        ChapListActivity activity = Robolectric.buildActivity(ChapListActivity.class, Wait.next(from)).setup().get();
        ListView lv = activity.findViewById(ResourceUtils.getResId(activity, "id", "lv"));
        // The list waits for the four chapters of book 1002 before any click.
        Wait.until(() -> lv.getAdapter().getCount() == 4, 10000);
        TextView title = activity.findViewById(ResourceUtils.getResId(activity, "id", "hreader_tv_title"));
        assertEquals("星海远航", title.getText().toString());
        // Position 2 is the third row, so the reader opens at chapId 3, offset 0.
        lv.performItemClick(null, 2, 2);
        assertReader(Wait.next(activity), "1002", 3, 0);
    }

    @Test
    public void bookWithoutChaptersOffersASearchThatOpensTheFoundBooksDetail() {
        // Id 9999 is opened under the name of book 1001, so the search the dialog offers finds
        // book 1001 by that name.
        ClipboardActivity activity = clipboard("9999", "青云剑歌");
        activity.onBookClick(0);
        int tvCancle = ResourceUtils.getResId(activity, "id", "tvCancle");
        // The wait covers the dialog appearing and its content, including tvCancle, being in
        // place.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(tvCancle) != null, 10000);
        TextView search = ShadowDialog.getLatestDialog().findViewById(tvCancle);
        assertEquals("立即搜索", search.getText().toString());
        search.performClick();
        Intent intent = Wait.next(activity);
        assertEquals(BookInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1001", intent.getStringExtra("bookId"));
        assertEquals("3", intent.getStringExtra("type"));
        assertEquals("青云剑歌", intent.getStringExtra("key"));
        // The true default makes a missing isFromSearch fail, so the extra must be present and
        // false.
        assertTrue(intent.getBooleanExtra("isFromNoChapt", false));
        assertFalse(intent.getBooleanExtra("isFromSearch", true));
    }
}
