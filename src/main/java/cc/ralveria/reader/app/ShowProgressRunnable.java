/*
 * Replaces any current progress dialog with a new loading dialog showing the message. The dialog
 * is shown only if creation returned one and the activity is not finishing; any exception is
 * printed and ignored.
 */
package cc.ralveria.reader.app;

import cc.ralveria.reader.res.CommonUtils;

class ShowProgressRunnable implements Runnable {
  final QReaderBaseActivity activity;
  final String message;

  ShowProgressRunnable(QReaderBaseActivity activity, String message) {
    this.activity = activity;
    this.message = message;
  }

  public void run() {
    try {
      activity.hideProgressDialog();
      activity.mProgressDialog = CommonUtils.createLoadingDialog(activity, message, false);
      if ((activity.mProgressDialog != null) && (activity != null) && (!activity.isFinishing())) {
        activity.mProgressDialog.show();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
