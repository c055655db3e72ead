package cc.ralveria.reader.app.home.page.classify.category;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.reader.helper.ReaderUtils;

import cc.ralveria.reader.bean.QReaderBookInfo;
import cc.ralveria.reader.bookstore.BookInfoActivity;

class BookItemClickListener implements AdapterView.OnItemClickListener {

    BookItemClickListener(CategoryListActivity paramCategoryListActivity) {
        this.activity = paramCategoryListActivity;
    }

    final CategoryListActivity activity;

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        QReaderBookInfo localQReaderBookInfo = this.activity.books.get(paramInt);
        if (!TextUtils.isEmpty(localQReaderBookInfo.mBookId)) {
            ReaderUtils.trackClickBook(this.activity.getApplicationContext(), localQReaderBookInfo.mBookId);
            BookInfoActivity.starActivity(this.activity, localQReaderBookInfo.mBookId, "", "1", "", localQReaderBookInfo.mBookName);
        }
    }
}
