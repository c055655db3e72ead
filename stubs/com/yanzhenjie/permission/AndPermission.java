// Stand-in for AndPermission 1.x: entry points for a permission request and for the "go to settings" dialog.
package com.yanzhenjie.permission;

import android.app.Activity;

public class AndPermission {
    public static Request with(Activity activity) {
        return new Request(activity);
    }

    public static SettingDialog defaultSettingDialog(Activity activity, int requestCode) {
        return new SettingDialog(activity, requestCode);
    }
}
