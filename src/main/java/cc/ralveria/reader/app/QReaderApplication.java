/*
 * Application class that sets up global state at start. It publishes the context and itself as
 * statics, opens the database helper and the two preference stores, turns debug logging on, and
 * starts TCAgent. It also keeps the module list from the mall loader and hands out base URLs; the
 * "qreader.server" system property can override each of them except the extra URL.
 */
package cc.ralveria.reader.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import cc.ralveria.base.data.DatabaseHelper;
import cc.ralveria.reader.res.ResourceUtils;
import cc.ralveria.reader.app.home.page.mall.MallDataLoader;
import cc.ralveria.reader.bean.CheckVersion;
import cc.ralveria.reader.bean.QReaderModuleInfo;

import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class QReaderApplication extends Application {
    private String serverUrl = "http://203.0.113.10";

    private String extraUrl = "";
    private String apiUrl = "http://203.0.113.10";
    private String imageUrl = "https://images.example";
    public CheckVersion checkVersion;
    /**
     * Static, so it is shared across instances even though it is set and read through instance
     * methods.
     */
    private static ArrayList<QReaderModuleInfo> moduleList;

    public static DatabaseHelper dbHelper;
    public static Context appContext;

    public static QReaderApplication instance;
    /**
     * Null until initApplication runs; AppPrefs reads and writes through these stores.
     */
    public static SharedPreferences defaultPrefs;
    public static SharedPreferences configPrefs;

    /**
     * Saves the flag in default prefs, where isLogDebug and AppPrefs.logDebug read it.
     */
    public static void setLogDebug(boolean debug){
        AppPrefs.logDebug("devTest","setLogDebug--:"+debug);
        AppPrefs.putDefaultBoolean("qr_logdebug_key",debug);
    }

    public static boolean isLogDebug(){
        return AppPrefs.getDefaultBoolean("qr_logdebug_key",false);
    }

    /**
     * Looks up the color named "primary" by its name, then resolves that id to a color value.
     */
    public int getPrimaryColor() {
        int primary =  ResourceUtils.getResId(this, "color", "primary");
        return this.getResources().getColor(primary);
    }

    public void setModuleList(ArrayList<QReaderModuleInfo> moduleList) {
        this.moduleList = moduleList;
    }

    /**
     * Fetches the mall data again and keeps its modules; the listener, when given, gets them too.
     */
    public void refresh(final MallDataLoader.ModuleListListener listener) {
        // The contact list result is ignored; it only serves to start the module list load once
        // the first load returns.
        MallDataLoader.load(this, new MallDataLoader.KfResultListener() {
            @Override
            public void result(String qqList) {
                MallDataLoader.load(QReaderApplication.this, new MallDataLoader.ModuleListListener() {
                    @Override
                    public void result(ArrayList<QReaderModuleInfo> list) {
                        setModuleList(list);
                        if (listener != null) {
                            listener.result(list);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run before any class in a secondary dex is loaded.
        android.support.multidex.MultiDex.install(this);
    }

    public String getServerUrl() {
        // The system property wins when it is set; otherwise the field value is used.
        return System.getProperty("qreader.server", this.serverUrl);
    }

    public String getApiUrl() {
        return System.getProperty("qreader.server", this.apiUrl);
    }

    public String getExtraUrl() {
        return this.extraUrl;
    }

    public ArrayList<QReaderModuleInfo> getModuleList() {
        return this.moduleList;
    }

    public String getImageUrl() {
        return System.getProperty("qreader.server", this.imageUrl);
    }

    public void initApplication(){
        dbHelper = DatabaseHelper.getInstance(this.getApplicationContext());
        // Uses appContext, so onCreate must set it before calling this method.
        defaultPrefs = appContext.getSharedPreferences("default_config", Context.MODE_PRIVATE);
        configPrefs = appContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        AppPrefs.logDebug("devTest","initApplication");
        try {
            // Stores true on every call, so debug logging is on after each start.
            setLogDebug(true);
            AppPrefs.logDebug("devTest","init TCAgent");
            // Failures in the analytics setup are printed and do not stop startup.
            TCAgent.init(this);
            TCAgent.setReportUncaughtExceptions(true);
            TCAgent.setAntiCheatingEnabled(getApplicationContext(),true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this.getApplicationContext();
        // Set before initApplication so the statics are ready for it and for anything it calls.
        instance = this;

        this.initApplication();
        WebViewPrefetcher.preloadWebView(getApplicationContext());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Closes the shared database helper.
        dbHelper.close();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
}
