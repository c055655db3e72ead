/*
 * Item-click listener for the category book list. It maps the clicked row to a book in the
 * activity's books list, records the click and opens that book's detail screen.
 */
package cc.ralveria.reader.app.home.page.classify.category;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.reader.helper.ReaderUtils;

import cc.ralveria.reader.bean.QReaderBookInfo;
import cc.ralveria.reader.bookstore.BookInfoActivity;

class BookItemClickListener implements AdapterView.OnItemClickListener {

    BookItemClickListener(CategoryListActivity activity) {
        this.activity = activity;
    }

    final CategoryListActivity activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        QReaderBookInfo book = this.activity.books.get(position);
        // A book with an empty or null id is ignored, so it is neither tracked nor opened. The
        // other arguments to starActivity are fixed values.
        if (!TextUtils.isEmpty(book.mBookId)) {
            ReaderUtils.trackClickBook(this.activity.getApplicationContext(), book.mBookId);
            BookInfoActivity.starActivity(this.activity, book.mBookId, "", "1", "", book.mBookName);
        }
    }
}
