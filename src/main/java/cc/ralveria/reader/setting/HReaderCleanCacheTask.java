/*
 * Deletes the book, cover and temporary directories on a background thread, then posts a
 * completion runner to the UI thread so the listener can update views.
 */
package cc.ralveria.reader.setting;

import java.io.File;

import app.reader.helper.ReaderUtils;
import cc.ralveria.reader.res.CommonUtils;

class HReaderCleanCacheTask implements Runnable {
	final HReaderSettingAct activity;
	final HReaderSettingAct.CacheCleanListener listener;

	HReaderCleanCacheTask(HReaderSettingAct activity, HReaderSettingAct.CacheCleanListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void run() {
		try {

			File fileBookPath = new File(ReaderUtils.getBookDir());
			// Each path is checked first, so a missing path or a plain file is skipped rather than
			// passed to deleteFiltered.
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
			// A failure is only printed, and any directories after the failing step in the try
			// block are not attempted.
			e.printStackTrace();
		}

		// This call sits outside the try, so the listener still hears that cleaning ended after an
		// exception.
		activity.runOnUiThread(new HReaderCleanCacheDoneRunner(this));
	}
}
