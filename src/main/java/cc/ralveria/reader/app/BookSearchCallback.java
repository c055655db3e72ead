/*
 * Routes search results by count: exactly one hit goes straight to the activity's book-info
 * lookup, while several hits or none open SearchResultActivity.
 */
package cc.ralveria.reader.app;

import android.text.TextUtils;

import app.reader.helper.ReaderUtils;
import cc.ralveria.reader.bean.QReaderBookInfo;
import cc.ralveria.reader.search.SearchTasks;
import cc.ralveria.reader.search.searhrersult.SearchResultActivity;

import java.util.ArrayList;

class BookSearchCallback implements SearchTasks.BookResultCallback {
  final QReaderBaseActivity activity;
  final String keyword;

  BookSearchCallback(QReaderBaseActivity activity, String keyword) {
    this.keyword = keyword;
    this.activity = activity;
  }

  @Override
  public void result(ArrayList<QReaderBookInfo> list) {
    if ((list != null) && (list.size() > 0)) {
      if (list.size() == 1) {
        // The progress dialog stays open here for getBookInfo; a lone result without an id only
        // hides the dialog and opens nothing.
        if( !TextUtils.isEmpty(list.get(0).mBookId)){
          this.activity.getBookInfo(keyword, list.get(0).mBookId);
          ReaderUtils.trackSearchClick(activity.getApplicationContext(),
              list.get(0).mBookId);
        }else{
          activity.hideProgressDialog();
        }
      } else {
        this.activity.hideProgressDialog();
        SearchResultActivity.start(this.activity, keyword, list, true);
      }
    } else {
      // A null or empty list still opens the result screen, with a null list.
      this.activity.hideProgressDialog();
      SearchResultActivity.start(this.activity, this.keyword, null, true);
    }
  }
}
