/*
 * Coordinates font downloads across threads through two synchronized static collections: the urls
 * in flight and one listener per font file name. startDownload checks the network and the url,
 * refuses a url already in flight, registers it and starts a FontDownloadTask thread. The callback
 * reports percentages to the registered listener. When the download finishes, it copies the temp
 * file into the font directory, posts a FontInstallTask to the activity's UI thread and removes
 * both entries. setProgressListener lets a caller replace the listener for a file while its
 * download runs.
 */
package cc.ralveria.reader.reader;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import app.reader.helper.ReaderUtils;
import cc.ralveria.net.HttpUtil;
import cc.ralveria.reader.res.CommonUtils;
import cc.ralveria.reader.app.AppPrefs;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FontDownloader {
    /**
     * Shared with FontDownloadTask; an entry must be removed on success and on failure, or that
     * url stays refused for the rest of the process.
     */
    final static Set<String> downloadingUrls = Collections.synchronizedSet(new HashSet<>());
    /**
     * Keyed by file name, not by url.
     */
    final static Map<String, DownloadListener> progressListeners = Collections.synchronizedMap(new HashMap<>());

    static class FontDownloadCallback implements HttpUtil.ProgressListener {

        private String url;
        private String fileName;

        public FontDownloadCallback(String url, String fileName) {
            this.url = url;
            this.fileName = fileName;
        }

        @Override
        public void onProgress(HttpUtil.DownloadProgress progress) {
            try {
                // A null progress is handled like a failure, and both entries are cleared so the
                // font can be requested again.
                if (progress == null) {
                    downloadingUrls.remove(url);
                    progressListeners.remove(fileName);
                    return;
                }

                final long total = progress.getTotal();
                final long updated = progress.getDownloaded();
                final boolean finished = progress.isFinished();
                // Whole-number percent from bytes: 512 of 2048 gives 25. A zero total throws
                // ArithmeticException, which the catch below logs, so that call reports nothing.
                int percent = (int) (updated * 100 / total);
                DownloadListener dl = progressListeners.get(fileName);
                if (dl != null) {
                    // Registered listeners are cast to HReaderBookActivity.FontDownloadListener to
                    // reach updateProgress and the activity that owns them.
                    final HReaderBookActivity.FontDownloadListener fontListener = (HReaderBookActivity.FontDownloadListener) dl;
                    fontListener.updateProgress(percent);
                }

                if (finished) {
                    String tempDir = Environment.getExternalStorageDirectory() + "/qfreader/font/temp/";
                    String fontTempPath = tempDir + fileName;
                    // The copy and the removal of both entries happen only when the temp file is
                    // found.
                    if (CommonUtils.isExistingFile(fontTempPath)) {
                        String fontDir = ReaderUtils.getFontDir();
                        CommonUtils.copyFile(fontTempPath, fontDir + fileName, true);
                        if (dl != null) {
                            final HReaderBookActivity.FontDownloadListener fontListener = (HReaderBookActivity.FontDownloadListener) dl;
                            // Install work is not posted to an activity that is already finishing.
                            if (!fontListener.activity.isFinishing()) {
                                fontListener.activity
                                        .runOnUiThread(new FontInstallTask(fontListener));
                            }
                        }
                        progressListeners.remove(fileName);
                        downloadingUrls.remove(url);
                    }
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void startDownload(Activity activity, String url, String fileName, DownloadListener listener) {
        if (!ReaderUtils.isNetworkAvailable(activity.getApplicationContext())) {
            AppPrefs.logDebug("jdoe", "网络未连接");
            Toast.makeText(activity, "网络未连接", Toast.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(url)) {
            AppPrefs.logDebug("jdoe", "下载地址为空");
            return;
        }

        if (downloadingUrls.contains(url)) {
            Toast.makeText(activity, "正在下载中,请稍后", Toast.LENGTH_LONG).show();
            return;
        }

        // The url is marked as in flight before the thread starts, so a second request for the
        // same url is refused at once.
        downloadingUrls.add(url);

        // An existing listener for this file name is kept; the one passed in is stored only when
        // none is registered.
        DownloadListener current = progressListeners.get(fileName);
        if (current == null) {
            progressListeners.put(fileName, listener);
        }

        Thread thread = new Thread(new FontDownloadTask(url, fileName, listener));
        thread.setName("downFontStyleThread");
        thread.start();
    }

    public static void setProgressListener(String fileName, DownloadListener dl) {
        try {
            progressListeners.put(fileName, dl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isDownloading(String url) {
        return downloadingUrls.contains(url);
    }

    /**
     * Marker type with no methods; the callback casts instances to the activity's listener type.
     */
    public interface DownloadListener {

    }
}
