/*
 * Click handler that closes the open menu windows and then shows the font-style menu.
 */
package cc.ralveria.reader.reader;

import android.view.View;

class FontStyleMenuListener implements View.OnClickListener{

    final HReaderBookActivity activity;

    FontStyleMenuListener(HReaderBookActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissMenuWindows();
        activity.showFontStyleMenu();
    }
}
