/*
 * Tests category paging by building CategoryListActivity without running its lifecycle and giving
 * it the refresh layout, list, empty view and adapter directly. Loads go through
 * MallDataLoader.loadBookList and CategoryBooksCallback, paired as the activity pairs them. Each
 * load blocks until the callback has run, so the assertions see the updated book list and views.
 * ServerRule supplies the books, and one test changes that data to hold a longer category.
 */
package cc.ralveria.reader.app.home.page.classify.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.ralveria.reader.app.home.page.mall.BookListAdapter;
import cc.ralveria.reader.app.home.page.mall.MallDataLoader;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import testsupport.ServerRule;
import testsupport.Wait;

/**
 * CategoryListActivity stops in onCreate at its blank ids (CategoryListActivity.java:50, 54, 55, 58, 59), so the
 * views it would find are given here and its loads are made as loadBooks makes them.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryListTest {
    @ClassRule
    public static ServerRule server = new ServerRule();

    private CategoryListActivity act;

    @Before
    public void screen() {
        // get without setup skips onCreate, so the fields it would set are assigned here.
        act = Robolectric.buildActivity(CategoryListActivity.class).get();
        act.refreshLayout = new SmartRefreshLayout(act);
        act.bookList = new ListView(act);
        act.bookNone = new LinearLayout(act);
        act.adapter = new BookListAdapter(act, act.books);
        act.bookList.setAdapter(act.adapter);
    }

    /** Refresh (mode 0) asks from offset 0, load more (mode 1) from the number of books shown. */
    private void load(String categoryId, int mode) {
        HashMap<String, String> params = new HashMap<>();
        // For example, with 10 books shown, load more asks from offset 10 with count pageSize,
        // while refresh always asks from 0.
        params.put("offset", "" + (mode == 0 ? 0 : act.books.size()));
        params.put("count", "" + act.pageSize);
        // The one-element array lets the lambda set a flag that the test polls for up to 10000 ms.
        boolean[] done = {false};
        MallDataLoader.loadBookList(act, params, categoryId, list -> {
            new CategoryBooksCallback(act, mode).result(list);
            done[0] = true;
        });
        Wait.until(() -> done[0], 10000);
    }

    @Test
    public void refreshShowsTheCategorysBooksOrTheEmptyView() {
        load("11", 0);
        assertEquals(1, act.adapter.getCount());
        TextView title = act.adapter.getView(0, null, act.bookList).findViewById(act.getResources().getIdentifier("tvTitle", "id", act.getPackageName()));
        assertEquals("青云剑歌", title.getText().toString());
        assertEquals(View.VISIBLE, act.bookList.getVisibility());
        assertEquals(View.GONE, act.bookNone.getVisibility());

        // Category 0 is expected to have no books, which hides the list and shows the empty view.
        load("0", 0);
        assertEquals(0, act.adapter.getCount());
        assertEquals(View.GONE, act.bookList.getVisibility());
        assertEquals(View.VISIBLE, act.bookNone.getVisibility());
    }

    @Test
    public void booksComeTenAtATimeUntilAShortPageAndRefreshStartsAgain() throws Exception {
        JsonObject data = ServerRule.data();
        JsonArray books = data.getAsJsonArray("books");
        JsonObject model = books.get(0).getAsJsonObject();
        // Adds 22 copies of the first book to category 99, with ids 900 to 9021 and names 书0 to
        // 书21.
        for (int i = 0; i < 22; i++) {
            JsonObject book = model.deepCopy();
            book.addProperty("id", "90" + i);
            book.addProperty("name", "书" + i);
            book.addProperty("categoryId", "99");
            books.add(book);
        }
        ServerRule.withData(data, () -> {
            load("99", 0);
            // Refresh gives the first ten books and load more the next ten, 20 in all with no
            // toast. The third load gets only the last 2, a short page, after which a toast is
            // expected. Refresh then goes back to the first ten.
            load("99", 1);
            assertEquals(20, act.books.size());
            assertNull(ShadowToast.getLatestToast());
            load("99", 1);
            assertEquals(22, act.books.size());
            assertEquals("书21", act.books.get(21).mBookName);
            assertNotNull(ShadowToast.getLatestToast());
            load("99", 0);
            assertEquals(10, act.books.size());
            assertEquals("书0", act.books.get(0).mBookName);
        });
    }
}
