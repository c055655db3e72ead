/*
 * Sends one error report and reports the outcome on the UI thread. The book id is added to the
 * common request parameters and encrypted into an x-token header. The type, description and
 * chapter id go to httpGetFlagged as request parameters. An empty or failed response shows a
 * failure toast on the report screen; otherwise ReportSuccessRunnable closes it.
 */
package cc.ralveria.reader.reader;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import app.reader.helper.ReaderUtils;
import cc.ralveria.base.config.ApiUrls;
import cc.ralveria.reader.res.CommonUtils;
import cc.ralveria.reader.app.AppPrefs;
import cc.ralveria.reader.app.QReaderApplication;

import java.util.HashMap;

final class SubmitReportRunnable implements Runnable {
    final String bookId;
    final int type;
    final String typeDesc;
    final int chapterId;
    final Activity activity;
    /**
     * Both outcome paths cast this to ReportErrorCallback to reach the screen.
     */
    final ReportCallback callback;

    SubmitReportRunnable(String bookId, int type, String typeDesc, int chapterId, Activity activity, ReportCallback callback) {
        this.bookId = bookId;
        this.type = type;
        this.typeDesc = typeDesc;
        this.chapterId = chapterId;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Stays null if any step throws, which leads to the failure path below.
        String responseString = null;
        try {
            String url = ApiUrls.reportErrorUrl;
            Log.e("url", url + "=================================");
            String xTokenParams = CommonUtils.buildRequestParams(QReaderApplication.appContext);//构建请求头参数
            xTokenParams += "&bookId=" + bookId;
            AppPrefs.logDebug("dalongTest", "params:" + xTokenParams);
            // Only the parameter string carrying the book id is encrypted. Type, description and
            // chapter id travel as ordinary parameters.
            String xToken = CommonUtils.encrypt3DES(xTokenParams, "YOUR_X_TOKEN_SECRET");
            HashMap<String, String> headParams = new HashMap<String, String>();
            headParams.put("x-token", xToken);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("type", "" + type);
            params.put("typeDesc", typeDesc);
            params.put("chapterId", "" + chapterId);
            responseString = ReaderUtils.httpGetFlagged(activity, url, headParams, params, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // TextUtils.isEmpty covers both null and an empty body, so exceptions and empty replies
        // end the same way.
        if (TextUtils.isEmpty(responseString)) {
            // Taken into a final local so the lambda can use it.
            final ReportErrorActivity screen = ((ReportErrorCallback) callback).activity;
            // UI calls are posted to the activity's main thread through runOnUiThread.
            activity.runOnUiThread(() -> {
                screen.hideProgressDialog();
                screen.showShort("提交失败，请稍后重试");
            });
            return;
        }
        // On success, the follow-up work reads the callback from this task.
        activity.runOnUiThread(new ReportSuccessRunnable(this));
    }
}
