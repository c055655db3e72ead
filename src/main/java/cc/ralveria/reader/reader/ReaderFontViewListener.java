package cc.ralveria.reader.reader;

import android.view.View;

import cc.ralveria.reader.widget.FontView;

class ReaderFontViewListener implements View.OnClickListener{

    final HReaderBookActivity activity;
    final FontView fontView;

    ReaderFontViewListener(HReaderBookActivity activity, FontView fontView){
        this.activity = activity;
        this.fontView = fontView;
    }

    @Override
    public void onClick(View v) {
        activity.switchDayNightMode(fontView);
    }
}
