/*
 * Gathers helpers for request strings, 3DES text encryption, file handling, dialogs and status bar
 * styling. Query strings are built from values in the default preference store and from device
 * data. Encryption derives a 24-byte key from a string and passes ciphertext around as Base64. The
 * file helpers take paths or File objects and mostly report failure through their return value
 * instead of throwing. Several helpers read the application context held by QReaderApplication, so
 * it must be set before they run.
 */
package cc.ralveria.reader.res;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import cc.ralveria.base.config.ReaderPreferences;
import cc.ralveria.base.util.StatusBarHelper;
import cc.ralveria.reader.app.AppPrefs;
import cc.ralveria.reader.app.QReaderApplication;

public class CommonUtils {

    public static String buildRequestParams(Context context) {
        // Produces key=value pairs joined by '&' with no leading '?'. The device id may be
        // generated and stored on first use by DeviceInfo.getDeviceId.
        return "deviceId=" + DeviceInfo.getDeviceId(context)
                + "&userId=" + AppPrefs.getDefaultString("qr_userid_key", "")
                + "&channel=" + ReaderPreferences.getChannel(context)
                + "&version=" + DeviceInfo.getVersionName(context);
    }

    public static String buildLocationParams() {
        // Each stored value is URL-encoded, so spaces or non-ASCII text become percent escapes. An
        // unset key yields an empty value, as in longitude=&latitude=.
        return "longitude=" + encode(AppPrefs.getDefaultString("qr_longitude_key", ""))
                + "&latitude=" + encode(AppPrefs.getDefaultString("qr_latitude_key", ""))
                + "&province=" + encode(AppPrefs.getDefaultString("qr_province_key", ""))
                + "&city=" + encode(AppPrefs.getDefaultString("qr_city_key", ""));
    }

    /**
     * A null value becomes an empty string, and an encoding exception also yields an empty string
     * instead of propagating.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Copies the key string's UTF-8 bytes into a 24-byte array. A shorter key is zero-padded and a
     * longer one is cut after 24 bytes, so a 10-byte key leaves bytes 10 to 23 as zero.
     */
    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] keyBytes = new byte[24];
        byte[] src = key.getBytes("UTF-8");
        System.arraycopy(src, 0, keyBytes, 0, Math.min(src.length, 24));
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "DESede"));
        return cipher;
    }

    public static String encrypt3DES(String text, String key) throws Exception {
        // PKCS5 padding rounds the plaintext up to the next multiple of 8 bytes, always adding at
        // least one. So 5 bytes of text become 8 bytes of ciphertext, which is 12 Base64
        // characters without line breaks.
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String decrypt3DES(String text, String key) throws Exception {
        // Accepts Base64 with or without line breaks. A wrong key or altered input makes doFinal
        // throw.
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.DEFAULT)), "UTF-8");
    }

    public static void ensureDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // mkdirs also creates missing parent directories; its result is ignored here.
            dir.mkdirs();
        }
    }

    public static boolean isExistingFile(String path) {
        // Returns false for directories as well as for missing paths.
        return new File(path).isFile();
    }

    public static void deleteFileQuietly(String path) {
        new File(path).delete();
    }

    /**
     * Children are deleted before the entry itself, because a directory can only be removed once
     * it is empty. For a plain file listFiles returns null, so only the final delete runs.
     */
    public static void deleteRecursive(File file) {
        deleteFiltered(file, null);
        file.delete();
    }

    /**
     * Deletes only the entries that match the filter, each recursively, and leaves the directory
     * itself in place. A null filter matches every entry.
     */
    public static void deleteFiltered(File dir, FileFilter filter) {
        File[] files = dir.listFiles(filter);
        if (files != null) {
            for (File f : files) {
                deleteRecursive(f);
            }
        }
    }

    public static boolean copyFile(String from, String to, boolean overwrite) {
        File target = new File(to);
        // When the target exists and overwrite is false, this returns false before any stream is
        // opened.
        if (target.exists() && !overwrite) {
            return false;
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read signals the end. Both streams close through
            // try-with-resources, and any exception, such as a missing source, returns false.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String readAll(Reader reader) throws java.io.IOException {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[4096];
        int n;
        // Reads in 4096-character chunks until the end of the stream; the reader is not closed
        // here.
        while ((n = reader.read(buf)) != -1) {
            sb.append(buf, 0, n);
        }
        return sb.toString();
    }

    public static File getStoryCache() {
        return QReaderApplication.appContext.getCacheDir();
    }

    /**
     * Returns whether the package named in the lookup is installed with a version of at least
     * 60002, once packed as major*10000 + minor*100 + patch. For "6.5.13-beta", the patch part
     * loses everything from its first non-digit, which gives 60513 and true. For "6.0.1" the
     * result is 60001 and false. A missing package or an unparsable part returns false.
     */
    public static boolean isWeixinSupported(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            String[] v = info.versionName.split("\\.");
            int major = Integer.parseInt(v[0]), minor = v.length > 1 ? Integer.parseInt(v[1]) : 0,
                    patch = v.length > 2 ? Integer.parseInt(v[2].replaceAll("\\D.*", "")) : 0;
            return major * 10000 + minor * 100 + patch >= 60002;
        } catch (Exception e) {
            return false;
        }
    }

    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    /**
     * Builds the layout in code: a spinner followed by the message, with padding in raw pixels.
     * The dialog is returned unshown, and cancelable controls both back-press cancel and
     * outside-touch cancel.
     */
    public static Dialog createLoadingDialog(Activity activity, String message, boolean cancelable) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(android.view.Gravity.CENTER_VERTICAL);
        layout.setPadding(40, 30, 40, 30);
        layout.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText(message);
        text.setPadding(30, 0, 0, 0);
        layout.addView(text);
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }

    public static int getStatusBarHeight() {
        Context context = QReaderApplication.appContext;
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the platform's status_bar_height dimension by name and returns 0 when the
        // identifier is not found.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void showColorOverlay(Activity activity, int color, int alpha) {
        StatusBarHelper.apply(activity);
        // a is the share of the color left after blending it with black at the given alpha. Alpha
        // 128 gives a ≈ 0.498, so red 200 becomes (int)(99.6 + 0.5) = 100, and alpha 255 gives
        // black. The resulting color is always opaque.
        float a = 1 - alpha / 255f;
        activity.getWindow().setStatusBarColor(alpha == 0 ? color : Color.argb(255,
                (int) (Color.red(color) * a + 0.5), (int) (Color.green(color) * a + 0.5), (int) (Color.blue(color) * a + 0.5)));
    }

    public static void showAlphaOverlay(Activity activity) {
        StatusBarHelper.apply(activity);
        // Semi-transparent black, with alpha 112 out of 255.
        activity.getWindow().setStatusBarColor(Color.argb(112, 0, 0, 0));
    }

    public static void setTranslucentStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public static void setLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes and every other visibility flag is kept. Passing
        // true sets the bit, which makes the platform draw dark icons.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
