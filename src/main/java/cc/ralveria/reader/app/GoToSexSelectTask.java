/*
 * Works like the home task but opens the sex selection screen, passing false, then finishes the
 * splash activity.
 */
package cc.ralveria.reader.app;

class GoToSexSelectTask implements Runnable {
    final QReaderSplashActivity activity;

    GoToSexSelectTask(QReaderSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.mHandler.removeCallbacks(this);

        QReaderSelectSexAct.start(this.activity, false);
        this.activity.finish();
    }
}
