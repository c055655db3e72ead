/*
 * Back button of the font-style menu: closes the open menu windows through the activity, then
 * shows the settings menu in their place.
 */
package cc.ralveria.reader.reader;

import android.view.View;

class FontMenuBackListener implements View.OnClickListener{

    final HReaderBookActivity activity;

    FontMenuBackListener(HReaderBookActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissMenuWindows();
        activity.showSettingsMenu();
    }
}
