/*
 * Click handler that asks the reader activity to load the next chapter.
 */
package cc.ralveria.reader.reader;

import android.view.View;

class NextChapterListener implements View.OnClickListener{

    final HReaderBookActivity activity;

    NextChapterListener(HReaderBookActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadNextChapter();
    }
}
