/*
 * Fills the activity's suggestion lists from a word list and shows the suggestion view, or hides
 * it when there are no words.
 */
package cc.ralveria.reader.search;

import android.view.View;

import java.util.ArrayList;

/**
 * Shows the suggestions; ResultDeliveryRunnable calls it on the UI thread, with null on failure.
 */
class AutoWordResultHandler implements SearchTasks.AutoWordCallback {
  final SearchActivity activity;

  AutoWordResultHandler(SearchActivity activity) {
    this.activity = activity;
  }

  void showAutoWords(ArrayList<String> words) {
    // A null or empty list only hides the view; the old items stay in place.
    if (words == null || words.isEmpty()) {
      this.activity.autoWordList.setVisibility(View.GONE);
      return;
    }
    this.activity.autoWordItems.clear();
    this.activity.autoWordItems.addAll(words);
    // Both lists get the same words, and the adapter is notified after both are refreshed.
    this.activity.autoWordSource.clear();
    this.activity.autoWordSource.addAll(words);
    this.activity.autoWordAdapter.notifyDataSetChanged();
    this.activity.autoWordList.setVisibility(View.VISIBLE);
  }
}
