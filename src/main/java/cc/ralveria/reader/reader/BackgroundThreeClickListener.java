/*
 * Applies background option 3 when its view is clicked. It passes all nine option views and index
 * 3 to the activity's selectIndex, then calls applyTheme(3). When ReaderUtils reports night mode,
 * it also has the activity restyle the bottom menu, its two labels and its three icons. Every view
 * is handed in by the activity when the listener is built, and none of them is changed here.
 */
package cc.ralveria.reader.reader;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.reader.helper.ReaderUtils;
import cc.ralveria.reader.widget.FontView;

class BackgroundThreeClickListener
  implements View.OnClickListener
{
  /**
   * The nine option views are kept only so that each click can hand them to selectIndex together
   * with the chosen index.
   */
  final View optionView1;
  final View optionView2;
  final View optionView3;
  final View optionView4;
  final View optionView5;
  final View optionView6;
  final View optionView7;
  final View optionView8;
  final View optionView9;
  /**
   * The menu, labels and icons are used only by applyBottomMenuTheme, and only in night mode.
   */
  final LinearLayout bottomMenu;
  final TextView catalogLabel;
  final TextView nextChapterLabel;
  final FontView lightIcon;
  final FontView settingIcon;
  final FontView nightIcon;
  final HReaderBookActivity readerActivity;
  
  BackgroundThreeClickListener(final HReaderBookActivity readerActivity, View optionView1, final View optionView2, final View optionView3, final View optionView4, final View optionView5, final View optionView6, final View optionView7, final View optionView8, final View optionView9, final LinearLayout bottomMenu, final TextView catalogLabel, final TextView nextChapterLabel, final FontView lightIcon, final FontView settingIcon, final FontView nightIcon)
  {
    this.readerActivity = readerActivity;
    this.optionView1 = optionView1;
    this.optionView2 = optionView2;
    this.optionView3 = optionView3;
    this.optionView4 = optionView4;
    this.optionView5 = optionView5;
    this.optionView6 = optionView6;
    this.optionView7 = optionView7;
    this.optionView8 = optionView8;
    this.optionView9 = optionView9;
    this.bottomMenu = bottomMenu;
    this.catalogLabel = catalogLabel;
    this.nextChapterLabel = nextChapterLabel;
    this.lightIcon = lightIcon;
    this.settingIcon = settingIcon;
    this.nightIcon = nightIcon;
  }
  
  public void onClick(View view)
  {
    // Night mode is read once, before the theme calls below, so the check uses the mode in effect
    // at the moment of the click.
    boolean night = ReaderUtils.isNightMode();
    // The same index goes to selectIndex and applyTheme. Changing one without the other would
    // leave the marked option and the applied theme out of step.
    this.readerActivity.selectIndex(this.optionView1, this.optionView2, this.optionView3, this.optionView4, this.optionView5, this.optionView6, this.optionView7, this.optionView8, this.optionView9, 3);
    this.readerActivity.applyTheme(3);
    if (night) {
      this.readerActivity.applyBottomMenuTheme(this.bottomMenu, this.catalogLabel, this.nextChapterLabel, this.lightIcon, this.settingIcon, this.nightIcon);
    }
  }
}
