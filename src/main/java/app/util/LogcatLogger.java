/*
 * Forwards log calls to Android Logcat, filtered by the shared AppLog.level: debug passes at level
 * 1 or lower, info at 2 or lower, and error at 4 or lower.
 */
package app.util;

import android.util.Log;

final class LogcatLogger
implements AppLog.LogSink {

	@Override
	public int getLevel() {
		return AppLog.level;
	}

	@Override
	public void info(String tag, String msg) {
		if(AppLog.level <= 2) Log.i(tag, msg);
	}

	@Override
	public void debug(String tag, String msg) {
		if(AppLog.level <= 1) Log.d(tag, msg);
	}

	@Override
	public void error(String tag, String msg) {
		if(AppLog.level <= 4) Log.e(tag, msg);
	}

}
