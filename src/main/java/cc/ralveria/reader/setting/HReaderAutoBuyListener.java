/*
 * Saves the auto-buy switch whenever it changes: each toggle sets pre_key_first_auto_buy to false
 * and stores the checked state under pre_key_auto_buy. The activity argument is not kept.
 */
package cc.ralveria.reader.setting;

import android.widget.CompoundButton;

import cc.ralveria.reader.app.AppPrefs;

class HReaderAutoBuyListener implements CompoundButton.OnCheckedChangeListener {
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		AppPrefs.putDefaultBoolean("pre_key_first_auto_buy", false);
		AppPrefs.putDefaultBoolean("pre_key_auto_buy", isChecked);
	}

	HReaderAutoBuyListener(HReaderSettingAct activity) {

	}
}
