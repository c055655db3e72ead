package cc.ralveria.reader.app.home.page;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.ralveria.reader.res.ResourceUtils;

/**
 * Inflates getLayoutId(), then runs initArgs, initViews, initListeners and initData in that order.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // getArguments is null for a fragment made without arguments, so initArgs must accept
        // null.
        initArgs(getArguments());
        initViews(rootView);
        initListeners();
        initData();
        return rootView;
    }

    protected View findView(String idName) {
        // Works only after onCreateView has set rootView. Gives null when the layout has no view
        // with that id name.
        return rootView.findViewById(ResourceUtils.getResId(getContext(), "id", idName));
    }

    protected int findLayoutId(String name) {
        return ResourceUtils.getResId(getContext(), "layout", name);
    }

    protected abstract int getLayoutId();

    protected abstract void initArgs(Bundle bundle);

    protected abstract void initViews(View view);

    protected abstract void initListeners();

    protected abstract void initData();
}
