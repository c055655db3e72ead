package cc.ralveria.reader.reader;

import android.view.View;

class ReaderMenuHideListener implements View.OnClickListener{

    final HReaderBookActivity activity;

    ReaderMenuHideListener(HReaderBookActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissMenuWindows();
        activity.showFontStyleMenu();
    }
}
