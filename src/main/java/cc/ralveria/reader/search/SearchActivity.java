/*
 * Runs the search screen, which has a text field, a history grid, a suggestion list and a result
 * list. restartDebounce replaces any pending Timer with one that fires AutoWordTimerTask after 500
 * ms, and requestAutoWords fetches suggestions on a background thread. Picking a suggestion or
 * pressing the search button stores the word in history and runs a book search behind a progress
 * dialog; picking a suggestion also cancels the pending timer. History is kept as one preference
 * string joined by "<abc>", and every change rewrites that string and rebuilds the in-memory list
 * from it.
 */
package cc.ralveria.reader.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.reader.helper.ReaderUtils;
import cc.ralveria.reader.res.ActivityHelper;
import cc.ralveria.reader.res.CommonUtils;
import cc.ralveria.reader.res.ResourceUtils;
import cc.ralveria.reader.app.AppPrefs;
import cc.ralveria.reader.app.QReaderBaseActivity;
import cc.ralveria.reader.bean.QReaderBookInfo;
import cc.ralveria.reader.bookstore.QRBookStoreUtils;
import cc.ralveria.reader.search.searhrersult.SearchResultAdapter;
import cc.ralveria.reader.widget.FlowLayout;
import cc.ralveria.reader.widget.FontView;
import cc.ralveria.reader.widget.HReaderGridView;

import com.tendcloud.tenddata.ac;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchActivity
  extends QReaderBaseActivity
  implements View.OnClickListener
{
  EditText searchInput;
  FontView closeView;
  ListView autoWordList;
  AutoWordAdapter autoWordAdapter;
  ListView resultList;
  SearchResultAdapter resultAdapter;
  LinearLayout callUsLayout;
  TextView noBookNameView;
  private HistoryAdapter historyAdapter;
  private FontView backView;
  private FontView searchView;
  private FontView deleteView;
  private HReaderGridView historyGrid;
  private RelativeLayout historyLayout;
  /**
   * Mirrors the stored history string. HistoryAdapter shares this list, so the list is refilled in
   * place and never replaced.
   */
  ArrayList<String> historyWords = new ArrayList();
  ArrayList<String> autoWordItems = new ArrayList();
  /**
   * autoWordSource backs AutoWordAdapter, while autoWordItems is the list searchWordAt reads by
   * position.
   */
  ArrayList<String> autoWordSource = new ArrayList();
  ArrayList<QReaderBookInfo> resultBooks = new ArrayList();
  /**
   * Reset to zero by cancelDebounce.
   */
  long lastSearchTime;
  Timer debounceTimer;
  TimerTask debounceTask;
  /**
   * The delay is in milliseconds, the unit Timer.schedule takes.
   */
  int debounceDelay = 500;
  boolean autoSearchEnabled = true;
  FlowLayout flowLayout;
  
  public SearchActivity()
  {
    this.lastSearchTime = 0L;
  }
  
  /**
   * Uses the suggestion at this position as the query. It fills the field with the cursor at the
   * end and stops the pending suggestion timer, so the timer cannot fire after the search. It then
   * stores the word in history and searches for it.
   */
  static void searchWordAt(SearchActivity activity, int position)
  {
    activity.searchInput.setText(activity.autoWordItems.get(position));
    activity.searchInput.setSelection(activity.searchInput.getText().length());
    activity.cancelDebounce();
    activity.saveHistory(activity.autoWordItems.get(position));
    activity.search(activity.autoWordItems.get(position));
  }
  
  /**
   * Cancels any earlier timer and task before scheduling a fresh AutoWordTimerTask, so only the
   * last call inside the delay leads to a run. For example, calls at 0 ms and 300 ms give a single
   * run at 800 ms.
   */
  static void restartDebounce(SearchActivity activity)
  {
    if (activity.debounceTimer != null)
    {
      activity.debounceTimer.cancel();
      activity.debounceTimer = null;
    }
    if (activity.debounceTask != null)
    {
      activity.debounceTask.cancel();
      activity.debounceTask = null;
    }
    activity.debounceTimer = new Timer();
    activity.debounceTask = new AutoWordTimerTask(activity);
    activity.debounceTimer.schedule(activity.debounceTask, activity.debounceDelay);
  }
  
  /**
   * Does nothing without a network connection. Otherwise the request runs on a new thread and
   * reports back through AutoWordResultHandler.
   */
  static void requestAutoWords(SearchActivity activity, String word)
  {
    if (ReaderUtils.isNetworkAvailable(activity.getApplicationContext()))
    {
      AutoWordResultHandler handler = new AutoWordResultHandler(activity);
      Thread thread = new Thread(new AutoWordRequestTask(word, activity, handler));
      thread.setName("thread_register_user_info");
      thread.start();
    }
  }
  
  /**
   * The caller must be a QReaderBaseActivity, because it is cast to one to look up the slide
   * animations.
   */
  public static void startSearchActivity(Activity activity)
  {
    activity.startActivity(new Intent(activity, SearchActivity.class));
    QReaderBaseActivity baseActivity = (QReaderBaseActivity)activity;
    ActivityHelper.applyTransition(activity, baseActivity.fAnimId("hreader_push_left_in"), baseActivity.fAnimId("hreader_push_left_out"));
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(fLayoutId("activity_search"));
    setBarColorWithMargin(-1, findViewById(ResourceUtils.getResId(getApplicationContext(), "id", "ll")));
    // Light status bar icons are used from API 23. Older versions get a translucent status bar
    // instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      CommonUtils.setLightStatusBar(this, true);
    } else {
      CommonUtils.setTranslucentStatusBar(this);
    }
    this.backView = fView("fvBack");
    this.closeView = fView("fvClose");
    this.searchView = fView("fvSearch");
    this.searchInput = fView("etSearch");
    this.deleteView = fView("fvDel");
    this.historyGrid = fView("gvHistory");
    this.autoWordList = fView("lvAutoWord");
    this.historyLayout = fView("rlHistory");
    this.callUsLayout = fView("llCallUs");
    this.noBookNameView = fView("tvNoneBookName");
    this.resultList = fView("lvResult");
    this.flowLayout = fView("flow");
    this.backView.setOnClickListener(this);
    this.closeView.setOnClickListener(this);
    this.searchView.setOnClickListener(this);
    this.deleteView.setOnClickListener(this);
    this.callUsLayout.setOnClickListener(this);
    this.searchInput.addTextChangedListener(new SearchTextWatcher(this));
    this.searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
    this.historyGrid.setOnItemClickListener(new HistoryItemClickListener(this));
    this.autoWordList.setOnItemClickListener(new AutoWordItemClickListener(this));
    this.resultList.setOnItemClickListener(new BookItemClickListener(this));
    // The history adapter must exist before loadHistory runs, since loadHistory calls
    // notifyDataSetChanged on it.
    this.historyAdapter = new HistoryAdapter(this, this.historyWords);
    this.historyGrid.setAdapter(this.historyAdapter);
    loadHistory();
    this.autoWordAdapter = new AutoWordAdapter(this, this.autoWordSource);
    this.autoWordList.setAdapter(this.autoWordAdapter);
    // The dialog is shown before the hot key thread starts, and that thread reports back through
    // SearchActivityHotKeyTarget.
    showProgressDialog("加载数据...");
    SearchActivityHotKeyTarget hotKeyTarget = new SearchActivityHotKeyTarget(this);
    Thread thread = new Thread(new HotKeyFetchTask(this, hotKeyTarget));
    thread.setName("thread_register_user_info");
    thread.start();
    this.resultAdapter = new SearchResultAdapter(this, null, this.resultBooks, new SuggestionSelectHandler(this));
    this.resultList.setAdapter(this.resultAdapter);
    // The text watcher is already registered, so it receives this prefilled word just like typed
    // text.
    String word = getIntent().getStringExtra("word");
    if (!TextUtils.isEmpty(word))
    {
      this.searchInput.setText(word);
      this.searchInput.setSelection(word.length());
    }
  }
  
  /**
   * Rebuilds historyWords from the stored string and shows the history section only when it
   * holds words.
   */
  private void loadHistory()
  {
    String history = AppPrefs.getDefaultString("history", "");
    if (TextUtils.isEmpty(history))
    {
      this.historyWords.clear();
      this.historyLayout.setVisibility(View.GONE);
      this.historyGrid.setVisibility(View.GONE);
      return;
    }
    // Starts as an empty array, so the finally block still has something to copy if split throws.
    String[] entries = new String[0];
    try
    {
      // entries are stored joined by "<abc>"
      entries = history.split("<abc>");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      // For example, a stored "a<abc>b" yields the two words a and b.
      List<String> list = Arrays.asList(entries);
      this.historyWords.clear();
      this.historyWords.addAll(list);
      int visibility = this.historyWords.size() == 0 ? View.GONE : View.VISIBLE;
      this.historyLayout.setVisibility(visibility);
      this.historyGrid.setVisibility(visibility);
      this.historyAdapter.notifyDataSetChanged();
    }
  }
  
  final void search(String word)
  {
    // Any exception from this event call is swallowed, so the search below still runs.
    try
    {
      HashMap map = new HashMap();
      map.put("word", word);
      AppPrefs.logDebug("alexTest", "onEventSearch word:" + word);
      ac.a(this, "search", "test", map, com.tendcloud.tenddata.c.d);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    showProgressDialog("加载数据...");
    // Results come back through BookResultHandler.
    SearchTasks.searchBooks(this, word, new BookResultHandler(this));
  }
  
  /**
   * Stops a pending suggestion request and resets lastSearchTime. It is called before explicit
   * searches.
   */
  final void cancelDebounce()
  {
    this.lastSearchTime = 0L;
    if (this.debounceTimer != null)
    {
      this.debounceTimer.cancel();
      this.debounceTimer = null;
    }
    if (this.debounceTask != null)
    {
      this.debounceTask.cancel();
      this.debounceTask = null;
    }
  }
  
  /**
   * Moves the word to the front of the history, keeps at most 9 entries, and writes them back as
   * one "<abc>"-joined string before reloading. With history [a, b, c], saving b gives [b, a, c],
   * stored as "b<abc>a<abc>c". A tenth distinct word pushes out the oldest entry.
   */
  final void saveHistory(String word)
  {
    String str = word;
    // With empty history the word alone is stored, without a separator.
    if (this.historyWords.size() != 0)
    {
      int i = 0;
      while (i < this.historyWords.size())
      {
        // Only the first equal entry is removed. The comparison is exact, so words that differ in
        // case or spacing count as new.
        if (this.historyWords.get(i).equals(word))
        {
          this.historyWords.remove(i);
          break;
        }
        i += 1;
      }
      // newest first, at most 9 entries
      this.historyWords.add(0, word);
      while (this.historyWords.size() > 9) {
        this.historyWords.remove(this.historyWords.size() - 1);
      }
      e("listHistory.size = " + this.historyWords.size());
      StringBuffer builder = new StringBuffer();
      i = 0;
      while (i < this.historyWords.size())
      {
        if (i == 0)
        {
          builder.append(this.historyWords.get(i));
        }
        else
        {
          builder.append("<abc>");
          builder.append(this.historyWords.get(i));
        }
        i += 1;
      }
      str = builder.toString();
    }
    // loadHistory then rebuilds historyWords from the stored string, so the list in memory matches
    // storage.
    AppPrefs.putDefaultString("history", str);
    loadHistory();
  }
  
  public void openBookDetail(String bookId)
  {
    QRBookStoreUtils.getBookDetailInfo(this, bookId, new SingleBookInfoCallback(this, bookId));
  }
  
  /**
   * The checks are separate ifs, not else-ifs, so the clicked id is compared against every button.
   * Calling finish() does not skip the later checks.
   */
  public void onClick(View view)
  {
    if (view.getId() == this.backView.getId()) {
      finish();
    }
    if (view.getId() == this.callUsLayout.getId()) {
      // The dialog label is the prefix followed by the trimmed query, or the prefix alone when the
      // text is null.
      showQsDialog("搜索结果-" + (this.searchInput.getText() == null ? "" : this.searchInput.getText().toString().trim()));
    }
    if (view.getId() == this.closeView.getId())
    {
      this.searchInput.setText("");
      this.autoWordList.setVisibility(View.GONE);
      this.autoWordSource.clear();
      this.autoWordAdapter.notifyDataSetChanged();
    }
    // Needs non-empty field text. The trimmed text is both saved to history and searched.
    if ((view.getId() == this.searchView.getId()) && (!TextUtils.isEmpty(this.searchInput.getText())))
    {
      saveHistory(this.searchInput.getText().toString().trim());
      search(this.searchInput.getText().toString().trim());
    }
    if (view.getId() == this.deleteView.getId())
    {
      // Clearing the stored string and reloading hides the history section.
      AppPrefs.putDefaultString("history", "");
      loadHistory();
    }
  }
  
  /**
   * Cancels the suggestion timer so its task cannot run after the screen is gone.
   */
  protected void onDestroy()
  {
    super.onDestroy();
    if (this.debounceTimer != null)
    {
      this.debounceTimer.cancel();
      this.debounceTimer = null;
    }
    if (this.debounceTask != null)
    {
      this.debounceTask.cancel();
      this.debounceTask = null;
    }
  }
}
