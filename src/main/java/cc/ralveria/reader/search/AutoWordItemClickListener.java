/*
 * Forwards a tap on the suggestion list to SearchActivity.searchWordAt, passing the activity and
 * the tapped row position.
 */
package cc.ralveria.reader.search;

import android.view.View;
import android.widget.AdapterView;

class AutoWordItemClickListener implements AdapterView.OnItemClickListener {
  final SearchActivity activity;

  AutoWordItemClickListener(SearchActivity activity) {
    this.activity = activity;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    SearchActivity.searchWordAt(this.activity, position);
  }
}
