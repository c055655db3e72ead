/*
 * Closes the settings screen when the back row is tapped, going through the activity's finish so
 * its push-right exit animation plays.
 */
package cc.ralveria.reader.setting;

import android.view.View;

class HReaderBackClickListener implements View.OnClickListener {
	final HReaderSettingAct activity;

	HReaderBackClickListener(HReaderSettingAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
