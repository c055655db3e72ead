/*
 * Static text helpers; isEmpty treats null and zero-length strings alike.
 */
package app.util;

import java.util.TimeZone;

public final class TextUtil {

	private static final long [] VIBRATE_PATTERN = {300, 200, 300, 200};

	public static final boolean isEmpty(String str) {
		return null == str || str.length() <= 0;
	}

	private static final TimeZone GMT = TimeZone.getTimeZone("GMT");

	// xml

	private static char[] SOURCE = {'<', '>', '"', '\'', '&'};

	/**
	 * Parallel to SOURCE: each entity sits at the same index as the character it escapes, so '<'
	 * at index 0 maps to "&lt;".
	 */
	private static String[] DEST = {"&lt;", "&gt;", "&quot;", "&apos;", "&amp;"};


}
