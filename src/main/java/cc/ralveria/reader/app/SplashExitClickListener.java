/*
 * Click handler that closes the splash activity.
 */
package cc.ralveria.reader.app;

import android.view.View;

class SplashExitClickListener implements View.OnClickListener {
    final QReaderSplashActivity activity;

    SplashExitClickListener(QReaderSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
