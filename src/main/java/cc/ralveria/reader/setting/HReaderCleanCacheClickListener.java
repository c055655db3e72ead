/*
 * Asks the user to confirm cache deletion. Cleanup starts only from the
 * HReaderConfirmCleanCacheClick passed to showWxtsDialog as the confirm handler.
 */
package cc.ralveria.reader.setting;

import android.view.View;

class HReaderCleanCacheClickListener implements View.OnClickListener {
	final HReaderSettingAct activity;

	HReaderCleanCacheClickListener(HReaderSettingAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showWxtsDialog("您确定要删除缓存文件吗?",true,new HReaderConfirmCleanCacheClick(this),null);

	}
}
