/*
 * Delivers DeleteBookRunnable's completion to its callback; DeleteBookRunnable posts it through
 * runOnUiThread, and a null callback is skipped.
 */
package cc.ralveria.reader.app;

class CallbackRunnable implements Runnable {
  final DeleteBookRunnable runnable;

  CallbackRunnable(DeleteBookRunnable runnable) {
    this.runnable = runnable;
  }

  public void run() {
    if (this.runnable.callback != null) {
      this.runnable.callback.onDeleted();
    }
  }
}
