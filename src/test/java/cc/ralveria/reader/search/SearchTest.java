/*
 * Drives the search flow in Robolectric against the book server the class rule starts: the home
 * screen opens the search screen, and hot keys, suggestions, typed searches and the clipboard
 * result screen each start a further screen. Each test checks the started Intent and which views
 * are visible. Server replies arrive off the main thread, so every check that depends on them goes
 * through Wait.until or Wait.next, which run the main looper until the condition holds or the time
 * runs out. The books, ids and hit counts expected here come from that one shared server's data.
 */
package cc.ralveria.reader.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cc.ralveria.reader.app.ConfirmDialog;
import cc.ralveria.reader.app.QReaderHomeActivity;
import cc.ralveria.reader.app.home.clipboard_books.ClipboardActivity;
import cc.ralveria.reader.bean.ClipboardBookInfo;
import cc.ralveria.reader.bookstore.BookInfoActivity;
import cc.ralveria.reader.reader.HReaderBookActivity;
import cc.ralveria.reader.search.searhrersult.SearchResultActivity;

import java.util.ArrayList;
import java.util.Arrays;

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
 * The search screen and the result screen against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Starts the book server at most once per JVM and points qreader.server at it before any
     * activity here builds its URLs.
     */
    @ClassRule
    public static ServerRule server = new ServerRule();

    /**
     * The screen is ready only once the hot keys from the server fill flowLayout, so this waits up
     * to 10 s before handing the activity back.
     */
    private static SearchActivity open(Intent intent) {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        Wait.until(() -> activity.flowLayout.getChildCount() > 0, 10000);
        return activity;
    }

    /**
     * getIdentifier returns 0 when no id of that name exists.
     */
    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private static void search(SearchActivity activity, String word) {
        activity.searchInput.setText(word);
        activity.fView("fvSearch").performClick();
    }

    private static void assertDetail(Intent intent, String bookId) {
        assertEquals(BookInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(bookId, intent.getStringExtra("bookId"));
    }

    @Test
    public void hotKeysSuggestionsAndHistory() {
        QReaderHomeActivity home = Robolectric.buildActivity(QReaderHomeActivity.class).setup().get();
        home.fView("rlBookMall").performClick();
        // Runs the work the bookstore click posted to the main looper before the search button on
        // that page is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        home.fView("fvSearch").performClick();
        // The search screen is built from the very Intent the home screen started, so it sees
        // whatever extras that Intent carries.
        SearchActivity activity = open(Wait.next(home));
        // The server data gives five hot keys, and history stays hidden because nothing has been
        // searched yet.
        assertEquals(5, activity.flowLayout.getChildCount());
        assertEquals("青云剑歌", ((TextView) activity.flowLayout.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, activity.fView("rlHistory").getVisibility());

        activity.searchInput.setText("星");
        // Typing alone fetches suggestions, with no search pressed; the list turns visible once
        // they arrive.
        Wait.until(() -> activity.autoWordList.getVisibility() == View.VISIBLE, 10000);
        assertEquals(Arrays.asList("星海远航"), activity.autoWordSource);
        activity.autoWordList.performItemClick(null, 0, 0);
        assertDetail(Wait.next(activity), "1002");

        activity.flowLayout.getChildAt(2).performClick();
        assertDetail(Wait.next(activity), "1003");
        // A second search screen reads the history as stored, newest first: the hot-key search
        // came after the suggestion.
        assertEquals(Arrays.asList("长安", "星海远航"), open(null).historyWords);
        assertEquals(View.VISIBLE, activity.fView("rlHistory").getVisibility());

        // The later check shows the stored history was emptied as well, since only the next search
        // is left in it.
        activity.fView("fvDel").performClick();
        assertEquals(View.GONE, activity.fView("rlHistory").getVisibility());
        search(activity, "医生");
        assertDetail(Wait.next(activity), "1005");
        assertEquals(Arrays.asList("医生"), open(null).historyWords);
    }

    @Test
    public void severalHitsAreListedNoneShowsTheCallUsViewEmptyIsRefused() {
        SearchActivity activity = open(null);
        // This word matches two books, so a list is shown instead of a detail screen opening.
        search(activity, "都市");
        Wait.until(() -> activity.resultList.getVisibility() == View.VISIBLE, 10000);
        assertEquals(2, activity.resultBooks.size());
        assertEquals(View.GONE, activity.callUsLayout.getVisibility());
        activity.resultList.performItemClick(null, 1, 1);
        assertDetail(Wait.next(activity), "1005");

        search(activity, "不存在的书");
        // With no hits, the contact row appears with the searched word echoed in it.
        Wait.until(() -> activity.callUsLayout.getVisibility() == View.VISIBLE, 10000);
        assertEquals("不存在的书", activity.noBookNameView.getText().toString());
        assertEquals(View.GONE, activity.resultList.getVisibility());
        activity.callUsLayout.performClick();
        assertEquals("mqqwpa", Wait.next(activity).getData().getScheme());

        // An empty search starts no screen and stores nothing: history still holds the two earlier
        // words, latest first.
        search(activity, "");
        assertEquals(Arrays.asList("不存在的书", "都市"), activity.historyWords);
    }

    @Test
    public void bookMovedSearchOpensTheResultScreen() {
        // The clipboard book has id 9999 but the name of a two-hit search word; the result screen
        // below lists those two hits, so the search ran on the name.
        ClipboardBookInfo moved = new ClipboardBookInfo();
        moved.bookId = "9999";
        moved.bookName = "都市";
        ArrayList<ClipboardBookInfo> books = new ArrayList<ClipboardBookInfo>();
        books.add(moved);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipboardActivity.class).putExtra("books", books);
        ClipboardActivity clipboard = Robolectric.buildActivity(ClipboardActivity.class, intent).setup().get();
        clipboard.onBookClick(0);
        // The dialog appears after background work, so the test waits for it; its tvCancle button
        // leads on to the search.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog, 10000);
        ShadowDialog.getLatestDialog().findViewById(id(clipboard, "tvCancle")).performClick();

        Intent results = Wait.next(clipboard);
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        SearchResultActivity screen = Robolectric.buildActivity(SearchResultActivity.class, results).setup().get();
        ListView list = screen.fView("lvResult");
        assertEquals(2, list.getAdapter().getCount());
        // The adapter builds the row directly, so its buttons can be clicked without laying out
        // the ListView.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(id(screen, "tvRead")).performClick();
        Intent reader = Wait.next(screen);
        assertEquals(HReaderBookActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("1004", reader.getStringExtra("bookId"));

        // On the same row, tvRead opens the reader and tvKeyWord1 opens the detail screen, both
        // for book 1004.
        row.findViewById(id(screen, "tvKeyWord1")).performClick();
        assertDetail(Wait.next(screen), "1004");

        EditText edit = screen.fView("etSearch");
        edit.setText("不存在的书");
        // The keyboard search action alone starts a new search on this screen.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Wait.until(() -> screen.fView("llEmpty").getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.GONE, list.getVisibility());
    }
}
