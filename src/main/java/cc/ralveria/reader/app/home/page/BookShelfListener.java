package cc.ralveria.reader.app.home.page;

import cc.ralveria.reader.app.BookTasks;

class BookShelfListener implements BookTasks.DeleteBookCallback {

    BookShelfListener(FmBookShelf paramFmBookShelf) {
        this.shelf = paramFmBookShelf;
    }

    final FmBookShelf shelf;

    @Override
    public void onDeleted() {
        this.shelf.onBookDeleted();
        this.shelf.reloadBookList();
    }
}
