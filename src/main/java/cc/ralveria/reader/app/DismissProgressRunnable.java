/*
 * Closes the activity's progress dialog if it is showing and clears the field; a dialog that
 * exists but is not showing stays in the field.
 */
package cc.ralveria.reader.app;

class DismissProgressRunnable implements Runnable {
    final QReaderBaseActivity activity;

    DismissProgressRunnable(QReaderBaseActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            if (activity.mProgressDialog == null) {
                return;
            }
            if (activity.mProgressDialog.isShowing()) {
                activity.mProgressDialog.dismiss();
                activity.mProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
