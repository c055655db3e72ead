package cc.ralveria.reader.search;

import java.util.ArrayList;

/**
 * Hands the suggestion list to the callback on the UI thread. The list may be null.
 */
class ResultDeliveryRunnable
  implements Runnable
{
  final ArrayList autoWords;
  final AutoWordRequestTask owner;
  
  ResultDeliveryRunnable(AutoWordRequestTask paramAutoWordRequestTask, ArrayList paramArrayList)
  {
    this.owner = paramAutoWordRequestTask;
    this.autoWords = paramArrayList;
  }
  
  public void run()
  {
    SearchTasks.AutoWordCallback localCallback = this.owner.callback;
    // The callback is assumed to be an AutoWordResultHandler. Any other implementation causes a
    // ClassCastException.
    if (localCallback != null) {
      ((AutoWordResultHandler)localCallback).showAutoWords(this.autoWords);
    }
  }
}
