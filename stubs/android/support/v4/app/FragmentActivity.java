// Stand-in for android.support.v4.app.FragmentActivity (support library not served with the members called):
// a platform Activity whose support FragmentManager hands on to the platform fragment manager.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    private FragmentManager supportManager;

    public FragmentManager getSupportFragmentManager() {
        if (supportManager == null) {
            // Support fragments share the platform manager here; the support library keeps a
            // separate one.
            supportManager = new FragmentManager(getFragmentManager());
        }
        return supportManager;
    }
}
