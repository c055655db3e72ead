/*
 * Opens showKfDialog with a fixed screen label when the visible service icon is tapped. The hidden
 * right icon passes the same label.
 */
package cc.ralveria.reader.setting;

import android.view.View;

class HReaderServiceKfClickListener implements View.OnClickListener {
	final HReaderSettingAct activity;

	HReaderServiceKfClickListener(HReaderSettingAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showKfDialog("设置中心");
	}
}
