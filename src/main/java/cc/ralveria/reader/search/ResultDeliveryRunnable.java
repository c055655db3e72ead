/*
 * Carries a finished suggestion list to the UI thread and gives it to the owning task's callback,
 * if that callback is set.
 */
package cc.ralveria.reader.search;

import java.util.ArrayList;

class ResultDeliveryRunnable
  implements Runnable
{
  final ArrayList autoWords;
  final AutoWordRequestTask owner;
  
  ResultDeliveryRunnable(AutoWordRequestTask owner, ArrayList autoWords)
  {
    this.owner = owner;
    this.autoWords = autoWords;
  }
  
  public void run()
  {
    SearchTasks.AutoWordCallback callback = this.owner.callback;
    // The callback is cast to AutoWordResultHandler, so any other callback type fails here.
    if (callback != null) {
      ((AutoWordResultHandler)callback).showAutoWords(this.autoWords);
    }
  }
}
