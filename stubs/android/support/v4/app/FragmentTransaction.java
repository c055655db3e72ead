// Stand-in for android.support.v4.app.FragmentTransaction: wraps a platform transaction; each support
// Fragment enters the platform manager through its host platform fragment.
package android.support.v4.app;

public class FragmentTransaction {
    private final android.app.FragmentTransaction platform;

    FragmentTransaction(android.app.FragmentTransaction platform) {
        this.platform = platform;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return add(containerViewId, fragment, null);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        platform.add(containerViewId, fragment.host, tag);
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        platform.hide(fragment.host);
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        platform.show(fragment.host);
        return this;
    }

    public FragmentTransaction attach(Fragment fragment) {
        platform.attach(fragment.host);
        return this;
    }

    public FragmentTransaction detach(Fragment fragment) {
        platform.detach(fragment.host);
        return this;
    }

    public int commit() {
        return platform.commit();
    }

    public int commitAllowingStateLoss() {
        return platform.commitAllowingStateLoss();
    }

    public void commitNowAllowingStateLoss() {
        // Needs platform API 24 here; the support library offers it on every API level.
        platform.commitNowAllowingStateLoss();
    }
}
