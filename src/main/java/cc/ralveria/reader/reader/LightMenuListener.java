/*
 * Opens the brightness menu: it hides the top menu, closes the other menu windows, then shows the
 * light menu.
 */
package cc.ralveria.reader.reader;

import android.view.View;

class LightMenuListener implements View.OnClickListener{

    final HReaderBookActivity activity;

    LightMenuListener(HReaderBookActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideTopMenu();
        activity.dismissMenuWindows();
        activity.showLightMenu();
    }
}
