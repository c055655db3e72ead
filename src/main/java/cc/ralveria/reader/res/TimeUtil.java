/*
 * Turns a past timestamp into a relative label by sorting the elapsed whole minutes into minutes,
 * hours or days. After 30 days it shows a calendar date instead.
 */
package cc.ralveria.reader.res;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static String formatTime(long millis) {
        // Integer division truncates, so 119 elapsed minutes show as 1 hour. A future timestamp
        // gives a negative count and takes the first branch.
        long minutes = (System.currentTimeMillis() - millis) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (minutes < 30 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }
}
