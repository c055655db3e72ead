package cc.ralveria.reader.app.home.page.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cc.ralveria.reader.app.QReaderHomeActivity;
import cc.ralveria.reader.app.QReaderSplashActivity;
import cc.ralveria.reader.bookstore.BookInfoActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.ServerRule;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class FmBookMallTest {
    @ClassRule
    public static ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private Intent nextScreen() {
        Intent[] next = new Intent[1];
        Wait.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 15000);
        return next[0];
    }

    /** First run caches the mall, the second start loads its modules and opens home; then the mall tab. */
    @Test
    public void mallTabShowsTheServersModuleBooksAndOpensADetail() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(QReaderSplashActivity.class).setup();
        nextScreen();
        Robolectric.buildActivity(QReaderSplashActivity.class).setup();
        QReaderHomeActivity home = Robolectric.buildActivity(QReaderHomeActivity.class, nextScreen()).setup().get();
        home.findViewById(id("rlBookMall")).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        ListView lv = home.findViewById(id("lvMall"));
        String[] titles = {"青云剑歌", "星海远航", "山村医生", "长安小食记", "雨夜的咖啡馆"};
        assertEquals(titles.length, lv.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            TextView title = lv.getAdapter().getView(i, null, lv).findViewById(id("tvTitle"));
            assertEquals(titles[i], title.getText().toString());
        }

        shadowOf(lv).performItemClick(3);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1003", detail.getStringExtra("bookId"));
    }
}
