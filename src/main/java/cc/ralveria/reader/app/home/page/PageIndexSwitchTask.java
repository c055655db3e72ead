/*
 * Runnable that reads a tab index from an Intent and switches the home activity to that tab.
 */
package cc.ralveria.reader.app.home.page;

import android.content.Intent;

import cc.ralveria.reader.app.QReaderHomeActivity;

class PageIndexSwitchTask implements Runnable {

    PageIndexSwitchTask(FmBookShelf.BookShelfBoradCastReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    final FmBookShelf.BookShelfBoradCastReceiver receiver;
    final Intent intent;

    @Override
    public void run() {
        // A missing pageIndex extra reads as 0 and leaves the current tab, while any other value,
        // for example 2, switches to that tab. The cast below throws unless the shelf's host
        // activity is a QReaderHomeActivity.
        int pageIndex = this.intent.getIntExtra("pageIndex", 0);
        if (pageIndex != 0)
            ((QReaderHomeActivity) this.receiver.shelf.getActivity()).showTabWithAnim(pageIndex, false);
    }
}
