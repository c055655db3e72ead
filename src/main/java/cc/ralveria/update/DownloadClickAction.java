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

    // 取消按钮点击后无需额外处理
    public void onCancelButtonClick(Dialog dialog) {
    }
}
