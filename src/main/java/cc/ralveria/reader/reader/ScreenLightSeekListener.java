/*
 * Brightness slider listener. Each progress change is applied to the window and saved, and
 * starting a drag turns off following the system brightness and unchecks the switch.
 */
package cc.ralveria.reader.reader;

import android.widget.SeekBar;
import android.widget.Switch;

import app.reader.helper.ReaderUtils;
import cc.ralveria.reader.app.AppPrefs;

class ScreenLightSeekListener implements SeekBar.OnSeekBarChangeListener{

    final HReaderBookActivity activity;
    final Switch lightSwitch;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        AppPrefs.logDebug("dalongTest", "onProgressChanged:" + progress);
        seekBar.setProgress(progress);
        // Progress goes to setScreenBrightness as is and is saved under pre_key_screen_light.
        ReaderUtils.setScreenBrightness(activity, progress);
        AppPrefs.putDefaultInt("pre_key_screen_light", progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        AppPrefs.logDebug("dalongTest", "onStartTrackingTouch");
        // A drag means manual brightness, so both the switch and the stored follow flag are set
        // off as the touch begins.
        lightSwitch.setChecked(false);
        AppPrefs.putDefaultBoolean("pre_key_follow_setting_light", false);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    ScreenLightSeekListener(HReaderBookActivity activity, Switch lightSwitch){
        this.activity = activity;
        this.lightSwitch = lightSwitch;
    }
}
