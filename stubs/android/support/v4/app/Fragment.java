// Stand-in for android.support.v4.app.Fragment. The platform Fragment's getChildFragmentManager() is final and
// returns the platform manager, so this class cannot extend it: each support Fragment lives inside a platform
// fragment (Host) that hands the platform lifecycle on to it.
package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    final Host host = new Host();
    private Bundle arguments;
    private FragmentManager childManager;

    public Fragment() {
        host.fragment = this;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public FragmentActivity getActivity() {
        return (FragmentActivity) host.getActivity();
    }

    public Context getContext() {
        return host.getContext();
    }

    public View getView() {
        return host.getView();
    }

    public Bundle getArguments() {
        return arguments;
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public boolean isAdded() {
        return host.isAdded();
    }

    public boolean isHidden() {
        return host.isHidden();
    }

    public FragmentManager getChildFragmentManager() {
        if (childManager == null) {
            childManager = new FragmentManager(host.getChildFragmentManager());
        }
        return childManager;
    }

    /** The platform fragment that carries a support Fragment. */
    public static class Host extends android.app.Fragment {
        /**
         * When the platform recreates a Host from saved state, this is null, so the page has no
         * view and no callbacks, unlike the support library, which restores the support fragment
         * itself.
         */
        Fragment fragment;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (fragment != null) fragment.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return fragment == null ? null : fragment.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onResume() {
            super.onResume();
            if (fragment != null) fragment.onResume();
        }

        @Override
        public void onPause() {
            super.onPause();
            if (fragment != null) fragment.onPause();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (fragment != null) fragment.onDestroy();
        }
    }
}
