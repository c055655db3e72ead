/*
 * Drives app start-up from the launcher intent that the manifest declares, rather than from a
 * named splash class, against the server that ServerRule runs. The first launch is expected to
 * register the device user and store an access key, a user id, customer-service data and mall
 * data, then route to the sex choice. A second launch in the same process goes straight to home.
 * The test then checks the home tabs, recreation and the exit dialog. Other tests cover a
 * customer-service list made only of separators and a start with no network.
 */
package cc.ralveria.reader.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import cc.ralveria.base.config.ReaderPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testsupport.ServerRule;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @ClassRule
    public static ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantPermissions() {
        // Granted before each test, so every launch runs with storage and phone-state permissions
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** Starts the manifest's launcher activity, as the launcher does. */
    private Activity launch() throws Exception {
        // getLaunchIntentForPackage resolves the activity with the MAIN and LAUNCHER filter, so
        // this follows whatever class the manifest names.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        return Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
    }

    @Test
    public void firstRunRegistersLoadsMallAndAsksSexThenSecondStartGoesHome() throws Exception {
        launch();
        // Robolectric creates the application class named in the manifest, and its static instance
        // is expected to point at that same object.
        assertTrue(app instanceof QReaderApplication && QReaderApplication.instance == app);
        assertEquals(QReaderSelectSexAct.class.getName(), Wait.nextScreen(app).getComponent().getClassName());
        assertFalse(AppPrefs.getDefaultString("access_key", "").isEmpty());
        assertFalse(AppPrefs.getDefaultString("qr_userid_key", "").isEmpty());
        assertTrue(AppPrefs.getDefaultString("kfData", "").contains("800010001"));
        assertTrue(ReaderPreferences.getCachedMallData().contains("1001"));

        // The second launch sees the preferences the first launch wrote, and the test expects that
        // to route straight to home.
        launch();
        Intent home = Wait.nextScreen(app);
        assertEquals(QReaderHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(3, QReaderApplication.instance.getModuleList().size());

        ActivityController<QReaderHomeActivity> controller = Robolectric.buildActivity(QReaderHomeActivity.class, home).setup();
        // Recreate runs a full destroy and create with saved state, and afterwards the test
        // expects exactly one fragment.
        controller.recreate();
        QReaderHomeActivity act = controller.get();
        assertEquals(1, act.getFragmentManager().getFragments().size());
        act.findViewById(id("rlBookMall")).performClick();
        // After the mall tab is tapped, its label is expected in the theme's primary colour as
        // returned by fColor.
        assertEquals(act.fColor("primary"), ((TextView) act.findViewById(id("tvBookMall"))).getCurrentTextColor());
        // Back does not finish the activity directly; it shows a confirm dialog, and only tapping
        // that dialog's OK button is expected to finish.
        act.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("您确定要退出吗?", ((TextView) exit.findViewById(id("tvMsg"))).getText().toString());
        exit.findViewById(id("tvOK")).performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void aCustomerServiceListOfOnlySeparatorsStillLeavesTheSplash() throws Exception {
        // ServerRule.data returns the served JSON, changed here so that kf holds just a comma, and
        // withData runs the lambda against it.
        JsonObject data = ServerRule.data();
        JsonArray kf = new JsonArray();
        kf.add(",");
        data.add("kf", kf);
        ServerRule.withData(data, () -> {
            launch();
            assertEquals(QReaderSelectSexAct.class.getName(), Wait.nextScreen(app).getComponent().getClassName());
            // With no usable entries, the stored kfData is expected to hold the app's hreader_kfqq
            // string resource instead.
            assertTrue(AppPrefs.getDefaultString("kfData", "").contains(app.getString(app.getResources()
                    .getIdentifier("hreader_kfqq", "string", app.getPackageName()))));
        });
    }

    @Test
    public void withoutNetworkOffersNetworkSettings() throws Exception {
        // A null active network makes ConnectivityManager report no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity splash = launch();
        // The network dialog appears from posted work, so the looper is drained before the test
        // looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您的网络连接没有打开，去打开？", ((TextView) dialog.findViewById(id("tvMsg"))).getText().toString());
        dialog.findViewById(id("tvOK")).performClick();
        // Accepting the dialog is expected to open the wireless settings action and finish the
        // splash.
        assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(splash.isFinishing());
    }
}
