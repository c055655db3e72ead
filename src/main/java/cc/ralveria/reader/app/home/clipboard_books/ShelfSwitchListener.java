/*
 * Handles the right-hand title button: it finishes the clipboard screen and sends a broadcast
 * whose action is the package name with BookShelfChangePage appended directly, carrying a
 * pageIndex extra.
 */
package cc.ralveria.reader.app.home.clipboard_books;

import android.content.Intent;
import android.view.View;

class ShelfSwitchListener implements View.OnClickListener {
    final ClipboardActivity activity;

    ShelfSwitchListener(ClipboardActivity clipboardActivity) {
        this.activity = clipboardActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        // ask the book shelf to switch to its second page
        Intent intentChangePage = new Intent(activity.getPackageName() + "BookShelfChangePage");
        intentChangePage.putExtra("pageIndex", 1);
        activity.sendBroadcast(intentChangePage);
    }
}
