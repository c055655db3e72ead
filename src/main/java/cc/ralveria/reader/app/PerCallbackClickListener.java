/*
 * Dialog button listener that reports a denied permission to the activity's perCallBack with the
 * argument "select", whichever button was pressed; nothing happens when perCallBack is null.
 */
package cc.ralveria.reader.app;

import android.content.DialogInterface;

class PerCallbackClickListener implements DialogInterface.OnClickListener {
    final QReaderBaseActivity activity;

    PerCallbackClickListener(QReaderBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.perCallBack != null) {
            ((PermissionRequestCallback) activity.perCallBack).onPermissionDenied("select");
        }
    }
}
