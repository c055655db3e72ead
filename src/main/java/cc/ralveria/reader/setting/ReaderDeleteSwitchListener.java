/*
 * Writes the delete switch state to ReaderPreferences whenever it changes, including a change
 * caused by onCreate restoring the saved value.
 */
package cc.ralveria.reader.setting;

import android.widget.CompoundButton;

import cc.ralveria.base.config.ReaderPreferences;

class ReaderDeleteSwitchListener implements CompoundButton.OnCheckedChangeListener {

	ReaderDeleteSwitchListener(ReaderSettingActivity activity) {

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		ReaderPreferences.setDeleteSwitchOn(isChecked);;
	}
}
