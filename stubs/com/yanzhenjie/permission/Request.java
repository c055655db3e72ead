// Stand-in for AndPermission's Request: permission(String...), callback(Object) (a PermissionListener),
// rationale(RationaleListener), start(). Asks the platform through a headless fragment and reports the grant
// or the denied permissions to the callback.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Request implements Rationale {
    static final String TAG = "com.yanzhenjie.permission";
    private static final int REQUEST_CODE = 1;
    private final Activity activity;
    private String[] permissions = new String[0];
    private Object callback;
    private RationaleListener rationale;

    Request(Activity activity) {
        this.activity = activity;
    }

    public Request permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public Request callback(Object callback) {
        this.callback = callback;
        return this;
    }

    public Request rationale(RationaleListener rationale) {
        this.rationale = rationale;
        return this;
    }

    public void start() {
        List<String> denied = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String p : permissions) {
                if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) denied.add(p);
            }
        }
        if (denied.isEmpty()) {
            report(Arrays.asList(permissions), denied);
            return;
        }
        if (rationale != null) {
            for (String p : denied) {
                if (activity.shouldShowRequestPermissionRationale(p)) {
                    rationale.showRequestPermissionRationale(REQUEST_CODE, this);
                    return;
                }
            }
        }
        resume();
    }

    /** Rationale resume: asks the platform now. */
    @Override
    public void resume() {
        Asker asker = new Asker();
        asker.request = this;
        activity.getFragmentManager().beginTransaction().add(asker, TAG).commitAllowingStateLoss();
    }

    void onResult(String[] asked, int[] results) {
        List<String> granted = new ArrayList<>(), denied = new ArrayList<>();
        for (int n = 0; n < asked.length; n++) {
            (n < results.length && results[n] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(asked[n]);
        }
        if (asked.length == 0) denied.addAll(Arrays.asList(permissions));
        report(granted, denied);
    }

    private void report(List<String> granted, List<String> denied) {
        if (!(callback instanceof PermissionListener)) return;
        if (denied.isEmpty()) {
            ((PermissionListener) callback).onSucceed(REQUEST_CODE, granted);
        } else {
            ((PermissionListener) callback).onFailed(REQUEST_CODE, denied);
        }
    }

    /** Headless platform fragment that receives the platform's answer. */
    public static class Asker extends android.app.Fragment {
        Request request;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                requestPermissions(request.permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            request.onResult(permissions, grantResults);
        }
    }
}
