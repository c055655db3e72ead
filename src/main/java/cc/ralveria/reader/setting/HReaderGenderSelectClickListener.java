/*
 * Opens the sex selection screen from the personal customization row, passing true to
 * QReaderSelectSexAct.start.
 */
package cc.ralveria.reader.setting;

import android.view.View;

import cc.ralveria.reader.app.QReaderSelectSexAct;

class HReaderGenderSelectClickListener implements View.OnClickListener {
	final HReaderSettingAct activity;

	HReaderGenderSelectClickListener(HReaderSettingAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		QReaderSelectSexAct.start(activity, true);
	}
}
