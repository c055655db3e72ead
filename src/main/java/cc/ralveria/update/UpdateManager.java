/*
 * Holds the static state shared by the update classes: the install context, APK file name, byte
 * counters, handler and open dialog. show names the APK after the version's build, clears old
 * downloads and opens the dialog. The dialog's update button then calls startDownload, which runs
 * ApkDownloader on a new thread.
 */
package cc.ralveria.update;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import cc.ralveria.reader.res.ActivityHelper;
import cc.ralveria.reader.app.AppPrefs;
import cc.ralveria.reader.bean.Version;

import java.io.File;

public class UpdateManager {

    static Context context;
    static String apkFileName = "";

    static double totalBytes;
    static double downloadedBytes;

    /**
     * Created at class initialisation with no looper argument, so it delivers on the thread that
     * first uses this class; that must be the main thread, since DownloadHandler touches the
     * dialog.
     */
    static Handler handler = new Handler(new DownloadHandler());
    static UpdateDialog dialog;

    static void startDownload(String downloadUrl, Context context, String baseDir) {
        AppPrefs.logDebug("TAG","downUrl = " + downloadUrl);
        // The application context is stored, so the static field does not hold the calling
        // activity.
        UpdateManager.context = context.getApplicationContext();
        Thread thread = new Thread(new ApkDownloader(baseDir, downloadUrl));
        thread.start();
    }

    public static void show(Version version, Context context){

        apkFileName = "cy" + version.build + ".apk";

        //首先删除以前下载的apk
        String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ActivityHelper.getFrameworkPackageName(context);
        File dir = new File(baseDir + "/Apk");
        deleteContents(dir);
        dialog = new UpdateDialog(context,version,new DownloadClickAction(baseDir, context, version));
        dialog.show();
    }

    /**
     * Empties f without deleting f itself; subfolders are emptied recursively and then removed.
     */
    private static void deleteContents(File f) {
        if (f.exists()) {
            File[] allFiles = f.listFiles();
            if (allFiles == null)
                return;
            for (int i = 0; i < allFiles.length; i++) {
                File curFile = allFiles[i];
                if (curFile.isFile()) {
                    curFile.delete();
                } else if (curFile.isDirectory()) {
                    // 递归
                    deleteContents(curFile);
                    curFile.delete();
                }
            }

        }
    }

    public static void cancelPendingMessages() {
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }


}
