/*
 * One page of the classification tab: a list of categories for the gender value passed in at
 * creation. initViews binds a CategoryAdapter to the shared categories list. initData checks the
 * network, then asks MallDataLoader for the categories, and CategoryLoadListener fills the list.
 * Clicking a row opens that category's book list, and clicking the reload text repeats initData.
 */
package cc.ralveria.reader.app.home.page.tab;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.reader.helper.ReaderUtils;

import cc.ralveria.reader.app.home.page.BaseFragment;
import cc.ralveria.reader.app.home.page.classify.category.CategoryAdapter;
import cc.ralveria.reader.app.home.page.mall.MallDataLoader;
import cc.ralveria.reader.bean.CateGoryData;

import java.util.ArrayList;

public class GenderFragment extends BaseFragment {

    CategoryAdapter adapter;
    private ListView listView;
    private LinearLayout netWorkErroShow;
    private TextView reloadTxt;
    /**
     * Starts as defaultGender and is replaced in onCreate by the gender argument.
     */
    private String gender = defaultGender;
    /**
     * Shared with CategoryAdapter and CategoryLoadListener, so it must be changed in place and
     * never reassigned.
     */
    ArrayList<CateGoryData> categories = new ArrayList<>();
    private static String defaultGender = "gg";

    public static GenderFragment newInstance(String gender) {
        Bundle bundle = new Bundle();
        bundle.putString("gender", gender);
        GenderFragment fragment = new GenderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initListeners() {
        reloadTxt.setOnClickListener(this);
        listView.setOnItemClickListener(new CategoryClickListener(this));
    }

    @Override
    protected void initArgs(Bundle bundle) {

    }

    @Override
    protected void initViews(View view) {
        listView = (ListView) findView("");
        netWorkErroShow = (LinearLayout) findView("");
        reloadTxt = (TextView) findView("tvReload");
        adapter = new CategoryAdapter(getContext(), categories);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Without a network, only the error view is shown and no request is made. A click on the
        // reload text retries.
        if (!ReaderUtils.isNetworkAvailable(getContext())) {
            netWorkErroShow.setVisibility(View.VISIBLE);
            return;
        }
        netWorkErroShow.setVisibility(View.GONE);
        MallDataLoader.loadCategories(getActivity(), gender, new CategoryLoadListener(this));
    }

    @Override
    protected int getLayoutId() {
        return findLayoutId("layout_subclass");
    }

    @Override
    public void onClick(View v) {
        // The only view given this listener is reloadTxt, so any click here retries the category
        // load.
        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments() must not be null, so the fragment has to be created through newInstance,
        // which always sets the gender argument.
        gender = bundle.getString("gender");
    }
}
