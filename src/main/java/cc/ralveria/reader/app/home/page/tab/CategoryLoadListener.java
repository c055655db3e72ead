package cc.ralveria.reader.app.home.page.tab;

import cc.ralveria.reader.app.home.page.mall.MallDataLoader;
import cc.ralveria.reader.bean.CateGoryData;

import java.util.ArrayList;
import java.util.Collection;

class CategoryLoadListener implements MallDataLoader.CategoryListListener {

    CategoryLoadListener(GenderFragment paramGenderFragment) {
        this.fragment = paramGenderFragment;
    }

    final GenderFragment fragment;

    @Override
    public void result(ArrayList<CateGoryData> paramArrayList) {
        Object localObject = paramArrayList;
        if (paramArrayList == null)
            localObject = new ArrayList();
        this.fragment.categories.clear();
        this.fragment.categories.addAll((Collection) localObject);
        this.fragment.adapter.notifyDataSetChanged();
    }
}
