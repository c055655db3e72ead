/*
 * Closes the reader settings screen on back, going through finish so the push-right exit animation
 * plays.
 */
package cc.ralveria.reader.setting;

import android.view.View;

class ReaderSettingBackClickListener implements View.OnClickListener {
	final ReaderSettingActivity activity;

	ReaderSettingBackClickListener(ReaderSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
