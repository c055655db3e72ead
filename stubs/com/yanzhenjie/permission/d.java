// Stand-in for AndPermission's PermissionListener (obfuscated com.yanzhenjie.permission.d).
package com.yanzhenjie.permission;

import java.util.List;

public interface d {
    void onSucceed(int requestCode, List<String> grantPermissions);

    void onFailed(int requestCode, List<String> deniedPermissions);
}
