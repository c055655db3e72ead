/*
 * Opens showKfDialog with the screen label when the right icon is tapped. onCreate hides that
 * icon, so it is only reached if the icon is shown again.
 */
package cc.ralveria.reader.setting;

import android.view.View;

class HReaderRightKfClickListener implements View.OnClickListener {
	final HReaderSettingAct activity;

	HReaderRightKfClickListener(HReaderSettingAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showKfDialog("设置中心");
	}
}
