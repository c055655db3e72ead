/*
 * Checks the sex choice screen in both modes set by the modify_sex extra. A first choice saves the
 * preference and the reader background, then opens home. A changed choice saves, broadcasts a
 * balance refresh and opens no screen. It also makes the application reload its mall module list
 * from the server that ServerRule runs.
 */
package cc.ralveria.reader.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cc.ralveria.base.config.ReaderPreferences;
import cc.ralveria.reader.reader.ReaderResources;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.ServerRule;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class SelectSexTest {
    @ClassRule
    public static ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the screen as QReaderSelectSexAct.start does and taps one picture. */
    private QReaderSelectSexAct tap(boolean modify, String picture) {
        Intent intent = new Intent(app, QReaderSelectSexAct.class).putExtra("modify_sex", modify);
        QReaderSelectSexAct act = Robolectric.buildActivity(QReaderSelectSexAct.class, intent).setup().get();
        act.findViewById(app.getResources().getIdentifier(picture, "id", app.getPackageName())).performClick();
        return act;
    }

    @Test
    public void firstChoiceIsSavedAndOpensHome() {
        QReaderSelectSexAct act = tap(false, "imgWoman");
        assertEquals("QMM", ReaderPreferences.getSex());
        // The woman picture is expected to set reader background 6, and the man picture sets 7
        // below.
        assertEquals(6, ReaderResources.getReaderBg());
        assertEquals(QReaderHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(act.isFinishing());
    }

    @Test
    public void changedChoiceIsSavedAnnouncedAndReloadsTheMall() {
        ReaderPreferences.setSex("QMM");
        // Clearing the module list first lets the later wait prove that a reload happened.
        QReaderApplication.instance.setModuleList(null);
        QReaderSelectSexAct act = tap(true, "imgMan");
        assertEquals("QGG", ReaderPreferences.getSex());
        assertEquals(7, ReaderResources.getReaderBg());
        // The expected action is the package name followed by the receiver suffix, spelled as the
        // app spells it.
        assertEquals(app.getPackageName() + "BalanceBoradCastReceiver", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(act.isFinishing());
        // The mall reload is asynchronous, so the test waits up to 10000 ms and then expects the
        // three modules the server returns.
        Wait.until(() -> QReaderApplication.instance.getModuleList() != null, 10000);
        assertEquals(3, QReaderApplication.instance.getModuleList().size());
    }
}
