/*
 * Click handler that asks the reader activity to turn to the next page, always passing 0 as the
 * argument.
 */
package cc.ralveria.reader.reader;

import android.view.View;

class ReaderPageTurnListener implements View.OnClickListener{

    final HReaderBookActivity activity;

    ReaderPageTurnListener(HReaderBookActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.turnToNextPage(0);
    }
}
