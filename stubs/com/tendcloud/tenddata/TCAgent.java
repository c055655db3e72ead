// Stand-in for TalkingData's com.tendcloud.tenddata.TCAgent (analytics SDK, not served): logs, sends nothing.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {
    static final String TAG = "TCAgent";

    public static void init(Context context) {
        Log.d(TAG, "init");
    }

    /**
     * Installs no uncaught-exception handler, unlike TalkingData, which then reports crashes.
     */
    public static void setReportUncaughtExceptions(boolean enabled) {
        Log.d(TAG, "reportUncaughtExceptions " + enabled);
    }

    public static void setAntiCheatingEnabled(Context context, boolean enabled) {
        Log.d(TAG, "antiCheating " + enabled);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, "event " + eventId + " " + label);
    }
}
