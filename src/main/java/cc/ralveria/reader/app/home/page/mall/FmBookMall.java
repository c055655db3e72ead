package cc.ralveria.reader.app.home.page.mall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.ralveria.reader.res.ResourceUtils;

public class FmBookMall extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceUtils.getResId(getContext(), "layout", "fm_bookmall"), container, false);
    }
}
