// Stand-in for cn.carbs.android:IndicatorView (not served): a row of tab labels (XML attribute
// iv_IndicatorTextArray) bound to a ViewPager; tapping a label pages there and the selected page's label is marked.
package cn.carbs.android.indicatorview.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.ralveria.R;

public class IndicatorView extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorView);
        CharSequence[] labels = a.getTextArray(R.styleable.IndicatorView_iv_IndicatorTextArray);
        a.recycle();
        for (int i = 0; labels != null && i < labels.length; i++) {
            final int index = i;
            TextView label = new TextView(context);
            label.setText(labels[i]);
            label.setGravity(Gravity.CENTER);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) viewPager.setCurrentItem(index);
                }
            });
            addView(label, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        select(0);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        select(viewPager.getCurrentItem());
    }

    private void select(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView label = (TextView) getChildAt(i);
            label.setSelected(i == index);
            label.setTextColor(i == index ? Color.BLACK : Color.GRAY);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
