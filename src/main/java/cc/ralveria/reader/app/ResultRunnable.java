/*
 * Passes a query result list, which may be null, to the QueryBookTask's callback, and skips the
 * call when no callback is set.
 */
package cc.ralveria.reader.app;

import java.util.ArrayList;

class ResultRunnable implements Runnable {
  final QueryBookTask task;
  final ArrayList list;

  ResultRunnable(QueryBookTask task, ArrayList list) {
    this.task = task;
    this.list = list;
  }

  public void run() {
    if ((task).callback != null) {
      (task).callback.result(list);
    }
  }
}
