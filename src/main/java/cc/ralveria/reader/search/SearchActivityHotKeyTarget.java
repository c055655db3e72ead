/*
 * Receives hot words from HotKeyFetchTask on the UI thread and rebuilds the activity's flow layout
 * chips; it is also the click listener of every chip.
 */
package cc.ralveria.reader.search;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cc.ralveria.reader.res.ResourceUtils;

import java.util.ArrayList;

/**
 * Puts one tappable word per hot key into the flow layout; a tap searches the word.
 */
class SearchActivityHotKeyTarget implements View.OnClickListener {
  final SearchActivity activity;

  SearchActivityHotKeyTarget(SearchActivity activity) {
    this.activity = activity;
  }

  void showHotKeys(ArrayList<String> words) {
    // The dialog is hidden first, so a null (failed) result still closes it.
    this.activity.hideProgressDialog();
    if (words == null) {
      return;
    }
    // Old chips are removed only when words arrived; null keeps the previous ones.
    this.activity.flowLayout.removeAllViews();
    int layoutId = ResourceUtils.getResId(this.activity, "layout", "item_hot_key");
    for (String word : words) {
      // Inflating with the flow layout as parent, but not attached, gives the chip params from the
      // layout's generateLayoutParams, which it needs for its margin casts.
      TextView view = (TextView) LayoutInflater.from(this.activity).inflate(layoutId, this.activity.flowLayout, false);
      view.setText(word);
      view.setOnClickListener(this);
      this.activity.flowLayout.addView(view);
    }
  }

  public void onClick(View view) {
    // The chip's own text is the keyword.
    new SuggestionSelectHandler(this.activity).onKeywordClick(((TextView) view).getText().toString());
  }
}
