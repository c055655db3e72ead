/*
 * Subclass of the support library's ViewPager that adds only the two standard constructors and
 * changes no behavior.
 */
package cc.ralveria.reader.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class HReaderViewPager extends ViewPager {

    public HReaderViewPager(Context context) {
        super(context);
    }

    public HReaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
