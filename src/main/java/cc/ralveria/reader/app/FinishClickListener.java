/*
 * Click listener that finishes the given activity, whatever view was clicked.
 */
package cc.ralveria.reader.app;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final QReaderBaseActivity activity;

    FinishClickListener(QReaderBaseActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
