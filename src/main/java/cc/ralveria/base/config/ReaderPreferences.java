package cc.ralveria.base.config;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import cc.ralveria.reader.app.AppPrefs;
import cc.ralveria.reader.app.QReaderApplication;
import cc.ralveria.reader.res.ResourceUtils;

public class ReaderPreferences {

    public static void initialize() {
        // Stores the channel only once. Later calls keep the first stored value even if the
        // resource channel changes.
        if (TextUtils.isEmpty(AppPrefs.getDefaultString("qr_channel_key", ""))) {
            AppPrefs.putDefaultString("qr_channel_key", ResourceUtils.getChannel(QReaderApplication.appContext));
        }
    }

    public static String getChannel() {
        return getChannel(QReaderApplication.appContext);
    }

    public static String getChannel(Context context) {
        // Before initialize has stored a channel, this falls back to the channel from resources.
        return AppPrefs.getDefaultString("qr_channel_key", ResourceUtils.getChannel(context));
    }

    public static String getCachedMallData() {
        return AppPrefs.getDefaultString("qr_mall_data_key", "");
    }

    public static void setCachedMallData(String data) {
        AppPrefs.putDefaultString("qr_mall_data_key", data);
    }

    public static String getSex() {
        return AppPrefs.getDefaultString("qr_sex_key", "");
    }

    public static void setSex(String sex) {
        AppPrefs.putDefaultString("qr_sex_key", sex);
    }

    public static boolean isFollowSystemLight() {
        return AppPrefs.getDefaultBoolean("pre_key_follow_setting_light", true);
    }

    public static boolean isFollowSystemBrightness() {
        // Same preference as the light setting.
        return isFollowSystemLight();
    }

    public static int getSystemBrightness(Context context) {
        // 125 when the system has no brightness value.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
    }

    public static int getBrightness(Context context) {
        // With no stored value, follows the current system brightness.
        return AppPrefs.getDefaultInt("pre_key_screen_light", getSystemBrightness(context));
    }

    public static boolean isAutoBuy() {
        return AppPrefs.getDefaultBoolean("pre_key_auto_buy", false);
    }

    public static boolean isNightMode() {
        // Read from the config store, unlike the other settings here.
        return AppPrefs.getConfigBoolean("hreader_common_night_mode", false);
    }

    public static boolean isDeleteSwitchOn() {
        return AppPrefs.getDefaultBoolean("pre_key_delete_switch", false);
    }

    public static void setDeleteSwitchOn(boolean on) {
        AppPrefs.putDefaultBoolean("pre_key_delete_switch", on);
    }

    public static boolean isCacheEnabled() {
        // Cache state is the delete switch preference itself.
        return isDeleteSwitchOn();
    }
}
