package cc.ralveria.reader.search.searhrersult;

import android.view.View;

/**
 * Hands the row's book to the adapter's handler as message 1 (open the book); without a handler
 * the tap does nothing.
 */
class ReadClickListener implements View.OnClickListener {
    final SearchResultAdapter adapter;
    final int position;

    ReadClickListener(SearchResultAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.handler != null) {
            adapter.handler.obtainMessage(1, adapter.bookList.get(position)).sendToTarget();
        }
    }
}
