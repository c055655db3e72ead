/*
 * Runnable that reloads the book list of the FmBookShelf reached through the given shelf receiver.
 */
package cc.ralveria.reader.app.home.page;

class BookShelfReloadTask implements Runnable {
    final FmBookShelf.BookShelfBoradCastReceiver receiver;

    BookShelfReloadTask(FmBookShelf.BookShelfBoradCastReceiver
                                receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        this.receiver.shelf.reloadBookList();
    }
}
