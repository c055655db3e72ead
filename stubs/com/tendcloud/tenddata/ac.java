// Stand-in for TalkingData's obfuscated com.tendcloud.tenddata.ac (page start/end, event with parameters):
// logs, sends nothing.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class ac {
    public static void a(Context context, String page, c feature) {
        Log.d(TCAgent.TAG, "page start " + page);
    }

    public static void b(Context context, String page, c feature) {
        Log.d(TCAgent.TAG, "page end " + page);
    }

    public static void a(Context context, String eventId, String label, Map params, c feature) {
        Log.d(TCAgent.TAG, "event " + eventId + " " + label + " " + params);
    }
}
