/*
 * Reacts to a denied permission by showing the AndPermission settings dialog. The dialog's
 * negative button closes the splash activity through PermissionDenyDialogListener.
 */
package cc.ralveria.reader.app;

import cc.ralveria.reader.app.shared.TypedHolder;

class PermissionRequestCallback implements TypedHolder {
    final QReaderSplashActivity activity;

    PermissionRequestCallback(QReaderSplashActivity activity) {
        this.activity = activity;
    }

    public void onPermissionDenied(String permission) {
        com.yanzhenjie.permission.SettingDialog dialog = com.yanzhenjie.permission.AndPermission.defaultSettingDialog(this.activity, 13215);
        dialog.setTitle("");
        // The message tells the user that required permissions were refused and must be granted in
        // settings.
        dialog.setMessage("您拒绝了我们必要的一些权限，请在设置中授权,否则功能无法正常使用！");
        dialog.setNegativeButton("", new PermissionDenyDialogListener(this));
        dialog.setPositiveButton("");
        dialog.show();
    }
}
