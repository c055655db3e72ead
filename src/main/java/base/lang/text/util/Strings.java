package base.lang.text.util;

public class Strings {

    /**
     * Returns a new builder holding text; a null text throws NullPointerException.
     */
    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }
}
