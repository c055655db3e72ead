/*
 * Handles messages posted to the search screen, reading message.obj as a book. Code 1 checks the
 * book's pay info and records a read, and skips both for a null book. Code 5 adds the book to the
 * shelf even when it is null. Other codes are only logged.
 */
package cc.ralveria.reader.search.searhrersult;

import android.os.Handler;
import android.os.Message;

import app.reader.helper.ReaderUtils;
import base.lang.text.util.Strings;
import cc.ralveria.reader.app.AppPrefs;
import cc.ralveria.reader.bean.QReaderBookInfo;

class SearchResultHandler extends Handler {
    final SearchResultActivity activity;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates it.
     */
    SearchResultHandler(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // The cast runs before the switch, so any message whose obj is a non-null non-book throws,
        // whatever its code.
        QReaderBookInfo info = (QReaderBookInfo) message.obj;
        AppPrefs.logDebug("debugTest", Strings.builder("msg.what:").append(message.what).toString());
        switch (message.what) {
            case 1:
                if (info != null) {
                    this.activity.checkBookPayInfo(info);
                    ReaderUtils.trackRead(this.activity, info.mBookId, "1");
                    return;
                }
                return;

            case 5:
                this.activity.add_booktoshelf(info);
                return;
            default:
        }
    }
}
