package cc.ralveria.reader.reader;

import android.view.View;

class ReaderPanelListener implements View.OnClickListener{

    final HReaderBookActivity activity;

    ReaderPanelListener(HReaderBookActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissMenuWindows();
        activity.showSettingsMenu();
    }
}
