/*
 * Opens the settings menu: it hides the top menu, closes the other menu windows, then shows the
 * settings menu.
 */
package cc.ralveria.reader.reader;

import android.view.View;

class SettingsMenuListener implements View.OnClickListener{

    final HReaderBookActivity activity;

    SettingsMenuListener(HReaderBookActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideTopMenu();
        activity.dismissMenuWindows();
        activity.showSettingsMenu();
    }
}
