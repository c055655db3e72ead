/*
 * Toggles following system brightness from a click rather than from the switch itself. It inverts
 * the stored preference, mirrors the new state onto the switch, recolors the icon and applies the
 * matching brightness.
 */
package cc.ralveria.reader.reader;

import android.view.View;
import android.widget.Switch;

import app.reader.helper.ReaderUtils;
import cc.ralveria.base.config.ReaderPreferences;
import cc.ralveria.reader.app.AppPrefs;
import cc.ralveria.reader.widget.FontView;

class FollowSystemLightClickListener implements View.OnClickListener{
    final HReaderBookActivity activity;
    final Switch lightSwitch;
    final FontView fontView;

    FollowSystemLightClickListener(HReaderBookActivity activity, Switch lightSwitch, FontView fontView){
        this.activity = activity;
        this.lightSwitch = lightSwitch;
        this.fontView = fontView;
    }

    @Override
    public void onClick(View v) {
        // The stored preference decides the branch, so each click flips it.
        boolean isFollow = ReaderPreferences.isFollowSystemLight();
        if (isFollow) {
            // The switch is moved first so its checked state matches the preference written on the
            // next line.
            lightSwitch.setChecked(false);
            AppPrefs.putDefaultBoolean("pre_key_follow_setting_light", false);
            fontView.setTextColor(activity.fColor("per38Black"));
            int light = ReaderPreferences.getSystemBrightness(activity.getApplicationContext());
            ReaderUtils.setScreenBrightness(activity, light);
        } else {
            lightSwitch.setChecked(true);
            AppPrefs.putDefaultBoolean("pre_key_follow_setting_light", true);
            fontView.setTextColor(activity.fColor("primary"));
            // -1 lets the window follow the system brightness
            ReaderUtils.setScreenBrightness(activity, -1);
        }
    }
}
