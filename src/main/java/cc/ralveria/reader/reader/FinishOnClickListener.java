/*
 * Click handler that closes the error-report screen by calling finish on the activity it holds.
 */
package cc.ralveria.reader.reader;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener{

    final ReportErrorActivity activity;

    FinishOnClickListener(ReportErrorActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
