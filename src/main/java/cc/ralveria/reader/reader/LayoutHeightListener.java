/*
 * Waits for the reader container's first global layout so its real height is known, then runs the
 * activity's start-up steps in order: book info from the intent, reader setup, chapter list, then
 * book detail.
 */
package cc.ralveria.reader.reader;

import android.content.Intent;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener{

    final HReaderBookActivity activity;
    final RelativeLayout layout;

    LayoutHeightListener(HReaderBookActivity activity, RelativeLayout layout){
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout() {
        Log.e("xxx","高度变化");
        // Removed at once so the start-up runs a single time, even though global layout fires on
        // every layout pass.
        layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        // The measured height is stored before setupReader runs.
        activity.screenHeight = layout.getHeight();
        Intent intent = activity.getIntent();
        activity.initBookInfo(intent);
        activity.setupReader();
        activity.getChapterCategory();
        activity.loadBookDetail();
        activity.bookInfo.toString();
    }
}
