package cc.ralveria.reader.reader;

import android.view.View;

class ReaderToolbarListener implements View.OnClickListener{

    final HReaderBookActivity activity;

    ReaderToolbarListener(HReaderBookActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideTopMenu();
        activity.dismissMenuWindows();
        activity.showSettingsMenu();
    }
}
