/*
 * Brightness slider in the settings menu. Progress changes set and save the window brightness.
 * Starting a drag turns off following the system brightness and gives the follow toggle the same
 * grey icon, white label and unselected border that the click toggle uses for off.
 */
package cc.ralveria.reader.reader;

import android.widget.SeekBar;
import android.widget.TextView;

import app.reader.helper.ReaderUtils;
import cc.ralveria.reader.res.ResourceUtils;
import cc.ralveria.reader.app.AppPrefs;
import cc.ralveria.reader.widget.FontView;

class SettingsLightSeekListener implements SeekBar.OnSeekBarChangeListener{

    final HReaderBookActivity activity;
    final FontView fontView;
    final TextView textView;


    SettingsLightSeekListener(HReaderBookActivity activity, FontView fontView, TextView textView){
        this.activity = activity;
        this.fontView = fontView;
        this.textView = textView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        AppPrefs.logDebug("dalongTest", "onProgressChanged:" + progress);
        seekBar.setProgress(progress);
        // Applied and stored under pre_key_screen_light, the same key the light-menu slider
        // writes.
        ReaderUtils.setScreenBrightness(activity, progress);
        AppPrefs.putDefaultInt("pre_key_screen_light", progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        AppPrefs.logDebug("dalongTest", "onStartTrackingTouch");
        // There is no switch here, so the off state is shown by restyling the icon and the label
        // instead.
        AppPrefs.putDefaultBoolean("pre_key_follow_setting_light", false);
        fontView.setTextColor(activity.fColor("per38Black"));
        textView.setTextColor(activity.fColor("white"));
        textView.setBackgroundResource(ResourceUtils.getResId(activity.getApplicationContext(), "drawable", "border_reader_bac"));
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
