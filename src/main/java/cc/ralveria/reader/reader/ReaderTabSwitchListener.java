/*
 * Click handler for one of nine font-style tabs, with each instance bound to its own index. It
 * applies the font style for that index and has the activity mark the selection across all nine
 * tabs. In night mode it also passes the top menu views to the activity for updating.
 */
package cc.ralveria.reader.reader;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.reader.helper.ReaderUtils;
import cc.ralveria.reader.widget.FontView;

class ReaderTabSwitchListener implements View.OnClickListener {
    final HReaderBookActivity activity;
    /**
     * Tab position, expected to be 0 to 8, passed unchanged to changeFontStyle and selectIndex.
     */
    final int index;
    /**
     * The whole set of nine tabs is handed to selectIndex together with the index.
     */
    final View tab0, tab1, tab2, tab3, tab4, tab5, tab6, tab7, tab8;
    /**
     * Top bar views are only used in night mode, through updateTopLayout.
     */
    final LinearLayout topMenu;
    final TextView titleLabel;
    final TextView reportLabel;
    final FontView backIcon;
    final FontView fontIcon;
    final FontView setIcon;

    ReaderTabSwitchListener(HReaderBookActivity activity, int index
            , View tab0, View tab1, View tab2, View tab3, View tab4, View tab5, View tab6, View tab7, View tab8
            , LinearLayout topMenu, TextView titleLabel
            , TextView reportLabel, FontView backIcon, FontView fontIcon, FontView setIcon) {
        this.activity = activity;
        this.index = index;
        this.tab0 = tab0;
        this.tab1 = tab1;
        this.tab2 = tab2;
        this.tab3 = tab3;
        this.tab4 = tab4;
        this.tab5 = tab5;
        this.tab6 = tab6;
        this.tab7 = tab7;
        this.tab8 = tab8;
        this.topMenu = topMenu;
        this.titleLabel = titleLabel;
        this.reportLabel = reportLabel;
        this.backIcon = backIcon;
        this.fontIcon = fontIcon;
        this.setIcon = setIcon;
    }

    @Override
    public void onClick(View v) {
        // Night mode is read before changeFontStyle runs, and that earlier value decides the top
        // bar update.
        boolean night = ReaderUtils.isNightMode();
        activity.changeFontStyle(index);
        activity.selectIndex(tab0, tab1, tab2, tab3, tab4, tab5, tab6, tab7, tab8, index);

        // Only in night mode are the top menu, its labels and its icons passed to updateTopLayout.
        if (night) {
            activity.updateTopLayout(topMenu, titleLabel, reportLabel, backIcon, fontIcon, setIcon);
        }
    }
}
