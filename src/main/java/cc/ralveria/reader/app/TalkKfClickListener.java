/*
 * Click listener that calls the activity's talkKF and leaves the activity open.
 */
package cc.ralveria.reader.app;

import android.view.View;

class TalkKfClickListener implements View.OnClickListener {
  final QReaderBaseActivity activity;

  TalkKfClickListener(QReaderBaseActivity activity) {
    this.activity = activity;
  }

  public void onClick(View view) {
    activity.talkKF();
  }
}
