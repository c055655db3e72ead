package cc.ralveria.reader.app;

import cc.ralveria.reader.app.shared.TypedHolder;

class PermissionRequestCallback implements TypedHolder {
    final QReaderSplashActivity activity;

    PermissionRequestCallback(QReaderSplashActivity activity) {
        this.activity = activity;
    }

    public void onPermissionDenied(String permission) {
        com.yanzhenjie.permission.k dialog = com.yanzhenjie.permission.a_2.a(this.activity, 13215);
        dialog.c("");
        dialog.a("您拒绝了我们必要的一些权限，请在设置中授权,否则功能无法正常使用！");
        dialog.a("", new PermissionDenyDialogListener(this));
        dialog.b("");
        dialog.a();
    }
}
