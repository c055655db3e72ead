/*
 * Click handler for the negative button of the permission-denied dialog; it finishes the splash
 * activity held by the callback.
 */
package cc.ralveria.reader.app;

import android.content.DialogInterface;

class PermissionDenyDialogListener implements DialogInterface.OnClickListener {
    final PermissionRequestCallback callback;

    PermissionDenyDialogListener(PermissionRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.callback.activity.finish();
    }
}
