/*
 * Scrolls a horizontal tab strip so the tab at the given index sits at its left edge. As a
 * Runnable it can be posted to run after layout, when each tab's getLeft holds its measured
 * position.
 */
package cc.ralveria.reader.reader;

import android.view.View;
import android.widget.HorizontalScrollView;

class ScrollToTabRunnable implements Runnable{
    /**
     * Expected to be 0 to 8. Any other value matches no case and leaves the scroll unchanged.
     */
    final int index;
    final HorizontalScrollView scrollView;
    final View tab0, tab1, tab2, tab3, tab4, tab5, tab6, tab7, tab8;

    ScrollToTabRunnable(HReaderBookActivity activity, int index, HorizontalScrollView scrollView
    , View tab0, View tab1, View tab2, View tab3, View tab4, View tab5, View tab6, View tab7, View tab8){
        this.index = index;
        this.scrollView = scrollView;
        this.tab0 = tab0;
        this.tab1 = tab1;
        this.tab2 = tab2;
        this.tab3 = tab3;
        this.tab4 = tab4;
        this.tab5 = tab5;
        this.tab6 = tab6;
        this.tab7 = tab7;
        this.tab8 = tab8;
    }

    @Override
    public void run() {
        // Each case scrolls to that tab's left offset in its parent, with y fixed at 0. For
        // example, index 3 with tab3 at left 240 scrolls to x 240, which HorizontalScrollView
        // clamps to its scroll range.
        switch (index) {
            case 0:
                scrollView.scrollTo(tab0.getLeft(), 0);
                break;
            case 1:
                scrollView.scrollTo(tab1.getLeft(), 0);
                break;
            case 2:
                scrollView.scrollTo(tab2.getLeft(), 0);
                break;
            case 3:
                scrollView.scrollTo(tab3.getLeft(), 0);
                break;
            case 4:
                scrollView.scrollTo(tab4.getLeft(), 0);
                break;
            case 5:
                scrollView.scrollTo(tab5.getLeft(), 0);
                break;
            case 6:
                scrollView.scrollTo(tab6.getLeft(), 0);
                break;
            case 7:
                scrollView.scrollTo(tab7.getLeft(), 0);
                break;
            case 8:
                scrollView.scrollTo(tab8.getLeft(), 0);
                break;
        }
    }
}
