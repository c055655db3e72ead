/*
 * Toggles whether screen brightness follows the system setting, and each tap inverts the
 * preference read through ReaderPreferences. Turning it off greys the icon, shows the label in
 * white on the unselected border and applies the brightness ReaderPreferences reports. Turning it
 * on tints both views with the primary color, switches to the selected border and hands brightness
 * back to the system.
 */
package cc.ralveria.reader.reader;

import android.view.View;
import android.widget.TextView;

import app.reader.helper.ReaderUtils;
import cc.ralveria.base.config.ReaderPreferences;
import cc.ralveria.reader.res.ResourceUtils;
import cc.ralveria.reader.app.AppPrefs;
import cc.ralveria.reader.widget.FontView;

class FollowSystemLightBgListener implements View.OnClickListener{
    final HReaderBookActivity activity;
    final FontView fontView;
    final TextView textView;

    FollowSystemLightBgListener(HReaderBookActivity activity, FontView fontView, TextView textView){
        this.activity = activity;
        this.fontView = fontView;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        // The stored setting, not the view state, picks the branch, so the same listener works as
        // an on/off toggle.
        boolean isFollow = ReaderPreferences.isFollowSystemLight();
        if (isFollow) {
            AppPrefs.putDefaultBoolean("pre_key_follow_setting_light", false);
            fontView.setTextColor(activity.fColor("per38Black"));
            textView.setTextColor(activity.fColor("white"));
            textView.setBackgroundResource(ResourceUtils.getResId(activity.getApplicationContext(), "drawable", "border_reader_bac"));
            // Brightness to apply once following is switched off, read from ReaderPreferences with
            // the application context.
            int light = ReaderPreferences.getSystemBrightness(activity.getApplicationContext());
            ReaderUtils.setScreenBrightness(activity, light);
        } else {
            AppPrefs.putDefaultBoolean("pre_key_follow_setting_light", true);
            fontView.setTextColor(activity.fColor("primary"));
            textView.setTextColor(activity.fColor("primary"));
            textView.setBackgroundResource(ResourceUtils.getResId(activity.getApplicationContext(), "drawable", "border_reader_bac_sel"));
            // -1 lets the window follow the system brightness
            ReaderUtils.setScreenBrightness(activity, -1);
        }
    }
}
