/*
 * Static helpers for an activity that set transition animations, read the installed app's version
 * code, clear a canvas and produce the current time as text. The four transition methods all end
 * in one call, so they behave identically, and no state is shared between any of the helpers.
 */
package cc.ralveria.reader.res;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivityHelper {

    /**
     * Applies to the next activity start or finish; the three methods below only delegate here, so
     * any change made here affects all of them.
     */
    public static void overrideTransition(Activity activity, int enterAnim, int exitAnim) {
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    public static void applyTransition(Activity activity, int enterAnim, int exitAnim) {
        overrideTransition(activity, enterAnim, exitAnim);
    }

    public static void setActivityAnim(Activity activity, int enterAnim, int exitAnim) {
        overrideTransition(activity, enterAnim, exitAnim);
    }

    public static void setTransition(Activity activity, int enterAnim, int exitAnim) {
        overrideTransition(activity, enterAnim, exitAnim);
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            // Falls back to 0 when the package lookup throws, so callers cannot tell a failed
            // lookup from a version code of 0.
            return 0;
        }
    }

    public static String getFrameworkPackageName(Context context) {
        return context.getPackageName();
    }

    public static void drawDecoration(Canvas canvas) {
        // CLEAR mode sets every pixel to fully transparent whatever color is passed.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    public static String getTitle() {
        // Uses 24-hour hours and minutes in the default locale and time zone, for example 14:05.
        return new SimpleDateFormat("HH:mm").format(new Date());
    }
}
