/*
 * Click handler that calls the splash activity's openWirelessSettings.
 */
package cc.ralveria.reader.app;

import android.view.View;

class SplashRetryClickListener implements View.OnClickListener {
    final QReaderSplashActivity activity;

    SplashRetryClickListener(QReaderSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.openWirelessSettings();
    }
}
