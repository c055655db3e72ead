/*
 * Passes a tap on a row's read button to the adapter's OnBookClickListener, using the row position
 * fixed at bind time, and does nothing when no listener is set.
 */
package cc.ralveria.reader.app.home.clipboard_books;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final ClipboardAdapter adapter;
    final int position;

    ItemClickListener(ClipboardAdapter clipboardAdapter, int position) {
        this.adapter = clipboardAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onBookClick(position);
        }
    }
}
