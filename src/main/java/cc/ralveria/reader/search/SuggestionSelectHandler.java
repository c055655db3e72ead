package cc.ralveria.reader.search;

import cc.ralveria.reader.search.searhrersult.SearchResultAdapter;

/**
 * Searches a picked word: it fills the input, drops a pending suggestion request, saves the word
 * to the history and searches.
 */
class SuggestionSelectHandler implements SearchResultAdapter.OnKeywordClickListener {
  final SearchActivity activity;

  SuggestionSelectHandler(SearchActivity activity) {
    this.activity = activity;
  }

  public void onKeywordClick(String keyword) {
    // setText notifies the input's text watchers, so a debounce they start is cancelled below.
    this.activity.searchInput.setText(keyword);
    // Puts the caret after the word so further typing appends to it.
    this.activity.searchInput.setSelection(keyword.length());
    this.activity.cancelDebounce();
    this.activity.saveHistory(keyword);
    this.activity.search(keyword);
  }
}
