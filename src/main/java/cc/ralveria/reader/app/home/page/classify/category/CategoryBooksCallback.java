package cc.ralveria.reader.app.home.page.classify.category;

import android.view.View;

import cc.ralveria.reader.app.home.page.mall.MallDataLoader;
import cc.ralveria.reader.bean.QReaderBookInfo;

import java.util.ArrayList;
import java.util.Collection;

class CategoryBooksCallback implements MallDataLoader.BookListListener {
    CategoryBooksCallback(CategoryListActivity paramCategoryListActivity, int paramInt) {
        this.activity = paramCategoryListActivity;
        this.mode = paramInt;
    }

    final CategoryListActivity activity;
    final int mode;

    @Override
    public void result(ArrayList<QReaderBookInfo> paramArrayList) {
        Object localObject = paramArrayList;
        if (paramArrayList == null)
            localObject = new ArrayList();
        if (this.mode == 0) {
            this.activity.refreshLayout.finishRefresh(true);
            this.activity.refreshLayout.setEnableLoadmore(true);
            this.activity.books.clear();
            if (((ArrayList) localObject).size() > 0) {
                this.activity.bookList.setVisibility(View.VISIBLE);
                this.activity.bookNone.setVisibility(View.GONE);
            } else {
                this.activity.bookList.setVisibility(View.GONE);
                this.activity.bookNone.setVisibility(View.VISIBLE);
            }
        } else {
            if (((ArrayList) localObject).size() < this.activity.pageSize) {
                this.activity.refreshLayout.setEnableLoadmore(false);
                this.activity.showShort("");
            }
            this.activity.refreshLayout.finishLoadmore();
        }
        this.activity.books.addAll((Collection) localObject);
        this.activity.adapter.notifyDataSetChanged();
    }
}
