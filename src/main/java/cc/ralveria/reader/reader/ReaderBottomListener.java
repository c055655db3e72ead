package cc.ralveria.reader.reader;

import android.view.View;

class ReaderBottomListener implements View.OnClickListener{

    final HReaderBookActivity activity;

    ReaderBottomListener(HReaderBookActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideTopMenu();
        activity.dismissMenuWindows();
        activity.showLightMenu();
    }
}
