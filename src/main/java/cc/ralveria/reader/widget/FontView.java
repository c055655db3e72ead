/*
 * TextView subclass that adds only the two standard constructors and no behavior of its own.
 */
package cc.ralveria.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontView extends TextView {

    public FontView(Context context) {
        super(context);
    }

    public FontView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
