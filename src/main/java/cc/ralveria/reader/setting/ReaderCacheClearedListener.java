/*
 * Shows the cache-cleared toast for the reader settings screen, reaching its activity through the
 * confirm click and then the clean-cache click listener.
 */
package cc.ralveria.reader.setting;

import android.widget.Toast;

class ReaderCacheClearedListener implements HReaderSettingAct.CacheCleanListener {
	final ReaderConfirmCleanCacheClick confirm;

	ReaderCacheClearedListener(ReaderConfirmCleanCacheClick confirm) {
		this.confirm = confirm;
	}

	@Override
	public void onCleaned() {
		Toast.makeText(confirm.cleanClick.activity, "缓存清理成功", Toast.LENGTH_LONG).show();
	}
}
