/*
 * A reading-page header view that inflates a layout found by resource name and binds five text
 * views by their id names. initChapt then stores the chapter number, chapter count and chapter
 * name in public fields and writes them into the chapter and progress labels.
 */
package cc.ralveria.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.ralveria.reader.res.ResourceUtils;

public class ReadPage extends LinearLayout{

    /**
     * Both shorter constructors chain into the three-argument one, so inflation and view binding
     * happen however the view is created.
     */
    public ReadPage(Context context) {
        this(context, null);
    }

    public ReadPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReadPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Resource ids are resolved by name at runtime
        int viewId = ResourceUtils.getResId(context, "layout", "view_read_page");
        // Inflating with this view as root attaches the layout's children here, which the
        // findViewById lookups below depend on.
        LayoutInflater.from(context).inflate(viewId, this);

        int resId = 0;
        resId = ResourceUtils.getResId(context, "", "tvChapt");
        tvChapt = findViewById(resId);

        resId = ResourceUtils.getResId(context, "", "tvTime");
        tvTime = findViewById(resId);

        resId = ResourceUtils.getResId(context, "", "tvProgress");
        tvProgress = findViewById(resId);

        resId = ResourceUtils.getResId(context, "", "tvPageSize");
        tvPageSize = findViewById(resId);

        resId = ResourceUtils.getResId(context, "", "tvRead");
        tvRead = findViewById(resId);

        // Field initializers run once super() returns, so chaptName still holds its declared
        // initial value here until initChapt replaces it.
        tvChapt.setText(new StringBuilder("").append(chaptName).toString());
        tvProgress.setText("");
    }

    public void initChapt(int chapt, int chaptSize, String chaptName){
        this.chapt = chapt;
        this.chaptSize = chaptSize;
        this.chaptName = chaptName;
        // The number and name are joined with no separator; chapt 3 with chaptSize 20 and name
        // "Rain" gives the label "3Rain" and the progress "3/20".
        tvChapt.setText(""+chapt+""+chaptName);
        tvProgress.setText(chapt+"/"+chaptSize+"");
    }

    private TextView tvChapt;
    private TextView tvTime;
    private TextView tvProgress;
    private TextView tvPageSize;
    private TextView tvRead;
    public int chapt;
    public int chaptSize;
    public String chaptName = "";
    /**
     * Nothing in this class reads or writes curPage or pageSize.
     */
    public int curPage;
    public int pageSize;
}
