/*
 * Static helpers over two SharedPreferences stores that QReaderApplication holds, "default" and
 * "config", plus a gated debug logger. Each put writes synchronously with commit, and each get
 * returns the supplied default when the key is absent. QReaderApplication.initApplication sets up
 * both stores, so none of these helpers may run before it.
 */
package cc.ralveria.reader.app;

import android.util.Log;

import cc.ralveria.base.config.ApiUrls;

public class AppPrefs {
    public static void putDefaultInt(String k, int v){
        // commit blocks until the write reaches disk, and its boolean result is dropped.
        QReaderApplication.defaultPrefs.edit().putInt(k,v).commit();
    }

    public static void putDefaultString(String k, String v){
        QReaderApplication.defaultPrefs.edit().putString(k,v).commit();
    }

    public static void putDefaultBoolean(String k, boolean v){
        QReaderApplication.defaultPrefs.edit().putBoolean(k,v).commit();
    }

    public static void putConfigInt(String k, int v){
        QReaderApplication.configPrefs.edit().putInt(k,v).commit();
    }

    public static void putConfigBoolean(String k, boolean v){
        QReaderApplication.configPrefs.edit().putBoolean(k,v).commit();
    }

    public static int getDefaultInt(String k, int def){
        return QReaderApplication.defaultPrefs.getInt(k,def);
    }

    public static String getDefaultString(String s, String def){
        return QReaderApplication.defaultPrefs.getString(s,def);
    }

    public static boolean getDefaultBoolean(String s, boolean def){
        return QReaderApplication.defaultPrefs.getBoolean(s,def);
    }

    public static int getConfigInt(String k, int def){
        return QReaderApplication.configPrefs.getInt(k,def);
    }

    public static boolean getConfigBoolean(String k, boolean v){
        return QReaderApplication.configPrefs.getBoolean(k,v);
    }

    /**
     * Writes at error level when the stored debug flag is true or ApiUrls reports debug enabled;
     * otherwise the message is dropped.
     */
    public static void logDebug(String tag, String msg){
        boolean debug = QReaderApplication.isLogDebug();
        if (debug){
            Log.e(tag,msg);
        }else{
            if(ApiUrls.isDebugEnabled()){
                Log.e(tag,msg);
            }
        }
    }
}
