/*
 * Handles a tap on a whole row of the clipboard book list: it looks up the tapped book in the
 * activity's shared list by position, records the click, then opens that book's detail page.
 */
package cc.ralveria.reader.app.home.clipboard_books;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.reader.helper.ReaderUtils;
import cc.ralveria.reader.bean.ClipboardBookInfo;
import cc.ralveria.reader.bookstore.BookInfoActivity;

class BookItemClickListener implements AdapterView.OnItemClickListener {
    final ClipboardActivity activity;

    BookItemClickListener(ClipboardActivity clipboardActivity) {
        this.activity = clipboardActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ClipboardBookInfo book = activity.books.get(position);
        // TextUtils.isEmpty is true for both null and empty ids, so such rows are ignored: nothing
        // is tracked and no page opens.
        if(!TextUtils.isEmpty(book.bookId)) {
            ReaderUtils.trackClickBook(activity.getApplicationContext(), book.bookId);
            BookInfoActivity.starActivity(activity, book.bookId, "", "1", "", book.bookName);
        }
    }
}
