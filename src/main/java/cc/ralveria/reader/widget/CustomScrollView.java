/*
 * ScrollView that reports each scroll change to an optional OnScrollListener, with direction
 * callbacks and the current vertical offset.
 */
package cc.ralveria.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    public OnScrollListener listener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Without a listener only the default scrolling happens.
        if (listener != null) {
            if (t - oldt <= 2) {
                listener.onScrollDown();
            }
            // onScrollUp fires when the top offset shrank by 2 pixels or more; for example, oldt
            // 100 and t 97.
            if (oldt - t >= 2) {
                listener.onScrollUp();
            }
            // scrollHeight receives the new top offset t on every change.
            listener.scrollHeight(t);
        }
    }

    public interface OnScrollListener {
        void onScrollDown();

        void onScrollUp();

        void scrollHeight(int y);
    }
}
