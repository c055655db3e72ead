/*
 * Pager adapter that serves pages from a fixed list of fragments: the count is the list size and
 * each position returns the fragment stored at that index.
 */
package cc.ralveria.reader.app.home.page.classify.category;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class CategoryPagerAdapter extends FragmentPagerAdapter {
    ArrayList<Fragment> fragments;

    public CategoryPagerAdapter(FragmentManager fm,ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
