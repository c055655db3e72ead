/*
 * Posted to the UI thread after the cleanup thread ends, it notifies the task's listener and does
 * nothing when the task has no listener.
 */
package cc.ralveria.reader.setting;

class HReaderCleanCacheDoneRunner implements Runnable {
    final HReaderCleanCacheTask cacheTask;

    HReaderCleanCacheDoneRunner(HReaderCleanCacheTask cacheTask) {
        this.cacheTask = cacheTask;
    }

    @Override
    public void run() {
        if (cacheTask.listener != null) {
            cacheTask.listener.onCleaned();
        }
    }
}
