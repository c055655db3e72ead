/*
 * True for null or zero-length text; whitespace-only text counts as not empty.
 */
package lib.lang.text.core.string.utils;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
