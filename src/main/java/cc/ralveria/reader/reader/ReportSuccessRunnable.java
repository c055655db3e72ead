package cc.ralveria.reader.reader;

class ReportSuccessRunnable implements Runnable {

    final SubmitReportRunnable callback;

    @Override
    public void run() {
        if (callback.callback != null) {
            ReportErrorCallback errorCallback = (ReportErrorCallback) callback.callback;
            errorCallback.activity.hideProgressDialog();
            errorCallback.activity.showShort("提交成功，我们会尽快处理您的问题！");
            errorCallback.activity.finish();
        }
    }

    ReportSuccessRunnable(SubmitReportRunnable callback){
        this.callback = callback;
    }
}
