/*
 * Provides device and app identity values and opens a chat through a URI intent. getDeviceId
 * prefers the platform's Android ID. When that is empty, it uses an id kept in the default
 * preferences, generating and storing one the first time, so the fallback stays the same across
 * calls.
 */
package cc.ralveria.reader.res;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

import cc.ralveria.reader.app.AppPrefs;

public class DeviceInfo {

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = AppPrefs.getDefaultString("qr_deviceid_key", "");
            if (TextUtils.isEmpty(id)) {
                // A random UUID with its hyphens removed, which is 32 hex characters. It is stored
                // so that later calls reuse it.
                id = UUID.randomUUID().toString().replace("-", "");
                AppPrefs.putDefaultString("qr_deviceid_key", id);
            }
        }
        return id;
    }

    public static void openQqChat(Activity activity, String qq) {
        // startActivity throws ActivityNotFoundException if no app handles this URI scheme.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq)));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getVersion() {
        // Returns the device's API level, the same as getSdkVersion, not the app's version.
        return getSdkVersion();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            // Returns an empty string when the lookup throws.
            return "";
        }
    }
}
