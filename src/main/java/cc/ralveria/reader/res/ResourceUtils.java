/*
 * Looks up resources by name or by id. Name lookups search the given context's own package and
 * return 0 when nothing matches. Id lookups use the application context held by
 * QReaderApplication, so it must be set before they run. Several methods are aliases that only
 * forward to another one.
 */
package cc.ralveria.reader.res;

import android.content.Context;

import cc.ralveria.reader.app.QReaderApplication;

public class ResourceUtils {

    public static int getResId(Context context, String type, String name) {
        // Resources.getIdentifier takes the name first and then the type, while this method takes
        // the type first.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResourceId(Context context, String type, String name) {
        return getResId(context, type, name);
    }

    public static int getIdentifier(Context context, String type, String name) {
        return getResId(context, type, name);
    }

    public static int getId(Context context, String type, String name) {
        return getResId(context, type, name);
    }

    public static int getColor(int resId) {
        return QReaderApplication.appContext.getResources().getColor(resId);
    }

    public static int getColorValue(int resId) {
        return getColor(resId);
    }

    public static int getDimenPixel(int resId) {
        return QReaderApplication.appContext.getResources().getDimensionPixelSize(resId);
    }

    public static String getStringValue(int resId) {
        return QReaderApplication.appContext.getResources().getString(resId);
    }

    public static String getString(Context context, String name) {
        // An unknown name gives id 0, and getString then throws Resources.NotFoundException.
        return context.getResources().getString(getResId(context, "string", name));
    }

    public static String getChannel(Context context) {
        return getString(context, "hreader_channel");
    }

    public static int withAlpha(int color, int alpha) {
        // Replaces the top byte with alpha. 0xFF336699 with alpha 0x80 gives 0x80336699. Alpha
        // must be within 0 to 255, because higher bits are shifted out past bit 31.
        return (alpha << 24) | (color & 0x00ffffff);
    }

    public static int blendColor(int color, int alpha) {
        // Performs no blending and returns exactly what withAlpha returns.
        return withAlpha(color, alpha);
    }
}
