/*
 * Toggles night mode at once on click, with no animation and no applyTheme call. It updates the
 * icon, the label and the theme indexes, then rebuilds paints and redraws the pages.
 */
package cc.ralveria.reader.reader;

import android.view.View;
import android.widget.TextView;

import app.reader.helper.ReaderUtils;
import cc.ralveria.reader.res.ResourceUtils;
import cc.ralveria.reader.app.AppPrefs;
import cc.ralveria.reader.widget.FontView;

class NightModeClickListener implements View.OnClickListener{

    final HReaderBookActivity activity;
    final FontView icon;
    final TextView label;

    @Override
    public void onClick(View v) {
        // The previous mode picks the branch. If it was night, index 0 is stored for background
        // and text color and the icon and label offer night again. Otherwise index 1 is stored and
        // they offer day.
        boolean night = ReaderUtils.isNightMode();
        AppPrefs.putConfigBoolean("hreader_read_night_mode", !night);

        if (night) {
            icon.setText(ResourceUtils.getString(activity, "icon_night"));
            label.setText("夜间");
            AppPrefs.putConfigInt("hreader_bg_index", 0);
            AppPrefs.putConfigInt("hreader_text_color_index", 0);
        } else {
            icon.setText(ResourceUtils.getString(activity, "icon_daytime"));
            label.setText("日间");
            AppPrefs.putConfigInt("hreader_bg_index", 1);
            AppPrefs.putConfigInt("hreader_text_color_index", 1);
        }

        // Paints are rebuilt after the indexes are written so the redraw uses the new colors.
        activity.pageLoader.initPaints();
        activity.refreshPages();
    }

    NightModeClickListener(HReaderBookActivity activity, FontView icon, TextView label){
        this.activity = activity;
        this.icon = icon;
        this.label = label;
    }
}
