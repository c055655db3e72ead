package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

/**
 * Stand-in for the Alipay SDK's PayTask (billing service). There is no Alipay here: it takes the
 * Alipay cashier links (alipays: or an alipay.com host) and every payment answers "6001"
 * (cancelled by the user), so nothing is ever paid.
 */
public class PayTask {
    /** TEST HOOK, set only by tests: the result status every payment answers with ("9000" = paid). */
    public static String testResultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, final H5PayCallback callback) {
        String host = Uri.parse(url).getHost();
        if (!url.startsWith("alipays:") && (host == null || !(host.equals("alipay.com") || host.endsWith(".alipay.com")))) {
            return false;
        }
        final H5PayResultModel result = new H5PayResultModel();
        result.setResultCode(testResultStatus);
        result.setReturnUrl("");
        new Thread(() -> callback.onPayResult(result)).start();
        return true;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        // Returns at once; Alipay's pay() blocks until the cashier closes.
        return "resultStatus={" + testResultStatus + "};memo={};result={}";
    }
}
