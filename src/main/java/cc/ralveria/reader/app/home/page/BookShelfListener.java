/*
 * Delete-book callback for an FmBookShelf: once a deletion completes, it notifies the shelf and
 * then reloads its book list.
 */
package cc.ralveria.reader.app.home.page;

import cc.ralveria.reader.app.BookTasks;

class BookShelfListener implements BookTasks.DeleteBookCallback {

    BookShelfListener(FmBookShelf shelf) {
        this.shelf = shelf;
    }

    final FmBookShelf shelf;

    @Override
    public void onDeleted() {
        this.shelf.onBookDeleted();
        this.shelf.reloadBookList();
    }
}
