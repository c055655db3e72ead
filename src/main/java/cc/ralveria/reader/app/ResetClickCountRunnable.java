/*
 * Sets the activity's mClickCount back to zero whenever it is run.
 */
package cc.ralveria.reader.app;

class ResetClickCountRunnable implements Runnable {
    final QReaderBaseActivity activity;

    ResetClickCountRunnable(QReaderBaseActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.mClickCount = 0L;
    }
}
