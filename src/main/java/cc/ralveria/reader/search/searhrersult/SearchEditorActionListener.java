/*
 * Starts a search from the search box when the keyboard's search action fires. It reports only
 * that action as handled, so other editor actions keep their default handling.
 */
package cc.ralveria.reader.search.searhrersult;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchResultActivity activity;

    SearchEditorActionListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean handled = false;
        // The event is consumed even when the box is empty, so no search runs then.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!TextUtils.isEmpty(this.activity.searchEdit.getText())) {
                // Emptiness is tested before trimming, so a box holding only spaces still runs a
                // search, with an empty string.
                this.activity.search(this.activity.searchEdit.getText().toString().trim());
            }
            handled = true;
        }
        return handled;
    }
}
