package app.util;

/**
 * Logging of the app.api messages: each line goes to the sink (logcat by default) at or above the level.
 */
public final class AppLog {

	/** 1 debug, 2 info, 4 error. */
	public static int level = 1;

	private static final LogSink sink = new LogcatLogger();

	public interface LogSink {
		int getLevel();

		void info(String tag, String msg);

		void debug(String tag, String msg);

		void error(String tag, String msg);
	}

	/**
	 * Always writes at error level. With a throwable, its stack trace follows the message on a new
	 * line.
	 */
	public static void log(String tag, String msg, Throwable error) {
		sink.error(tag, error == null ? msg : msg + "\n" + android.util.Log.getStackTraceString(error));
	}
}
