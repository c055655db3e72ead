/*
 * Item-click listener for a GenderFragment list. It opens CategoryListActivity with the id and
 * name of the category at the clicked position in the fragment's categories.
 */
package cc.ralveria.reader.app.home.page.tab;

import android.view.View;
import android.widget.AdapterView;

import cc.ralveria.reader.app.home.page.classify.category.CategoryListActivity;
import cc.ralveria.reader.bean.CateGoryData;

class CategoryClickListener implements AdapterView.OnItemClickListener {

    CategoryClickListener(GenderFragment fragment) {
        this.fragment = fragment;
    }

    final GenderFragment fragment;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CategoryListActivity.start(this.fragment.getActivity(), this.fragment.categories.get(position).id, this.fragment.categories.get(position).category);
    }
}
