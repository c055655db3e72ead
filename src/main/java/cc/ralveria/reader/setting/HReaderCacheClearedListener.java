/*
 * Shows the cache-cleared toast once cleaning ends, reaching the activity through the confirm
 * click and then the original clean-cache click listener.
 */
package cc.ralveria.reader.setting;

import android.widget.Toast;

class HReaderCacheClearedListener implements HReaderSettingAct.CacheCleanListener {
	final HReaderConfirmCleanCacheClick confirm;

	HReaderCacheClearedListener(HReaderConfirmCleanCacheClick confirm) {
		this.confirm = confirm;
	}

	@Override
	public void onCleaned() {
		Toast.makeText(confirm.cleanClick.activity, "缓存清理成功", Toast.LENGTH_LONG).show();
	}
}
