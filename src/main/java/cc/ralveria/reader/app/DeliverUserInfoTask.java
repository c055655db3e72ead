/*
 * Runnable posted to the UI thread that passes fetched user info to the fetch task's callback; the
 * info is null when the fetch failed.
 */
package cc.ralveria.reader.app;

import cc.ralveria.reader.bean.QReaderUserInfo;

class DeliverUserInfoTask implements Runnable {
    final FetchUserInfoTask task;
    final QReaderUserInfo info;

    DeliverUserInfoTask(FetchUserInfoTask task, QReaderUserInfo info) {
        this.task = task;
        this.info = info;
    }

    @Override
    public void run() {
        // The callback must be a UserInfoSaver, or the cast below throws ClassCastException.
        if(this.task.callback != null) {
            ((UserInfoSaver) this.task.callback).saveUserInfo(this.info);
        }

    }
}
