package cc.ralveria.reader.app.home.page.tab;

import android.support.v4.view.ViewPager;

/**
 * Page changes of the classify pager; the indicator follows the pager by itself.
 */
class ClassifyPageChangeListener implements ViewPager.OnPageChangeListener {
    final ClassifyFragment fragment;

    ClassifyPageChangeListener(ClassifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * None of the three callbacks does anything. Scrolling and selection leave the fragment as it
     * is.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
