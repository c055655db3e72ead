/*
 * Forwards a bookshelf row long press to the adapter's handler as what 0 with the position in
 * arg1; returning true consumes the press, so no tap follows.
 */
package cc.ralveria.reader.app;

import android.os.Message;
import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
  final BookShelfAdapter adapter;
  final int position;

  ItemLongClickListener(BookShelfAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  public boolean onLongClick(View view) {
    Message message = Message.obtain();
    message.arg1 = position;
    message.what = 0;
    adapter.handler.sendMessage(message);
    return true;
  }
}
