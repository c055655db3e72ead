/*
 * Downloads the update APK on a background thread into the Apk folder under the given directory,
 * writing it to the file named by UpdateManager.apkFileName. Byte counts go into UpdateManager's
 * static totalBytes and downloadedBytes. A ProgressTimerTask reads these each second to post
 * progress and, once the two match, completion. On an I/O error the timer is cancelled and the
 * counter reset, so no completion message follows.
 */
package cc.ralveria.update;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;

final class ApkDownloader implements Runnable{
    final String dirPath;
    final String downloadUrl;
    ApkDownloader(final String dirPath, final String downloadUrl) {
        this.dirPath = dirPath;
        this.downloadUrl = downloadUrl;
    }
    @Override
    public void run() {
        // 下载APK
        File dir = new File(this.dirPath + "/Apk");

        if (!dir.exists()) {
            dir.mkdirs();
        }

        FileOutputStream os = null;
        InputStream is = null;
        Timer timer = null;
        try {
            File apkFile = new File(dir + "/" + UpdateManager.apkFileName);
            // An existing file is removed here, and the FileOutputStream below creates it again
            // empty.
            if (!apkFile.exists())
                apkFile.createNewFile();
            else
                apkFile.delete();
            URL url = new URL(downloadUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // This is -1 when the server sends no length, so the timer cannot report completion
            // until the count is copied over after the loop.
            UpdateManager.totalBytes = conn.getContentLength();
            Log.e("tag",""+UpdateManager.totalBytes);
            is = conn.getInputStream();
            os = new FileOutputStream(apkFile);

            // 开启一个定时器，每秒更新一次下载进度
            timer = new Timer();
            timer.schedule(new ProgressTimerTask(this, timer, apkFile), 0, 1000);


            byte[] bytes = new byte[2048];
            while (true) {
                int count = is.read(bytes);
                if (count == -1) {
                    break;
                }
                os.write(bytes, 0, count);
                // The count must start from zero; DownloadHandler resets it after a finished
                // download and the catch block resets it after a failed one.
                UpdateManager.downloadedBytes += count;

            }
            // The whole file is in, also when the server gave no length.
            UpdateManager.totalBytes = UpdateManager.downloadedBytes;


        } catch (IOException e) {
            e.printStackTrace();
            if (timer != null) {
                timer.cancel();
            }
            UpdateManager.downloadedBytes = 0;
        } finally {

            try {
                if (os != null)
                    os.close();
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
