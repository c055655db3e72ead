/*
 * Result listener for a category list request. It replaces the contents of the GenderFragment's
 * categories and refreshes its adapter.
 */
package cc.ralveria.reader.app.home.page.tab;

import cc.ralveria.reader.app.home.page.mall.MallDataLoader;
import cc.ralveria.reader.bean.CateGoryData;

import java.util.ArrayList;

class CategoryLoadListener implements MallDataLoader.CategoryListListener {

    CategoryLoadListener(GenderFragment fragment) {
        this.fragment = fragment;
    }

    final GenderFragment fragment;

    @Override
    public void result(ArrayList<CateGoryData> list) {
        // A null result is treated as empty, which clears the list.
        if (list == null)
            list = new ArrayList<>();
        // The list is cleared and refilled in place because CategoryAdapter holds this same list
        // object, so assigning a new list would leave the adapter showing stale data.
        this.fragment.categories.clear();
        this.fragment.categories.addAll(list);
        this.fragment.adapter.notifyDataSetChanged();
    }
}
