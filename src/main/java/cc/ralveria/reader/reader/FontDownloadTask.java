/*
 * Runs on a background thread. It deletes any leftover temp copy of the font and hands the
 * download to HttpUtil, which reports progress to a FontDownloadCallback keyed by the same url and
 * file name. If this setup throws, it removes the url and file name from FontDownloader's shared
 * collections so a later start is not refused as already running.
 */
package cc.ralveria.reader.reader;

import app.reader.helper.ReaderUtils;
import cc.ralveria.net.HttpUtil;
import cc.ralveria.reader.res.CommonUtils;

final class FontDownloadTask implements Runnable {
    final String url;
    final String fileName;
    final FontDownloader.DownloadListener listener;

    FontDownloadTask(String url, String fileName, FontDownloader.DownloadListener listener) {
        this.url = url;
        this.fileName = fileName;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            String fontTempDir = ReaderUtils.getFontTempDir();
            String fontTempPath = fontTempDir + fileName;

            // Removing a stale partial file keeps the new download from mixing with old bytes at
            // the same path.
            if (CommonUtils.isExistingFile(fontTempPath)) {
                CommonUtils.deleteFileQuietly(fontTempPath);
            }

            HttpUtil.downloadFile(fontTempPath, url, new FontDownloader.FontDownloadCallback(url, fileName));

        } catch (final Exception e) {
            e.printStackTrace();
            try {
                FontDownloader.downloadingUrls.remove(url);
                FontDownloader.progressListeners.remove(fileName);
            } catch (final Exception f) {
                e.printStackTrace();
            }
        }
    }
}
