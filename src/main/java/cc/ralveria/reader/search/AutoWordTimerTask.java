/*
 * Runs on the Timer's thread when the delay expires and requests suggestions for the current
 * trimmed input.
 */
package cc.ralveria.reader.search;

import java.util.TimerTask;

class AutoWordTimerTask extends TimerTask {
  final SearchActivity activity;

  AutoWordTimerTask(SearchActivity activity) {
    this.activity = activity;
  }

  public void run() {
    SearchActivity.requestAutoWords(this.activity, this.activity.searchInput.getText().toString().trim());
  }
}
