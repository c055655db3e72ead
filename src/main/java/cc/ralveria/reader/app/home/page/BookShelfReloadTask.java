package cc.ralveria.reader.app.home.page;

class BookShelfReloadTask implements Runnable {
    final FmBookShelf.BookShelfBoradCastReceiver receiver;

    BookShelfReloadTask(FmBookShelf.BookShelfBoradCastReceiver
                                paramBookShelfBoradCastReceiver) {
        this.receiver = paramBookShelfBoradCastReceiver;
    }

    @Override
    public void run() {
        this.receiver.shelf.reloadBookList();
    }
}
