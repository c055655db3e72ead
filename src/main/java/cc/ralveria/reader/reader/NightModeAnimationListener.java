/*
 * Completes a night-mode toggle once the icon's animation ends. It inverts the stored night flag
 * and sets the icon and the background and text color indexes for the new mode. Then it reapplies
 * the theme, rebuilds paints and redraws the pages.
 */
package cc.ralveria.reader.reader;

import android.view.animation.Animation;

import app.reader.helper.ReaderUtils;
import cc.ralveria.reader.res.ResourceUtils;
import cc.ralveria.reader.app.AppPrefs;
import cc.ralveria.reader.widget.FontView;

class NightModeAnimationListener implements Animation.AnimationListener{

    final HReaderBookActivity activity;
    final FontView icon;

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // night is the mode before the toggle, and the stored flag becomes its opposite.
        boolean night = ReaderUtils.isNightMode();
        AppPrefs.putConfigBoolean("hreader_read_night_mode", !night);

        // Leaving night stores index 0 for background and text color and shows the night icon.
        // Entering night stores 1 and shows the daytime icon.
        if (night) {
            icon.setText(ResourceUtils.getString(activity, "icon_night"));
            AppPrefs.putConfigInt("hreader_bg_index", 0);
            AppPrefs.putConfigInt("hreader_text_color_index", 0);
        } else {
            icon.setText(ResourceUtils.getString(activity, "icon_daytime"));
            AppPrefs.putConfigInt("hreader_bg_index", 1);
            AppPrefs.putConfigInt("hreader_text_color_index", 1);
        }

        activity.applyTheme();
        activity.pageLoader.initPaints();
        activity.refreshPages();
        // Clearing and cancelling the animation leaves the icon static on its new glyph.
        icon.clearAnimation();
        animation.cancel();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    NightModeAnimationListener(HReaderBookActivity activity, FontView icon){
        this.activity = activity;
        this.icon = icon;
    }
}
