/*
 * Refreshes the version row on tap with the dialog enabled, so a known newer build opens the
 * update dialog.
 */
package cc.ralveria.reader.setting;

import android.view.View;

class HReaderVersionRefreshClickListener implements View.OnClickListener {
	final HReaderSettingAct activity;

	HReaderVersionRefreshClickListener(HReaderSettingAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.refreshVersionInfo(true);
	}
}
