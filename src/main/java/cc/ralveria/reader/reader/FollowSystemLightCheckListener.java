/*
 * Reacts to the follow-system-brightness switch changing state. It stores the new state under the
 * same preference key the click toggles use, recolors the icon and applies the matching
 * brightness.
 */
package cc.ralveria.reader.reader;

import android.widget.CompoundButton;

import app.reader.helper.ReaderUtils;
import cc.ralveria.base.config.ReaderPreferences;
import cc.ralveria.reader.app.AppPrefs;
import cc.ralveria.reader.widget.FontView;

class FollowSystemLightCheckListener implements CompoundButton.OnCheckedChangeListener{

    final HReaderBookActivity activity;
    final FontView fontView;


    FollowSystemLightCheckListener(HReaderBookActivity activity, FontView fontView){
        this.activity = activity;
        this.fontView = fontView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The branch follows the switch's new checked state rather than the stored preference, so
        // this also runs when setChecked changes the switch in code.
        if (isChecked) {
            AppPrefs.putDefaultBoolean("pre_key_follow_setting_light", true);
            fontView.setTextColor(activity.fColor("primary"));
            // -1 lets the window follow the system brightness
            ReaderUtils.setScreenBrightness(activity, -1);
        } else {
            AppPrefs.putDefaultBoolean("pre_key_follow_setting_light", false);
            fontView.setTextColor(activity.fColor("per38Black"));
            // Switching off applies the brightness ReaderPreferences reports instead of leaving
            // the window on the system value.
            int light = ReaderPreferences.getSystemBrightness(activity.getApplicationContext());

            ReaderUtils.setScreenBrightness(activity, light);
        }
    }
}
