/*
 * Runs on the UI thread after a report is submitted: it hides the progress dialog, shows a success
 * toast and closes the report screen.
 */
package cc.ralveria.reader.reader;

class ReportSuccessRunnable implements Runnable {

    final SubmitReportRunnable task;

    @Override
    public void run() {
        if (task.callback != null) {
            // Works only when the callback is a ReportErrorCallback, whose screen it drives. A
            // null callback does nothing.
            ReportErrorCallback errorCallback = (ReportErrorCallback) task.callback;
            errorCallback.activity.hideProgressDialog();
            errorCallback.activity.showShort("提交成功，我们会尽快处理您的问题！");
            errorCallback.activity.finish();
        }
    }

    ReportSuccessRunnable(SubmitReportRunnable task){
        this.task = task;
    }
}
