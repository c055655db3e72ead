/*
 * Saves each user toggle of the reader auto-buy switch: pre_key_first_auto_buy becomes false and
 * pre_key_auto_buy takes the new state. The activity argument is not stored.
 */
package cc.ralveria.reader.setting;

import android.widget.CompoundButton;

import cc.ralveria.reader.app.AppPrefs;

class ReaderSettingAutoBuyListener implements CompoundButton.OnCheckedChangeListener {
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		AppPrefs.putDefaultBoolean("pre_key_first_auto_buy", false);
		AppPrefs.putDefaultBoolean("pre_key_auto_buy", isChecked);
	}

	ReaderSettingAutoBuyListener(ReaderSettingActivity activity) {

	}
}
