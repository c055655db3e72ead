/*
 * Switches the reader settings screen between night and day windows when the night switch changes,
 * saving the choice under hreader_common_night_mode first.
 */
package cc.ralveria.reader.setting;

import android.widget.CompoundButton;

import cc.ralveria.reader.app.QReaderApplication;

class ReaderNightModeSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final ReaderSettingActivity activity;

	ReaderNightModeSwitchListener(ReaderSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// The flag is committed before the window changes. Since onCreate sets this switch
			// after attaching the listener, restoring night mode also calls showNightWindow.
			QReaderApplication.configPrefs.edit().putBoolean("hreader_common_night_mode", true).commit();
			activity.showNightWindow();
		} else {
			QReaderApplication.configPrefs.edit().putBoolean("hreader_common_night_mode", false).commit();
			activity.showDayWindow();
		}
	}
}
