package cc.ralveria.reader.app.home.page.classify.category;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    BackClickListener(CategoryListActivity paramCategoryListActivity) {
        this.activity = paramCategoryListActivity;
    }

    final CategoryListActivity activity;

    @Override
    public void onClick(View paramView) {
        this.activity.finish();
    }
}
