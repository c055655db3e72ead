/*
 * Routes a history tap through SuggestionSelectHandler, which fills the input, cancels pending
 * suggestions, saves the word and searches; position indexes activity.historyWords.
 */
package cc.ralveria.reader.search;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped history word is searched again.
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {
  final SearchActivity activity;

  HistoryItemClickListener(SearchActivity activity) {
    this.activity = activity;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    new SuggestionSelectHandler(this.activity).onKeywordClick(this.activity.historyWords.get(position));
  }
}
