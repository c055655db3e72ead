/*
 * Long-click listener for the web view that keeps no reference to its activity.
 */
package cc.ralveria.reader.app;

import android.view.View;

class WebLongClickBlocker implements View.OnLongClickListener {
    WebLongClickBlocker(final TrWebActivity trWebActivity) {
    }

    // 消费长按事件
    @Override
    public boolean onLongClick(final View view) {
        return true;
    }
}
