/*
 * Entry screen that requests storage and phone-state permissions, then prepares folders, the debug
 * flag and user data before moving on. onCreate records startTime and hands control to
 * checkPermission with a callback. initData, the mall loaders and the delayed jumps are
 * package-visible or static entry points for other classes in this package. A stored user with an
 * access key goes straight to loading mall data. Otherwise a new user is fetched on a background
 * thread, or, when offline, a dialog is shown instead. mHandler and mRunnable hold whichever
 * delayed jump was scheduled last.
 */
package cc.ralveria.reader.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import app.reader.helper.ReaderUtils;

import cc.ralveria.base.config.ApiUrls;
import cc.ralveria.base.config.ReaderPreferences;
import cc.ralveria.reader.res.CommonUtils;
import cc.ralveria.reader.bean.KFData;
import cc.ralveria.reader.bean.QReaderUserInfo;
import cc.ralveria.reader.bean.QiuShuData;
import cc.ralveria.reader.app.home.page.mall.MallDataLoader;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

public class QReaderSplashActivity extends QReaderBaseActivity {
    private Runnable mRunnable = null;
    Handler mHandler = null;
    long startTime = 0L;
    long loadedTime = 0L;
    // 需要申请的权限
    private String[] permission = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Color 0 is fully transparent in ARGB.
     */
    static void resetBarColor(QReaderSplashActivity activity) {
        activity.setBarColorWithoutMargin(0);
    }

    /**
     * 初始化文件目录及用户数据
     */
    final void initData() {

        // Every folder is created under external storage, and updatepackage is ensured before its
        // temp child.
        CommonUtils.ensureDirectory(Environment.getExternalStorageDirectory() + "/qfreader/");
        CommonUtils.ensureDirectory(ReaderUtils.getBookDir());
        CommonUtils.ensureDirectory(ReaderUtils.getCoverDir());
        CommonUtils.ensureDirectory(ReaderUtils.getTmpDir());
        CommonUtils.ensureDirectory(Environment.getExternalStorageDirectory() + "/qfreader/updatepackage/");
        CommonUtils.ensureDirectory(Environment.getExternalStorageDirectory() + "/qfreader/updatepackage/temp/");
        CommonUtils.ensureDirectory(ReaderUtils.getFontDir());

        try {
            // 获取外部存储状态
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // Without mounted storage the marker file cannot be checked, so debug is forced
                // off.
                ApiUrls.setDebug(false);
            } else {
                // 存在调试标记文件时打开调试
                String payTestPath = ReaderUtils.getPayDir() + ".hpaylogtest.debug";
                File f = new File(payTestPath);
                // When storage is mounted but the file is missing, the debug flag is left
                // unchanged rather than turned off.
                if (f.exists()) {
                    ApiUrls.setDebug(true);
                }
            }


        } catch (Exception e) {
            // Any failure while checking storage also turns debug off.
            e.printStackTrace();
            ApiUrls.setDebug(false);
        }

        // Preferences are initialized before the user lookup below reads them.
        ReaderPreferences.initialize();


        // 读取用户数据
        QReaderUserInfo userInfo = ReaderUtils.queryAnyUser();
        String access_key = AppPrefs.getDefaultString("access_key", "");
        // Needs both a stored user and a non-empty access_key. If either is missing, the code
        // falls through to the network check and registration.
        if (null != userInfo && null != access_key && !TextUtils.isEmpty(access_key)) {  //如果本地已存储用户信息
            AppPrefs.logDebug("userInfo", userInfo.toString());
            saveUserId(userInfo);
            // 加载商城模块数据
            loadMallData();
            ReaderUtils.trackEvent(QReaderSplashActivity.this, "login");
        } else {
            //如果用户数据为空的情况
            if (!ReaderUtils.isNetworkAvailable(getApplicationContext())) {

                // Offline with no usable stored user: instead of registering, a dialog offers a
                // retry listener and an exit listener.
                showWxtsDialog("您的网络连接没有打开，去打开？", false, new SplashRetryClickListener(QReaderSplashActivity.this), new SplashExitClickListener(QReaderSplashActivity.this));

            } else {
                //注册用户数据
                UserInfoSaver userInfoSaver = new UserInfoSaver(QReaderSplashActivity.this);
                // Registration runs on a separate named thread with a UserInfoSaver bound to this
                // activity.
                new Thread(new FetchUserInfoTask(QReaderSplashActivity.this, userInfoSaver), "thread_register_user_info").start();
            }
        }
    }

    /**
     * 保存用户ID
     *
     * @param userInfo 用户信息
     */
    private void saveUserId(QReaderUserInfo userInfo) {
        if (null != userInfo) {
            // A null userInfo leaves the stored id untouched.
            AppPrefs.putDefaultString("qr_userid_key", userInfo.mUserId);
        }
    }

    /**
     * 初始化客服信息
     */
    final void initKfData() {
        // Both JSON blobs carry the same single QQ entry from resource hreader_kfqq and are stored
        // under kfData and qsData. Each call overwrites them.
        KFData data = new KFData();
        ArrayList<String> qqList = new ArrayList<String>();
        qqList.add(fString("hreader_kfqq"));
        data.QQ = qqList;
        AppPrefs.putDefaultString("kfData", new Gson().toJson(data));


        QiuShuData qsData = new QiuShuData();
        ArrayList<String> qqqList = new ArrayList<String>();
        qqqList.add(fString("hreader_kfqq"));
        qsData.QQ = qqqList;
        AppPrefs.putDefaultString("qsData", new Gson().toJson(qsData));
    }

    private void scheduleSplash(final long splashDuration) {
        // Posts to the main looper. Reassigning mHandler and mRunnable drops the reference to any
        // jump scheduled earlier, but that jump stays posted.
        this.mHandler = new Handler(getMainLooper());
        this.mRunnable = new GoToHomeTask(this);

        this.mHandler.postDelayed(this.mRunnable, splashDuration);
    }

    static void storeUserId(QReaderSplashActivity activity, Activity source, QReaderUserInfo userInfo) {
        activity.saveUserId(userInfo);
    }

    /**
     * 加载商城模块数据
     */

    final void loadMallData() {
        final KfDataHandler kfDataHandler = new KfDataHandler(this);
        // Uses the same loader as loadMallCache; the two differ only in the handler passed.
        MallDataLoader.load(this, kfDataHandler);
    }

    /**
     * 延迟跳转数据到男女生选择
     *
     * @param time 延迟毫秒数
     */
    final void delayedStart(int time) {
        this.mHandler = new Handler(getMainLooper());
        // Same pattern as scheduleSplash, but the posted task opens sex selection.
        this.mRunnable = new GoToSexSelectTask(this);

        this.mHandler.postDelayed(this.mRunnable, time);
    }

    static void scheduleHome(QReaderSplashActivity activity, long splashDuration) {
        activity.scheduleSplash(splashDuration);
    }

    /**
     * 读取商城模块数据
     */

    final void loadMallCache() {
        final ModuleListHandler handler = new ModuleListHandler(this);
        MallDataLoader.load(this, handler);
    }

    /**
     * 打开网络配置界面
     */
    final void openWirelessSettings() {
        Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
        QReaderSplashActivity.this.startActivity(intent);
        // The splash finishes right after opening settings, so returning from settings does not
        // resume it.
        QReaderSplashActivity.this.finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does nothing during the splash.
        AppPrefs.logDebug("devTest", "onBackPressed");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When other activities sit below it in the task, the splash finishes at once and none of
        // the setup runs.
        if (!this.isTaskRoot()) {
            finish();
            return;
        }
        //启动开始时间
        this.startTime = System.currentTimeMillis();
        //执行权限检测
        checkPermission(new PermissionRequestCallback(this), permission);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }


}
