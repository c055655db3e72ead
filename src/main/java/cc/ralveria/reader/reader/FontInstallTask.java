package cc.ralveria.reader.reader;

/**
 * Runs on the UI thread once a downloaded font is in the font folder, and applies it to the reader.
 */
class FontInstallTask implements Runnable {
    final HReaderBookActivity.FontDownloadListener listener;

    FontInstallTask(HReaderBookActivity.FontDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // changeFontStyle checks for the font file again. If the file is still missing, it starts
        // a download instead of applying the font.
        listener.activity.changeFontStyle(listener.index);
    }
}
