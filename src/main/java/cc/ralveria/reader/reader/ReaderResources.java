/*
 * Static helpers that read and write reader appearance settings and turn them into drawing
 * resources. The background index and font style name live in default preferences under
 * qr_reader_bg and qr_font_style. drawPageBackground, the colour getters and getFontSizeIcon
 * choose by night mode or by that index and look up resources by name through ResourceUtils. Two
 * page-sized bitmaps are cached in BitmapCache under fixed keys and are recreated only when absent
 * or recycled. loadTypeface turns a stored font path into a Typeface and falls back to the system
 * default.
 */
package cc.ralveria.reader.reader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;

import app.reader.helper.ReaderUtils;
import cc.ralveria.base.cache.BitmapCache;
import cc.ralveria.reader.res.DeviceInfo;
import cc.ralveria.reader.res.ResourceUtils;
import cc.ralveria.reader.app.AppPrefs;
import cc.ralveria.reader.app.QReaderApplication;

import java.util.Arrays;

import base.ui.view.helper.StringBuilderFactory;

public class ReaderResources {

    /**
     * Resolved once when the class loads, so QReaderApplication.appContext must already be set by
     * then.
     */
    private static final int dayBgRes = ResourceUtils.getResourceId(QReaderApplication.appContext, "drawable", "hreader_day_bg");
    private static final int nightBgRes = ResourceUtils.getResourceId(QReaderApplication.appContext, "drawable", "hreader_night_bg");

    static {
        Arrays.asList(dayBgRes, nightBgRes);
    }

    /**
     * Fills the whole canvas, black in night mode; otherwise, for a stored index N from 0 to 8, it
     * uses colour read_bac_N. Any other index leaves the canvas as it was. A blank screen-sized
     * RGB_565 bitmap is drawn first, and drawColor then covers it.
     */
    public static void drawPageBackground(final Activity context, final Canvas canvas) {
        int widthPixels = DeviceInfo.getScreenWidth(QReaderApplication.appContext);
        int heightPixels = QReaderApplication.appContext.getResources().getDisplayMetrics().heightPixels;
        boolean isNightMode = ReaderUtils.isNightMode();
        Bitmap bitmap = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.RGB_565);

        if (isNightMode) {
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.drawColor(Color.BLACK);
        } else {
            // Read from preferences, 0 when nothing was stored.
            int readerBg = getReaderBg();
            switch (readerBg) {
                case 0:
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    int read_bac_default_color = context.getResources().getColor(ResourceUtils.getResourceId(context.getApplicationContext(), "color", "read_bac_default"));
                    canvas.drawColor(read_bac_default_color);
                    break;
                case 1:
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    int read_bac_1_color = context.getResources().getColor(ResourceUtils.getResourceId(context.getApplicationContext(), "color", "read_bac_1"));
                    canvas.drawColor(read_bac_1_color);
                    break;
                case 2:
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    int read_bac_2_color = context.getResources().getColor(ResourceUtils.getResourceId(context.getApplicationContext(), "color", "read_bac_2"));
                    canvas.drawColor(read_bac_2_color);
                    break;
                case 3:
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    int read_bac_3_color = context.getResources().getColor(ResourceUtils.getResourceId(context.getApplicationContext(), "color", "read_bac_3"));
                    canvas.drawColor(read_bac_3_color);
                    break;
                case 4:
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    int read_bac_4_color = context.getResources().getColor(ResourceUtils.getResourceId(context.getApplicationContext(), "color", "read_bac_4"));
                    canvas.drawColor(read_bac_4_color);
                    break;
                case 5:
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    int read_bac_5_color = context.getResources().getColor(ResourceUtils.getResourceId(context.getApplicationContext(), "color", "read_bac_5"));
                    canvas.drawColor(read_bac_5_color);
                    break;
                case 6:
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    int read_bac_6_color = context.getResources().getColor(ResourceUtils.getResourceId(context.getApplicationContext(), "color", "read_bac_6"));
                    canvas.drawColor(read_bac_6_color);
                    break;
                case 7:
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    int read_bac_7_color = context.getResources().getColor(ResourceUtils.getResourceId(context.getApplicationContext(), "color", "read_bac_7"));
                    canvas.drawColor(read_bac_7_color);
                    break;
                case 8:
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    int read_bac_8_color = context.getResources().getColor(ResourceUtils.getResourceId(context.getApplicationContext(), "color", "read_bac_8"));
                    canvas.drawColor(read_bac_8_color);
                    break;
            }
        }
    }

    /**
     * Looks up the hreader_content_text_color string array by name and parses the entry at
     * position as a colour string such as "#RRGGBB". A position outside the array throws
     * ArrayIndexOutOfBoundsException, and a malformed entry makes Color.parseColor throw
     * IllegalArgumentException.
     */
    public static int getContentTextColor(int position) {
        String[] contentTextColors = QReaderApplication.appContext.getResources().getStringArray(ResourceUtils.getResourceId(QReaderApplication.appContext, "array", "hreader_content_text_color"));
        String s = contentTextColors[position];
        AppPrefs.logDebug("jsmithTest", "content color index:" + position);
        AppPrefs.logDebug("jsmithTest", "content color String:" + s);
        int color = Color.parseColor(s);
        AppPrefs.logDebug("jsmithTest", "content color Int:" + color);
        return color;
    }


    /**
     * Returns the same cached bitmap on every call while it is alive, so callers draw into shared
     * memory. The size arguments matter only when a new bitmap is created, so a cached bitmap of
     * another size is returned as it is.
     */
    public static Bitmap getCurrentPageBitmap(int widthPixels, int heightPixels) {
        String KEY = "CUR_PAGE_BM_";
        Bitmap bm = BitmapCache.get(KEY);
        if (bm == null || bm.isRecycled()) {
            bm = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.RGB_565);
            BitmapCache.put(KEY, bm);
        }
        return bm;
    }

    public static String getFontStyle() {
        // Falls back to "font_default" when no style was saved.
        String fontStyleName = AppPrefs.getDefaultString("qr_font_style", "font_default");
        StringBuilderFactory.log("fontPath:", fontStyleName, "jsmithTest");
        return fontStyleName;
    }

    /**
     * Index 0 returns the ..._jian drawable and any other index the ..._jia drawable, using the
     * _night variants in night mode.
     */
    public static int getFontSizeIcon(int index) {
        boolean isNight = ReaderUtils.isNightMode();
        int fontSizeJianResId = 0, fontSizeJiaResId = 0;
        if (isNight) {
            fontSizeJianResId = ResourceUtils.getResourceId(QReaderApplication.appContext, "drawable", "border_reader_font_size_jian_night");
            fontSizeJiaResId = ResourceUtils.getResourceId(QReaderApplication.appContext, "drawable", "border_reader_font_size_jia_night");
        } else {
            fontSizeJianResId = ResourceUtils.getResourceId(QReaderApplication.appContext, "drawable", "border_reader_font_size_jian");
            fontSizeJiaResId = ResourceUtils.getResourceId(QReaderApplication.appContext, "drawable", "border_reader_font_size_jia");
        }
        if (index == 0) {
            return fontSizeJianResId;
        } else {
            return fontSizeJiaResId;
        }
    }

    public static String getFontStylePath(String currentFontName) {
        // Prepends the font directory to the bare name; loadTypeface compares against this form
        // for "font_default".
        currentFontName = ReaderUtils.getFontDir() + currentFontName;
        StringBuilderFactory.log("fontStylePath:", currentFontName, "jdoe");
        return currentFontName;
    }

    /**
     * Same caching as getCurrentPageBitmap but under its own key, so the current and next pages
     * never share a buffer.
     */
    public static Bitmap getNextPageBitmap(int widthPixels, int heightPixels) {
        String KEY = "NEXT_PAGE_BM_";
        Bitmap bm = BitmapCache.get(KEY);
        if (bm == null || bm.isRecycled()) {
            bm = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.RGB_565);
            BitmapCache.put(KEY, bm);
        }

        return bm;
    }

    /**
     * Expects a full path such as getFontStylePath returns. The default font's path maps to
     * Typeface.DEFAULT without reading a file. Any other path is loaded from disk, and any
     * exception while loading it also yields Typeface.DEFAULT.
     */
    public static Typeface loadTypeface(String currentFontName) {
        Typeface tf = Typeface.DEFAULT;
        try {
            if (getFontStylePath("font_default").equals(currentFontName)) {
                tf = Typeface.DEFAULT;
            } else {
                tf = Typeface.createFromFile(currentFontName);
            }
        } catch (Exception e) {
            tf = Typeface.DEFAULT;
            e.printStackTrace();
        }
        return tf;
    }

    public static int getReaderBg() {
        // 0 when nothing was stored; drawPageBackground draws indexes 0 through 8.
        return AppPrefs.getDefaultInt("qr_reader_bg", 0);
    }

    public static void setReaderBg(int index) {
        AppPrefs.putDefaultInt("qr_reader_bg", index);
    }

    /**
     * The reading sex picks the page background: 6 for "QMM", 7 otherwise.
     */
    public static void setSexTheme(int theme) {
        setReaderBg(theme);
    }

    public static void setFontStyle(String fontStyle) {
        AppPrefs.logDebug("jsmithTest", "fontStyle:" + fontStyle);
        AppPrefs.putDefaultString("qr_font_style", fontStyle);
    }

    /**
     * 获取顶部和底部文字的颜色
     */
    public static int getTopBottomTextColor(int position) {

        // Same lookup and parsing as getContentTextColor, using the hreader_topbottom_text_color
        // array; position must lie within it.
        String topBottomTVColors[] = QReaderApplication.appContext.getResources().getStringArray(ResourceUtils.getResourceId(QReaderApplication.appContext, "array", "hreader_topbottom_text_color"));
        String s = topBottomTVColors[position];
        AppPrefs.logDebug("jsmithTest", "topbottom color index:" + position);
        AppPrefs.logDebug("jsmithTest", "topbottom color String:" + s);
        int color = Color.parseColor(s);
        AppPrefs.logDebug("jsmithTest", "topbottom color Int:" + color);
        return color;
    }

    /**
     * 获取内容区域里线的颜色
     */
    public static int getPopLineColor() {
        boolean isNight = ReaderUtils.isNightMode();
        // Index 0 for day and 1 for night, so read_pop_line_color needs at least two entries.
        int i = 0;
        if (isNight) {
            i = 1;
        }
        String[] lineColors = QReaderApplication.appContext.getResources().getStringArray(ResourceUtils.getResourceId(QReaderApplication.appContext, "array", "read_pop_line_color"));
        String s = lineColors[i];
        int color = Color.parseColor(s);
        return color;
    }

    /**
     * 获取内容区域弹框背景颜色
     */
    public static int getPopBackgroundColor() {
        boolean isNight = ReaderUtils.isNightMode();
        int i = 0;
        if (isNight) {
            i = 1;
        }
        String[] backgroundColors = QReaderApplication.appContext.getResources().getStringArray(ResourceUtils.getResourceId(QReaderApplication.appContext, "array", "read_pop_bac_color"));
        String s = backgroundColors[i];
        int color = Color.parseColor("#202020");
        return color;
    }

    /**
     * 获取内容区域弹框字体的颜色
     */
    public static int getPopTextColor() {
        boolean isNight = ReaderUtils.isNightMode();
        int i = 0;
        if (isNight) {
            i = 1;
        }
        String[] tvColors = QReaderApplication.appContext.getResources().getStringArray(ResourceUtils.getResourceId(QReaderApplication.appContext, "array", "read_pop_tv_color"));
        String s = tvColors[i];
        int color = Color.parseColor(s);
        int color1 = ResourceUtils.getColor(ResourceUtils.getResourceId(QReaderApplication.appContext, "color", "white"));
        return color1;
    }
}
