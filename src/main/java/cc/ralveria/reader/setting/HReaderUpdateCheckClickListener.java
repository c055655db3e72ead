/*
 * Starts the book-update check from the shelf row. The progress dialog is shown before the query
 * so that the result listeners can close it.
 */
package cc.ralveria.reader.setting;

import android.view.View;

class HReaderUpdateCheckClickListener implements View.OnClickListener {
	final HReaderSettingAct activity;

	HReaderUpdateCheckClickListener(HReaderSettingAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.showProgressDialog("请稍候,正在检查图书更新....");
		activity.checkBooksForUpdate();
	}
}
