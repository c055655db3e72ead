/*
 * Grows the reading font by 2 on each tap up to the dimen_40sp resource, mirroring the decrease
 * listener. It saves the size, updates the label and reopens the current chapter at the last
 * offset with fresh paints.
 */
package cc.ralveria.reader.reader;

import android.view.View;
import android.widget.TextView;

import app.reader.helper.ReaderUtils;
import cc.ralveria.reader.res.ResourceUtils;
import cc.ralveria.reader.app.AppPrefs;
import cc.ralveria.reader.app.QReaderApplication;

class FontSizeIncreaseListener implements View.OnClickListener{

    final HReaderBookActivity activity;
    final TextView textView;

    FontSizeIncreaseListener(HReaderBookActivity activity, TextView textView){
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        int sizeInt = ReaderUtils.getFontSize();
        // No saved size (0) falls back to the 20sp dimension, which is stored right away.
        if (sizeInt == 0) {
            sizeInt = ReaderUtils.getDimen20sp();
            AppPrefs.putConfigInt("hreader_font_size", sizeInt);
        }

        // The cap is looked up by name at run time, and getDimension returns pixels that are
        // truncated to an int.
        int maxFontSizeRes = ResourceUtils.getResId(QReaderApplication.appContext, "dimen", "dimen_40sp");
        int maxFontSizeInt = (int) QReaderApplication.appContext.getResources().getDimension(maxFontSizeRes);

        // Steps up only while strictly below the cap: e.g. cap 80 and size 78 gives 80, after
        // which taps are ignored, while a size of 79 would step to 81.
        if (sizeInt < maxFontSizeInt) {
            sizeInt = sizeInt + 2;
            AppPrefs.putConfigInt("hreader_font_size", sizeInt);
            textView.setText("" + sizeInt);

            // The chapter id is turned into a string to build the path that openBookFile reopens.
            String path = ReaderUtils.getBookFilePath(activity.bookId, "" + activity.chapterId);

            activity.pageLoader.initPaints();
            activity.pageLoader.openBookFile(path, activity.lastOffset, true);
            activity.refreshPages();
        }
    }
}
