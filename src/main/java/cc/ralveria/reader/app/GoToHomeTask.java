/*
 * Splash-screen runnable that removes its own pending posts from the handler, opens the home
 * screen, and finishes the splash activity so back does not return to it.
 */
package cc.ralveria.reader.app;

class GoToHomeTask implements Runnable {
    final QReaderSplashActivity activity;

    GoToHomeTask(QReaderSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.mHandler.removeCallbacks(this);

        QReaderHomeActivity.start(this.activity);
        this.activity.finish();
    }
}
