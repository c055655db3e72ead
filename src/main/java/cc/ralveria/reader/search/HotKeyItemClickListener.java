package cc.ralveria.reader.search;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped history word is searched again.
 */
class HotKeyItemClickListener implements AdapterView.OnItemClickListener {
  final SearchActivity activity;

  HotKeyItemClickListener(SearchActivity activity) {
    this.activity = activity;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    new SuggestionSelectHandler(this.activity).onKeywordClick(this.activity.historyWords.get(position));
  }
}
