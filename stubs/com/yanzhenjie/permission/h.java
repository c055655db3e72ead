// Stand-in for AndPermission's RationaleListener (obfuscated com.yanzhenjie.permission.h).
package com.yanzhenjie.permission;

public interface h {
    void showRequestPermissionRationale(int requestCode, g rationale);
}
