/*
 * Ends the book-update check by closing the progress dialog opened by the update-check click, then
 * shows a long toast saying the books were updated.
 */
package cc.ralveria.reader.setting;

import android.widget.Toast;

import cc.ralveria.reader.app.BookTasks;

class HReaderBookUpdateDoneListener implements BookTasks.CheckUpdateCallback {
	final HReaderSettingAct activity;

	HReaderBookUpdateDoneListener(HReaderSettingAct activity) {
		this.activity = activity;
	}

	@Override
	public void onCompleted() {
		activity.hideProgressDialog();
		Toast.makeText(activity, "图书已更新", Toast.LENGTH_LONG)
				.show();
	}
}
