/*
 * Click listener that calls the activity's searchBook with the keyword fixed when the listener was
 * made.
 */
package cc.ralveria.reader.app;

import android.view.View;

class SearchBookClickListener implements View.OnClickListener {
  final QReaderBaseActivity activity;
  final String keyword;

  SearchBookClickListener(QReaderBaseActivity activity, String keyword) {
    this.activity = activity;
    this.keyword = keyword;
  }

  public void onClick(View view) {
    this.activity.searchBook(keyword);
  }
}
