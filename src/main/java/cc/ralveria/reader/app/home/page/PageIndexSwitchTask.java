package cc.ralveria.reader.app.home.page;

import android.content.Intent;

import cc.ralveria.reader.app.QReaderHomeActivity;

class PageIndexSwitchTask implements Runnable {

    PageIndexSwitchTask(FmBookShelf.BookShelfBoradCastReceiver paramBookShelfBoradCastReceiver, Intent paramIntent) {
        this.receiver = paramBookShelfBoradCastReceiver;
        this.intent = paramIntent;
    }

    final FmBookShelf.BookShelfBoradCastReceiver receiver;
    final Intent intent;

    @Override
    public void run() {
        int i = this.intent.getIntExtra("pageIndex", 0);
        if (i != 0)
            ((QReaderHomeActivity) this.receiver.shelf.getActivity()).showTabWithAnim(i, false);
    }
}
