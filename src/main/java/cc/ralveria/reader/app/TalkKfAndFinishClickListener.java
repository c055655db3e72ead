/*
 * Click listener that calls the activity's talkKF and then finishes the activity, in that order.
 */
package cc.ralveria.reader.app;

import android.view.View;

class TalkKfAndFinishClickListener implements View.OnClickListener {
  final QReaderBaseActivity activity;

  TalkKfAndFinishClickListener(QReaderBaseActivity activity) {
    this.activity = activity;
  }

  public void onClick(View view) {
    activity.talkKF();
    activity.finish();
  }
}
