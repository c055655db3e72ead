package base.ui.view.helper;

import android.app.Activity;
import android.view.View;

import cc.ralveria.reader.app.AppPrefs;
import core.ui.view.util.ViewFinder;

public class StringBuilderFactory {

    public static StringBuilder of(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder builder(String text) {
        return of(text);
    }

    public static StringBuilder newBuilder(String text) {
        return of(text);
    }

    /**
     * Appends to the caller's builder, so earlier text stays: "a" then ("b", "c") gives "abc".
     */
    public static String concat(StringBuilder sb, String first, String second) {
        return sb.append(first).append(second).toString();
    }

    public static String appendAndBuild(StringBuilder sb, String first, String second) {
        return concat(sb, first, second);
    }

    /**
     * A null side becomes "null", e.g. join(null, "x") is "nullx".
     */
    public static String join(String first, String second) {
        return first + second;
    }

    /**
     * The label comes first: ("id:", "7", tag) logs "id:7".
     */
    public static void log(String label, String value, String tag) {
        AppPrefs.logDebug(tag, label + value);
    }

    public static View findView(Activity activity, String type, String name) {
        return ViewFinder.findView(activity, type, name);
    }
}
