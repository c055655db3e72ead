/*
 * Handles the keyboard search action: non-empty input is trimmed, its pending suggestion timer
 * cancelled, and the word saved to history and searched.
 */
package cc.ralveria.reader.search;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
  final SearchActivity activity;

  SearchEditorActionListener(SearchActivity activity) {
    this.activity = activity;
  }

  public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
    // An empty box runs no search.
    if (actionId != EditorInfo.IME_ACTION_SEARCH) {
      // Other actions return false so the default handling still runs.
      return false;
    }
    if (!TextUtils.isEmpty(this.activity.searchInput.getText())) {
      String word = this.activity.searchInput.getText().toString().trim();
      this.activity.cancelDebounce();
      this.activity.saveHistory(word);
      this.activity.search(word);
    }
    // The search action is consumed even when the box is empty.
    return true;
  }
}
