/*
 * Posts to the hot-key endpoint on whatever thread runs it, parses the reply and passes the word
 * list to SearchActivityHotKeyTarget.showHotKeys through runOnUiThread.
 */
package cc.ralveria.reader.search;

import android.text.TextUtils;

import app.reader.helper.ReaderUtils;
import cc.ralveria.base.config.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the hot search words and hands them to the target on the UI thread, null on failure.
 */
final class HotKeyFetchTask implements Runnable {
  final SearchActivity activity;
  final SearchActivityHotKeyTarget target;

  HotKeyFetchTask(SearchActivity activity, SearchActivityHotKeyTarget target) {
    this.activity = activity;
    this.target = target;
  }

  public void run() {
    ArrayList<String> words = null;
    try {
      String response = ReaderUtils.httpPost(this.activity, ApiUrls.host() + "/api/search/hotkey", null, new HashMap<String, String>());
      if (!TextUtils.isEmpty(response)) {
        JSONObject json = new JSONObject(response);
        JSONArray data = json.optJSONArray("data");
        // Only status 0 with a data array yields a list; an empty array gives an empty list rather
        // than null.
        if (json.optInt("status", -1) == 0 && data != null) {
          words = new ArrayList<String>();
          for (int i = 0; i < data.length(); i++) {
            words.add(data.getString(i));
          }
        }
      }
    } catch (Exception e) {
      // Failures are only printed; the UI callback still runs.
      e.printStackTrace();
    }
    // Copied into a final local so the anonymous Runnable can capture it.
    final ArrayList<String> result = words;
    this.activity.runOnUiThread(new Runnable() {
      public void run() {
        target.showHotKeys(result);
      }
    });
  }
}
