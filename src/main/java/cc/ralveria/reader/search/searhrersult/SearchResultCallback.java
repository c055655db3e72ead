/*
 * Applies a finished book search to the activity. A non-empty result shows the result layout and
 * refills the activity's book list. A null or empty one shows the empty layout and clears the
 * list. Exactly one hit with a book id goes on to load that book's details, and the progress
 * dialog is not hidden here.
 */
package cc.ralveria.reader.search.searhrersult;

import android.text.TextUtils;
import android.view.View;

import cc.ralveria.reader.bean.QReaderBookInfo;
import cc.ralveria.reader.search.SearchTasks;

class SearchResultCallback implements SearchTasks.BookResultCallback {
    final SearchResultActivity activity;

    SearchResultCallback(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void result(java.util.ArrayList<QReaderBookInfo> datalist) {
        if (datalist!=null&&datalist.size()>0)
        {
            this.activity.resultLayout.setVisibility(View.VISIBLE);
            this.activity.emptyLayout.setVisibility(View.GONE);
            if(datalist.size() == 1){
                // The single hit is shown and the adapter notified now, because both returns below
                // skip the notify at the end.
                this.activity.bookList.clear();
                this.activity.bookList.addAll(datalist);
                this.activity.adapter.notifyDataSetChanged();

                if (!TextUtils.isEmpty(datalist.get(0).mBookId)) {
                    activity.loadBookInfo(datalist.get(0).mBookId);
                    return;
                }else {
                    activity.hideProgressDialog();
                    return;
                }
            }else{
                activity.hideProgressDialog();
                this.activity.bookList.clear();
                this.activity.bookList.addAll(datalist);
            }
        } else
        {
            this.activity.hideProgressDialog();
            this.activity.resultLayout.setVisibility(View.GONE);
            this.activity.emptyLayout.setVisibility(View.VISIBLE);
            this.activity.bookList.clear();
        }
        // Reached only for several hits or none, since the single-hit branch returns early.
        this.activity.adapter.notifyDataSetChanged();
    }
}
