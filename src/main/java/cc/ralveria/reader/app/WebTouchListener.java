package cc.ralveria.reader.app;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gives the web view focus on touch so page inputs take keyboard input; the touch goes on to the web view.
 */
class WebTouchListener implements View.OnTouchListener {
    WebTouchListener(final TrWebActivity trWebActivity) {
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        int action = event.getAction();
        // Only down and up ask for focus, and only when the view lacks it. Moves pass without it.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            if (!view.hasFocus()) {
                view.requestFocus();
            }
        }
        return false;
    }
}
