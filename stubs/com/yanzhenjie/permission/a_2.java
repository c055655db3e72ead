// Stand-in for AndPermission 1.x (obfuscated com.yanzhenjie.permission.AndPermission, not served): entry points
// for a permission request and for the "go to settings" dialog.
package com.yanzhenjie.permission;

import android.app.Activity;

public class a_2 {
    public static i a(Activity activity) {
        return new i(activity);
    }

    public static k a(Activity activity, int requestCode) {
        return new k(activity, requestCode);
    }
}
