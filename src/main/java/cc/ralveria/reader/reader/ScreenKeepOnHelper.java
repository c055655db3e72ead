/*
 * Wraps a screen-bright wake lock made in the constructor; setScreenOn(true) acquires it and false
 * releases it, and any exception from either call is logged, not thrown.
 */
package cc.ralveria.reader.reader;

import android.content.Context;
import android.os.PowerManager;

public class ScreenKeepOnHelper {
	@SuppressWarnings("deprecation")
	private PowerManager.WakeLock wakeLock = null;

	@SuppressWarnings("deprecation")
	public ScreenKeepOnHelper(Context context) {
		// ON_AFTER_RELEASE lets the screen stay on briefly after release instead of turning off at
		// once.
		wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
				.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
						"HReaderScreanKeepOn");
	}

	public void setScreenOn(boolean isOn) {
		  try {
			  if(isOn){
				  wakeLock.acquire();  
			  }else{
				  if (wakeLock != null) {
					  wakeLock.release();  
				  }
			  }
		  } catch (Exception e) {
			  e.printStackTrace();
		  } 
	}
}
