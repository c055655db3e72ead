/*
 * Runnable posted to the UI thread that passes the fetched user base info to the fetch task's
 * listener; the info is null when the fetch failed.
 */
package cc.ralveria.reader.app;

import cc.ralveria.reader.bean.QReaderUserInfo;

class DeliverUserBaseInfoTask implements Runnable {
    final UserInfoListener listener;
    final QReaderUserInfo info;

    DeliverUserBaseInfoTask(final FetchUserBaseInfoTask task, QReaderUserInfo info) {
        this.listener = task.callback;
        this.info = info;
    }

    @Override
    public void run() {
        if(this.listener != null) {
            this.listener.onUserInfo(this.info);
        }
    }
}
