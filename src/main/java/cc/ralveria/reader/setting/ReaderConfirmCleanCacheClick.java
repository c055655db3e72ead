/*
 * Confirm handler of the reader clear-cache dialog. It starts the activity's cleanup thread with a
 * listener that shows the success toast.
 */
package cc.ralveria.reader.setting;

import android.view.View;

class ReaderConfirmCleanCacheClick implements View.OnClickListener {
	final ReaderCleanCacheClickListener cleanClick;

	ReaderConfirmCleanCacheClick(ReaderCleanCacheClickListener cleanClick) {
		this.cleanClick = cleanClick;
	}

	@Override
	public void onClick(View v) {
		cleanClick.activity.cleanCache(new ReaderCacheClearedListener(this));
	}
}
