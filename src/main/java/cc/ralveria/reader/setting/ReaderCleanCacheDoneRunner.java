/*
 * Posted to the UI thread when the reader cleanup ends, it calls the task's listener if one was
 * supplied.
 */
package cc.ralveria.reader.setting;

class ReaderCleanCacheDoneRunner implements Runnable {
    final ReaderCleanCacheTask task;

    ReaderCleanCacheDoneRunner(ReaderCleanCacheTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.listener != null) {
            task.listener.onCleaned();
        }
    }
}
