/*
 * Watches the search input after each edit and either clears the suggestion view or restarts the
 * debounce timer through SearchActivity.restartDebounce.
 */
package cc.ralveria.reader.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * An emptied input hides the suggestions; any other change asks for suggestions after the delay.
 */
class SearchTextWatcher implements TextWatcher {
  final SearchActivity activity;

  SearchTextWatcher(SearchActivity activity) {
    this.activity = activity;
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  public void onTextChanged(CharSequence s, int start, int before, int count) {}

  public void afterTextChanged(Editable s) {
    // Whitespace-only text counts as empty; the pending timer is cancelled so no request starts
    // for the cleared input.
    if (s.toString().trim().length() == 0) {
      this.activity.cancelDebounce();
      this.activity.autoWordList.setVisibility(View.GONE);
      this.activity.autoWordSource.clear();
      this.activity.autoWordAdapter.notifyDataSetChanged();
    } else if (this.activity.autoSearchEnabled) {
      SearchActivity.restartDebounce(this.activity);
    }
  }
}
