/*
 * Runs on UpdateManager's handler and reacts to the two messages ProgressTimerTask posts. A
 * progress message carries the downloaded byte count, which is shown as a percentage in the open
 * dialog. A completion message carries the APK file, which launches the system installer and
 * closes the dialog.
 */
package cc.ralveria.update;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.text.DecimalFormat;

final class DownloadHandler implements Handler.Callback{
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 2002) {// 下载进度
                double downloaded = (double)(msg.obj);
                //四舍五入保留两位小数
                final DecimalFormat df = new DecimalFormat("#.00");
                // The fraction is formatted and the point dropped: 512 of 1024 gives .50 and then
                // 50, while 70 of 1000 gives .07 and then 07, which the next step trims to 7.
                String percent=df.format(downloaded/UpdateManager.totalBytes).replace(".","");

                if (percent.charAt(0)=='0')
                    percent=percent.substring(1);

                UpdateManager.dialog.setProgress(percent);
            } else if (msg.what == 2001) {// 下载完成
                File file = (File) (msg.obj);
                Uri uri = null;
            //android 7.0 以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                 // From Android 7.0 a file URI cannot be handed to another app, so a content URI
                 // from the app's FileProvider is used instead; its authority is the package name
                 // plus .fileprovider.
                 uri = FileProvider.getUriForFile(UpdateManager.context,UpdateManager.context.getPackageName()+".fileprovider", file);
            }
            else
                 uri = Uri.fromFile(file);

                    //用于更新进度的全局变量置0
                    UpdateManager.downloadedBytes = UpdateManager.totalBytes =0;

                    // 安装APK
                    // 隐式启动系统应用，安装APK
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    UpdateManager.context.startActivity(intent);
                    UpdateManager.dialog.dismiss();// 自动关闭对话框
                    UpdateManager.dialog = null;
                }
        return false;
    }


}
