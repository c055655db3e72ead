/*
 * Click listener that finishes the CategoryListActivity it was built with.
 */
package cc.ralveria.reader.app.home.page.classify.category;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    BackClickListener(CategoryListActivity activity) {
        this.activity = activity;
    }

    final CategoryListActivity activity;

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
