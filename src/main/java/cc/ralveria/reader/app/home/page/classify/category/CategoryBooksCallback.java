/*
 * Receives one page of category books for CategoryListActivity. Mode 0 is a refresh that replaces
 * the list. Any other mode is a load-more that appends to it. In both cases it updates the refresh
 * layout state and notifies the adapter.
 */
package cc.ralveria.reader.app.home.page.classify.category;

import android.view.View;

import cc.ralveria.reader.app.home.page.mall.MallDataLoader;
import cc.ralveria.reader.bean.QReaderBookInfo;

import java.util.ArrayList;

class CategoryBooksCallback implements MallDataLoader.BookListListener {
    CategoryBooksCallback(CategoryListActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    final CategoryListActivity activity;
    final int mode;

    @Override
    public void result(ArrayList<QReaderBookInfo> list) {
        // A null result is treated as an empty page, so the code below never has to check for
        // null.
        if (list == null)
            list = new ArrayList<>();
        // A refresh clears the old books, turns load-more back on and swaps between the list and
        // the empty view depending on whether anything came back.
        if (this.mode == 0) {
            this.activity.refreshLayout.finishRefresh(true);
            this.activity.refreshLayout.setEnableLoadmore(true);
            this.activity.books.clear();
            if (list.size() > 0) {
                this.activity.bookList.setVisibility(View.VISIBLE);
                this.activity.bookNone.setVisibility(View.GONE);
            } else {
                this.activity.bookList.setVisibility(View.GONE);
                this.activity.bookNone.setVisibility(View.VISIBLE);
            }
        } else {
            // A page shorter than pageSize marks the end of the data. With pageSize 10 and 7
            // results, load-more is turned off, and the 7 books are still appended below.
            if (list.size() < this.activity.pageSize) {
                this.activity.refreshLayout.setEnableLoadmore(false);
                this.activity.showShort("");
            }
            this.activity.refreshLayout.finishLoadmore();
        }
        this.activity.books.addAll(list);
        this.activity.adapter.notifyDataSetChanged();
    }
}
