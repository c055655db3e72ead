package cc.ralveria.reader.reader;

import android.view.View;

class ReaderMenuToggleListener implements View.OnClickListener{

    final HReaderBookActivity activity;

    ReaderMenuToggleListener(HReaderBookActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadNextChapter();
    }
}
