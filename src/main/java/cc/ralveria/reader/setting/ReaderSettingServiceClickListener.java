/*
 * Opens showKfDialog with a fixed label naming the reader settings screen when the visible service
 * icon is tapped.
 */
package cc.ralveria.reader.setting;

import android.view.View;

class ReaderSettingServiceClickListener implements View.OnClickListener {
	final ReaderSettingActivity activity;

	ReaderSettingServiceClickListener(ReaderSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showKfDialog("阅读器设置界面");
	}
}
