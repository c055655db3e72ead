/*
 * Fetches the user's base info off the main thread and delivers it on the UI thread. The request
 * sends encrypted device params in an x-token header. The reply's JSON status must be 0, and its
 * "res" field must decrypt to non-empty text, before that text is parsed. Any failure along the
 * way leaves the result null, and the listener is still called with that null.
 */
package cc.ralveria.reader.app;

import android.app.Activity;
import android.text.TextUtils;

import app.reader.helper.ReaderUtils;
import cc.ralveria.base.config.ApiUrls;
import cc.ralveria.reader.res.CommonUtils;
import cc.ralveria.reader.bean.QReaderUserInfo;

import java.util.HashMap;

import org.json.JSONObject;

public final class FetchUserBaseInfoTask implements Runnable {
    final Activity activity;
    final UserInfoListener callback;

    FetchUserBaseInfoTask(final Activity activity, UserInfoListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Runs the fetch on a new named thread; the callback fires later on the activity's UI thread.
     */
    public static void start(Activity activity, UserInfoListener callback) {
        new Thread(new FetchUserBaseInfoTask(activity, callback), "thread_user_base_info").start();
    }

    @Override
    public void run() {
        QReaderUserInfo info = null;

        try {
            String url = ApiUrls.userBaseInfoUrl;
            String params = CommonUtils.buildRequestParams(this.activity.getApplicationContext());
            AppPrefs.logDebug("devTest","params:"+params);
            HashMap headers = new HashMap();
            headers.put("x-token", CommonUtils.encrypt3DES(params, ""));
            String body = ReaderUtils.httpPost(this.activity, url, headers, null);
            if(!TextUtils.isEmpty(body)) {
                JSONObject json = new JSONObject(body);
                // A missing status reads as -1, so it counts as a failure like any other non-zero
                // code.
                int status = json.optInt("status", -1);
                String text = json.optString("msg", "");
                AppPrefs.logDebug("devTest","status:"+status);
                AppPrefs.logDebug("devTest","msg:"+text);
                if(status == 0) {
                    body = json.optString("res", "");
                    AppPrefs.logDebug("devTest","res:"+body);
                    if(!TextUtils.isEmpty(body)) {
                        text = "";

                        // A decrypt failure is caught here, so text stays empty and parsing is
                        // skipped.
                        try {
                            text = CommonUtils.decrypt3DES(body, "");
                            AppPrefs.logDebug("devTest","resdes:"+text);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if(!TextUtils.isEmpty(text)) {
                            info = ReaderUtils.parseUserBaseInfo(text);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached on success and failure alike, so the listener always gets a call.
        this.activity.runOnUiThread(new DeliverUserBaseInfoTask(this, info));
    }
}
