/*
 * Cleans up in the background for the reader settings screen: it removes the book, cover and
 * temporary directories, then reports completion on the UI thread.
 */
package cc.ralveria.reader.setting;

import java.io.File;

import app.reader.helper.ReaderUtils;
import cc.ralveria.reader.res.CommonUtils;

class ReaderCleanCacheTask implements Runnable {
	final ReaderSettingActivity activity;
	final HReaderSettingAct.CacheCleanListener listener;

	ReaderCleanCacheTask(ReaderSettingActivity activity, HReaderSettingAct.CacheCleanListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void run() {
		try {

			File fileBookPath = new File(ReaderUtils.getBookDir());
			// Only existing directories are passed to deleteFiltered, and absent paths or ordinary
			// files are left alone.
			if (fileBookPath.exists() && fileBookPath.isDirectory()) {
				CommonUtils.deleteFiltered(fileBookPath, null);
			}


			File fileCoverPath = new File(ReaderUtils.getCoverDir());
			if (fileCoverPath.exists() && fileCoverPath.isDirectory()) {
				CommonUtils.deleteFiltered(fileCoverPath, null);
			}


			File fileTmpPath = new File(ReaderUtils.getTmpDir());
			if (fileTmpPath.exists() && fileTmpPath.isDirectory()) {
				CommonUtils.deleteFiltered(fileTmpPath, null);
			}



		} catch (Exception e) {
			// Errors are printed and swallowed, which also skips any directories after the one
			// that failed.
			e.printStackTrace();
		}

		// Runs even after an exception, so the cleared toast appears whenever the thread ends
		// normally. Posting to the UI thread lets the listener touch views.
		activity.runOnUiThread(new ReaderCleanCacheDoneRunner(this));
	}
}
