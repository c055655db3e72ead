/*
 * Classification tab that hosts two GenderFragment pages in a ViewPager with an IndicatorView
 * above it. The pages are built with the arguments "gg" and "mm". onResume and onPause call ac.a
 * and ac.b with the application context and this fragment's toString().
 */
package cc.ralveria.reader.app.home.page.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cc.ralveria.reader.res.ResourceUtils;
import cc.ralveria.reader.app.home.page.BaseFragment;
import cc.ralveria.reader.app.home.page.classify.category.CategoryPagerAdapter;

import cn.carbs.android.indicatorview.library.IndicatorView;

import com.tendcloud.tenddata.ac;

import java.util.ArrayList;

public class ClassifyFragment extends BaseFragment {

    IndicatorView indicatorView;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private CategoryPagerAdapter pagerAdapter;

    @Override
    public void onPause() {
        try {
            // ac.b is skipped while the fragment is hidden. Any exception is printed so that
            // super.onPause still runs.
            if (!isHidden())
                ac.b(getActivity().getApplicationContext(), toString(), com.tendcloud.tenddata.c.d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            ac.a(getActivity().getApplicationContext(), toString(), com.tendcloud.tenddata.c.d);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListeners() {
        viewPager.addOnPageChangeListener(new ClassifyPageChangeListener(this));
    }

    @Override
    protected void initArgs(Bundle bundle) {

    }

    @Override
    protected void initViews(View view) {
        indicatorView = (IndicatorView) findView("");
        viewPager = (ViewPager) findView("");
        // Pages are created once here, and their order in the list sets their pager positions 0
        // and 1.
        GenderFragment boysFragment = GenderFragment.newInstance("gg");
        GenderFragment girlsFragment = GenderFragment.newInstance("mm");
        fragments.add(boysFragment);
        fragments.add(girlsFragment);
        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(),fragments);
        viewPager.setAdapter(pagerAdapter);
        // The indicator is bound after the adapter is set, so it is linked to a pager that already
        // has both pages.
        indicatorView.setViewPager(viewPager);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return ResourceUtils.getIdentifier(getContext(), "layout", "fm_classify");
    }

    @Override
    public void onClick(View v) {

    }
}
