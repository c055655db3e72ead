/*
 * Forwards a tap to the reader activity's day/night switch, passing along the icon view this
 * listener was built with so the activity can update it.
 */
package cc.ralveria.reader.reader;

import android.view.View;

import cc.ralveria.reader.widget.FontView;

class DayNightSwitchListener implements View.OnClickListener{

    final HReaderBookActivity activity;
    final FontView fontView;

    DayNightSwitchListener(HReaderBookActivity activity, FontView fontView){
        this.activity = activity;
        this.fontView = fontView;
    }

    @Override
    public void onClick(View v) {
        activity.switchDayNightMode(fontView);
    }
}
