// Stand-in for android.support.v4.widget.DrawerLayout (not in support-v4 r7): a FrameLayout whose children with a
// left/right layout_gravity are drawers, hidden until opened on their side.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Drawers here only switch between GONE and VISIBLE, with no slide animation, scrim, edge swipe or
 * tap-outside closing, all of which the support library's DrawerLayout provides.
 */
public class DrawerLayout extends FrameLayout {
    public DrawerLayout(Context context) {
        this(context, null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (side(getChildAt(i)) != 0) getChildAt(i).setVisibility(GONE);
        }
    }

    private int side(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        if (gravity == LayoutParams.UNSPECIFIED_GRAVITY) return 0;
        int g = Gravity.getAbsoluteGravity(gravity, getLayoutDirection());
        return g & Gravity.HORIZONTAL_GRAVITY_MASK & (Gravity.LEFT | Gravity.RIGHT);
    }

    private void setDrawer(int gravity, int visibility) {
        int wanted = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & (Gravity.LEFT | Gravity.RIGHT);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (side(child) != 0 && side(child) == wanted) {
                child.setVisibility(visibility);
                if (visibility == VISIBLE) child.bringToFront();
            }
        }
    }

    public void openDrawer(int gravity) {
        setDrawer(gravity, VISIBLE);
    }

    public void closeDrawer(int gravity) {
        setDrawer(gravity, GONE);
    }
}
