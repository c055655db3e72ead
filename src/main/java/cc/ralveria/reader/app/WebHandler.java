/*
 * Handler for the web screen that drops every message; its constructor stores nothing.
 */
package cc.ralveria.reader.app;

import android.os.Handler;
import android.os.Message;

class WebHandler extends Handler {
    WebHandler(final TrWebActivity trWebActivity) {
    }

    @Override
    public void handleMessage(final Message msg) {
        // 目前不处理任何消息
    }
}
