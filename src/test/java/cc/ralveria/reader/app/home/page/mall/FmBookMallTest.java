/*
 * Robolectric tests of the home screen's book mall, run against the server that ServerRule starts
 * for the class. One test walks a first run from splash through the sex choice to the mall and a
 * book's detail. The other changes the sex and checks the mall again when the home screen resumes.
 * Each next screen is built from the intent Wait.nextScreen returns. The mall helper both waits
 * for the list and checks its titles in order.
 */
package cc.ralveria.reader.app.home.page.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cc.ralveria.base.config.ReaderPreferences;
import cc.ralveria.reader.app.QReaderApplication;
import cc.ralveria.reader.app.QReaderHomeActivity;
import cc.ralveria.reader.app.QReaderSelectSexAct;
import cc.ralveria.reader.app.QReaderSplashActivity;
import cc.ralveria.reader.bookstore.BookInfoActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.ServerRule;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class FmBookMallTest {
    @ClassRule
    public static ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Resolves an id resource by its name within the application's own package.
     */
    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** Waits for the mall list to show these titles, in order. */
    private ListView mall(QReaderHomeActivity home, String... titles) {
        // The wait ends only when the list exists and its adapter holds exactly as many rows as
        // titles given, so a list still loading keeps it waiting until the limit.
        Wait.until(() -> home.findViewById(id("lvMall")) != null
                && ((ListView) home.findViewById(id("lvMall"))).getAdapter().getCount() == titles.length, 10000);
        ListView lv = home.findViewById(id("lvMall"));
        for (int i = 0; i < titles.length; i++) {
            // Each row is built by the adapter with no recycled view, so titles are read without
            // the list laying out rows; for titles "a", "b", row 0 must show "a".
            TextView title = lv.getAdapter().getView(i, null, lv).findViewById(id("tvTitle"));
            assertEquals(titles[i], title.getText().toString());
        }
        return lv;
    }

    /** The app's module list lives as long as its process: each test starts a new one. */
    @Before
    public void newProcess() {
        QReaderApplication.instance.setModuleList(null);
    }

    @Test
    public void firstRunMallShowsTheChosenSexsBooksAndOpensADetail() {
        // Both permissions are granted before the splash runs, so the flow does not stop on a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(QReaderSplashActivity.class).setup();
        QReaderSelectSexAct sex = Robolectric.buildActivity(QReaderSelectSexAct.class, Wait.nextScreen(app)).setup().get();
        sex.findViewById(id("imgWoman")).performClick();
        QReaderHomeActivity home = Robolectric.buildActivity(QReaderHomeActivity.class, Wait.nextScreen(app)).setup().get();
        home.findViewById(id("rlBookMall")).performClick();

        ListView lv = mall(home, "长安小食记", "雨夜的咖啡馆");
        // Row 1 is the second title, and the detail must carry its bookId 1004, so a click maps to
        // its own row's book.
        shadowOf(lv).performItemClick(1);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1004", detail.getStringExtra("bookId"));
    }

    @Test
    public void sexChangeShowsTheOtherSexsBooksWhenTheMallComesBack() {
        // Setting the sex directly skips splash and choice; with QMM the mall shows the same two
        // titles the first test reached by tapping imgWoman.
        ReaderPreferences.setSex("QMM");
        ActivityController<QReaderHomeActivity> controller = Robolectric.buildActivity(QReaderHomeActivity.class).setup();
        controller.get().findViewById(id("rlBookMall")).performClick();
        mall(controller.get(), "长安小食记", "雨夜的咖啡馆");

        // The home is paused while the choice screen runs over it, so the later resume is what
        // brings the mall back.
        controller.pause();
        Intent change = new Intent(app, QReaderSelectSexAct.class).putExtra("modify_sex", true);
        Robolectric.buildActivity(QReaderSelectSexAct.class, change).setup().get().findViewById(id("imgMan")).performClick();
        // Resume waits until the module list is reloaded for the new choice, recognised by its
        // first module's linkId 1001.
        Wait.until(() -> QReaderApplication.instance.getModuleList() != null
                && "1001".equals(QReaderApplication.instance.getModuleList().get(0).linkId), 10000);
        controller.resume();
        mall(controller.get(), "青云剑歌", "星海远航", "山村医生");
    }
}
