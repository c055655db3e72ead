/*
 * Opens the confirmation dialog on the reader settings screen. Cleanup begins only from the
 * ReaderConfirmCleanCacheClick passed as the confirm handler.
 */
package cc.ralveria.reader.setting;

import android.view.View;

class ReaderCleanCacheClickListener implements View.OnClickListener {
	final ReaderSettingActivity activity;

	ReaderCleanCacheClickListener(ReaderSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showWxtsDialog("您确定要删除缓存文件吗?",true,new ReaderConfirmCleanCacheClick(this),null);

	}
}
