/*
 * Forwards a bookshelf row tap to the adapter's handler as a Message with what 1 and the row
 * position in arg1.
 */
package cc.ralveria.reader.app;

import android.os.Message;
import android.view.View;

class ItemClickListener implements View.OnClickListener {
  final BookShelfAdapter adapter;
  final int position;

  ItemClickListener(BookShelfAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  public void onClick(View view) {
    Message message = Message.obtain();
    message.arg1 = position;
    message.what = 1;
    adapter.handler.sendMessage(message);
  }
}
