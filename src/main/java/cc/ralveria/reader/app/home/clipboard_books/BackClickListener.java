/*
 * Closes the clipboard book screen when its back area is clicked by finishing the activity passed
 * in.
 */
package cc.ralveria.reader.app.home.clipboard_books;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ClipboardActivity activity;

    BackClickListener(ClipboardActivity clipboardActivity) {
        this.activity = clipboardActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
