package cc.ralveria.reader.app.home.page.tab;

import android.view.View;
import android.widget.AdapterView;

import cc.ralveria.reader.app.home.page.classify.category.CategoryListActivity;
import cc.ralveria.reader.bean.CateGoryData;

class CategoryClickListener implements AdapterView.OnItemClickListener {

    CategoryClickListener(GenderFragment paramGenderFragment) {
        this.fragment = paramGenderFragment;
    }

    final GenderFragment fragment;

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        CategoryListActivity.start(this.fragment.getActivity(), this.fragment.categories.get(paramInt).id, this.fragment.categories.get(paramInt).category);
    }
}
