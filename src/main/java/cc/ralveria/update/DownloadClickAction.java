/*
 * Carries the storage directory, context and version that UpdateDialog reads when its update
 * button is pressed, and clears UpdateManager's dialog reference on cancel.
 */
package cc.ralveria.update;

import android.app.Dialog;
import android.content.Context;

import cc.ralveria.reader.bean.Version;

final class DownloadClickAction implements UpdateDialog.UpdateDialogListener {

    final String baseDir;
    final Context context;
    final Version version;
    DownloadClickAction(final String baseDir, final Context context, final Version version) {
        this.baseDir = baseDir;
        this.context = context;
        this.version = version;
    }

    // 取消后不再留住对话框和它的界面
    public void onCancelButtonClick(Dialog dialog) {
        UpdateManager.dialog = null;
    }
}
