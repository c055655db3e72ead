/*
 * Fires every second on the download's Timer and posts the current downloadedBytes to
 * UpdateManager's handler as a progress message. When the count equals totalBytes, it cancels its
 * own timer and posts the APK file as the completion message.
 */
package cc.ralveria.update;

import android.os.Message;
import android.util.Log;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
    final Timer timer;
    final File apkFile;
    ProgressTimerTask(ApkDownloader downloader, Timer timer, File apkFile) {
        this.timer = timer;
        this.apkFile = apkFile;
    }
    @Override
    public void run() {

            // 发送消息，通知handler在主线程中更新UI
            Message message = new Message();
            message.what = 2002;
            message.obj = UpdateManager.downloadedBytes;
            UpdateManager.handler.sendMessage(message);

            Log.e("tag",""+UpdateManager.downloadedBytes);
            // Exact equality on doubles holds here because both values are whole byte counts, and
            // ApkDownloader sets the total to the downloaded count after the last read.
            if (UpdateManager.downloadedBytes == UpdateManager.totalBytes) {

                    timer.cancel();

                    // 发送消息，通知handler在主线程中更新UI
                    Message m = new Message();
                    m.what = 2001;
                    m.obj = apkFile;
                    UpdateManager.handler.sendMessage(m);

                Log.e("下载apk","更新文件下载完成！");
            }
    }
}
