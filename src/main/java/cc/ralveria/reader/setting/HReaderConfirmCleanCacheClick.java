/*
 * Confirm button of the clear-cache dialog. It starts the activity's background cleanup with a
 * listener that later shows the success toast.
 */
package cc.ralveria.reader.setting;

import android.view.View;

class HReaderConfirmCleanCacheClick implements View.OnClickListener {
	final HReaderCleanCacheClickListener cleanClick;

	HReaderConfirmCleanCacheClick(HReaderCleanCacheClickListener cleanClick) {
		this.cleanClick = cleanClick;
	}

	@Override
	public void onClick(View v) {
		cleanClick.activity.cleanCache(new HReaderCacheClearedListener(this));
	}
}
