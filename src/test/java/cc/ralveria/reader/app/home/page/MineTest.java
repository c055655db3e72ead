/*
 * Covers the mine tab and the settings screen it opens, starting each test from a first run:
 * splash, the man picture on the sex screen, then home with the mine tab selected. User data comes
 * from the server that ServerRule runs and is expected to reappear after a pull-to-refresh and
 * after the balance broadcast. The version tests either place a CheckVersion on the application or
 * rely on the server's answer. They then drive the update dialog and check the downloaded file and
 * the install intent. They also cover an equal build, a body sent without a length and a failed
 * download.
 */
package cc.ralveria.reader.app.home.page;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import app.reader.helper.ReaderUtils;
import cc.ralveria.reader.app.AppPrefs;
import cc.ralveria.reader.app.QReaderApplication;
import cc.ralveria.reader.app.QReaderHomeActivity;
import cc.ralveria.reader.app.QReaderSelectSexAct;
import cc.ralveria.reader.app.QReaderSplashActivity;
import cc.ralveria.reader.bean.CheckVersion;
import cc.ralveria.reader.bean.Version;
import cc.ralveria.reader.res.ActivityHelper;
import cc.ralveria.reader.setting.HReaderSettingAct;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

import testsupport.ServerRule;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    @ClassRule
    public static ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantPermissions() {
        // Granted before each test, so every flow runs with storage and phone-state permissions
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private static String text(android.app.Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** First run: splash registers the device user, the sex choice opens home, then the mine tab. */
    private QReaderHomeActivity mineTab() {
        Robolectric.buildActivity(QReaderSplashActivity.class).setup();
        // Each screen is built from the Intent that Wait.nextScreen returns for the previous step,
        // which chains the flow in the order the app routes it.
        QReaderSelectSexAct sex = Robolectric.buildActivity(QReaderSelectSexAct.class, Wait.nextScreen(app)).setup().get();
        sex.findViewById(id("imgMan")).performClick();
        QReaderHomeActivity home = Robolectric.buildActivity(QReaderHomeActivity.class, Wait.nextScreen(app)).setup().get();
        home.findViewById(id("rlMine")).performClick();
        // Draining the looper lets the mine page run its posted work before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private HReaderSettingAct settings() {
        QReaderHomeActivity home = mineTab();
        home.findViewById(id("rlSetting")).performClick();
        // The setting row must open HReaderSettingAct, and the helper builds the screen from that
        // same Intent.
        Intent intent = Wait.nextScreen(app);
        assertEquals(HReaderSettingAct.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(HReaderSettingAct.class, intent).setup().get();
    }

    /**
     * Puts a version record on the application. Its build number decides whether settings treat it
     * as newer than the installed version code.
     */
    private static void cacheVersion(int build, String downloadUrl) {
        CheckVersion check = new CheckVersion();
        check.hd = new Version();
        check.hd.build = build;
        check.hd.info = "";
        check.hd.downloadUrl = downloadUrl;
        QReaderApplication.instance.checkVersion = check;
    }

    /** Taps the version row and the dialog's update button; the dialog. */
    private Dialog startUpdate(HReaderSettingAct set) {
        // The version row reads as new only after the check completes, so the test waits up to
        // 10000 ms before tapping it.
        Wait.until(() -> "发现新版本".equals(text(set, id("tvVersion"))), 10000);
        set.findViewById(id("rlVersion")).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id("tvUpData")).performClick();
        return dialog;
    }

    @Test
    public void mineShowsTheRegisteredUserFromTheServerAndRefreshes() {
        QReaderHomeActivity home = mineTab();
        // The expected text is built from the user id stored at registration.
        String userId = "ID: " + AppPrefs.getDefaultString("qr_userid_key", "");
        TextView userText = home.findViewById(id("tvUserId"));
        Wait.until(() -> userId.equals(userText.getText().toString()), 10000);
        assertEquals("普通用户", text(home, id("tvVip")));
        assertEquals("余额: 0 阅币", text(home, id("tvBalance")));

        // Clearing the label before each trigger makes the wait prove that this particular refresh
        // wrote the label again.
        userText.setText("");
        ((SmartRefreshLayout) home.findViewById(id("srl"))).autoRefresh();
        Wait.until(() -> userId.equals(userText.getText().toString()), 10000);

        userText.setText("");
        app.sendBroadcast(new Intent(app.getPackageName() + "BalanceBoradCastReceiver"));
        Wait.until(() -> userId.equals(userText.getText().toString()), 10000);
    }

    @Test
    public void settingsShowTheStoredAutoBuyAndCleanCacheEmptiesTheCacheFolders() throws Exception {
        // Both flags are set before settings opens. The switch is expected to show the stored
        // auto-buy value, and the first-auto-buy flag is expected to stay set.
        AppPrefs.putDefaultBoolean("pre_key_auto_buy", true);
        AppPrefs.putDefaultBoolean("pre_key_first_auto_buy", true);
        HReaderSettingAct set = settings();
        assertTrue(((Switch) set.findViewById(id("switch_auto_buy"))).isChecked());
        assertTrue(AppPrefs.getDefaultBoolean("pre_key_first_auto_buy", false));
        // Puts a folder holding a one-byte file into each of the book, cover and temp directories.
        // After cleaning, each directory is expected to still exist but be empty.
        File[] dirs = {new File(ReaderUtils.getBookDir()), new File(ReaderUtils.getCoverDir()), new File(ReaderUtils.getTmpDir())};
        for (File dir : dirs) {
            new File(dir, "1001").mkdirs();
            Files.write(new File(dir, "1001/1.txt").toPath(), new byte[]{1});
        }
        set.findViewById(id("ll_clean_cache")).performClick();
        ShadowDialog.getLatestDialog().findViewById(id("tvOK")).performClick();
        // Cleaning completes asynchronously, so the test polls for its success toast.
        Wait.until(() -> "缓存清理成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        for (File dir : dirs) {
            assertEquals(0, dir.list().length);
        }
    }

    @Test
    public void newerServerVersionShowsTheDialogDownloadsTheApkAndFiresTheInstall() throws Exception {
        HReaderSettingAct set = settings();
        Dialog dialog = startUpdate(set);
        // The dialog's list is expected to hold two rows for the version the server returns.
        assertEquals(2, ((ListView) dialog.findViewById(id("lv"))).getAdapter().getCount());
        Intent install = Wait.nextScreen(app);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        byte[] served;
        // The same URL is fetched directly so that the saved file can be compared byte for byte.
        try (InputStream in = new URL(QReaderApplication.instance.checkVersion.hd.getDownloadUrl()).openStream()) {
            served = in.readAllBytes();
        }
        // The APK is expected under external storage in a folder named after the framework
        // package, and the install Intent should point to it through the app's FileProvider
        // authority.
        File apk = new File(Environment.getExternalStorageDirectory(), ActivityHelper.getFrameworkPackageName(app) + "/Apk/cy2.apk");
        assertEquals(FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", apk), install.getData());
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void onlyAHigherBuildThanTheAppsCountsAsNew() throws Exception {
        // A build equal to the app's own is not newer, so the row should read as up to date and
        // not be clickable.
        cacheVersion(ActivityHelper.getVersionCode(app), ServerRule.start() + "/apk");
        HReaderSettingAct set = settings();
        assertEquals("已是最新版", text(set, id("tvVersion")));
        assertFalse(set.findViewById(id("rlVersion")).isClickable());
    }

    @Test
    public void anApkServedWithoutItsLengthStillInstalls() throws Exception {
        // Passing length 0 to sendResponseHeaders makes HttpServer use chunked encoding, so the
        // client gets no Content-Length header.
        byte[] apk = "stand-in apk without a length".getBytes();
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(apk);
            ex.close();
        });
        chunked.start();
        try {
            // A build one above the app's version code makes the update offer appear.
            cacheVersion(ActivityHelper.getVersionCode(app) + 1, "http://127.0.0.1:" + chunked.getAddress().getPort() + "/apk");
            startUpdate(settings());
            assertEquals(Intent.ACTION_VIEW, Wait.nextScreen(app).getAction());
        } finally {
            chunked.stop(0);
        }
    }

    @Test
    public void aFailedDownloadFiresNoInstall() throws Exception {
        // The /missing path is expected to fail. The 2500 ms wait gives a late install time to
        // show up, and the dialog is expected to stay open.
        cacheVersion(ActivityHelper.getVersionCode(app) + 1, ServerRule.start() + "/missing");
        Dialog dialog = startUpdate(settings());
        long end = System.currentTimeMillis() + 2500;
        Wait.until(() -> System.currentTimeMillis() > end, 5000);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(dialog.isShowing());
    }
}
