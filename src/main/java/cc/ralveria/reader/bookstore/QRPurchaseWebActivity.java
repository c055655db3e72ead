/*
 * Hosts a purchase or recharge web page in a full-screen QReaderWebView and closes it once a
 * payment succeeds. The web view and root layout start hidden and appear only when a
 * ChangeWebViewHeight broadcast sizes the page container, using a height kept in AppPrefs per page
 * kind (order or recharge). A second broadcast action carries the payment result: a success code,
 * or no type at all, finishes the activity. The load callback tracks the title, progress and error
 * panel, and sets mIsCurIndexPage, which makes back close the activity instead of walking the web
 * history.
 */
package cc.ralveria.reader.bookstore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.ralveria.base.config.BookUrls;
import cc.ralveria.reader.res.ActivityHelper;
import cc.ralveria.reader.res.ResourceUtils;
import cc.ralveria.reader.app.AppPrefs;
import cc.ralveria.reader.app.QReaderBaseActivity;
import cc.ralveria.reader.widget.FontView;

@SuppressLint("NewApi")
public class QRPurchaseWebActivity extends QReaderBaseActivity {

	private QReaderWebView mHReaderWebView;
	private LinearLayout mLinPayNetError;
	private ImageView mBtnNetError;
	private ProgressBar mProgressBar;
	/**
	 * True while the current page is an entry page (URL contains "gobackbookshelf" after its first
	 * character, or starts with ORDER_URL); goBack then finishes instead of going back in history.
	 */
	private boolean mIsCurIndexPage = false;
	private TextView tvTitle;
	private View viewClose;
	private RelativeLayout rlRoot;
	private FontView fvRight;
	private BalanceBoradCastReceiver receiver;

	/**
	 * Passed to the web view in initView.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			}
		}
	};

	private void initView() {
		viewClose = fView("viewClose");
		rlRoot = fView("rlRoot");
		fvRight = fView("fvRight");
		tvTitle = fView("tvTitle");
		tvTitle.setText("");

		mHReaderWebView = fView("hreader_webview");
		mProgressBar = fView("hreader_progressbar");
		mLinPayNetError = fView("hreader_net_error");
		mLinPayNetError.setOnClickListener(null);
		mBtnNetError = fView("hreader_error_image_retry");
		mProgressBar.setVisibility(View.INVISIBLE);
		if (mHReaderWebView != null) {
			mHReaderWebView.init(this, null, mHandler, "", webViewLoadResult);
		}

		// Both stay hidden until a ChangeWebViewHeight broadcast sets the container height and
		// makes them visible.
		mHReaderWebView.setVisibility(View.INVISIBLE);
		rlRoot.setVisibility(View.INVISIBLE);

	}

	/**
	 * Converts a dp height from the page to pixels and reconciles it with the value stored for
	 * type 0 (order) or 1 (recharge); the stored value is what the load listener applies before
	 * the page reports its size. Example with density 2.0, height 300 and viewClose measured at
	 * 1200: newHeight is 600; with nothing stored, 600 is saved and returned unclamped; with 500
	 * stored, 600 replaces it; a request of 700 dp (1400 px) is clamped to 1200 and saved; a zero
	 * height or an unchanged one returns the stored value.
	 */
	private int getWebHeight(int type, int height) {
		float density = getResources().getDisplayMetrics().density;
		int newHeight = (int) (height * density);
		String HEIGHT_ORDER = "order_height";
		String HEIGHT_RECHARGE = "recharge_height";
		// The measured height of viewClose is the upper bound; any type other than 0 or 1 returns
		// it unchanged.
		int maxHeight = viewClose.getMeasuredHeight();
		int newwebHeight = maxHeight;
		switch (type) {
		case 0:
			int _height0 = AppPrefs.getDefaultInt(HEIGHT_ORDER, -1);
			if (_height0 == -1) {
				AppPrefs.putDefaultInt(HEIGHT_ORDER, newHeight);
				newwebHeight = newHeight;
			} else {
				if (newHeight > 0 && newHeight != _height0) {
					if (newHeight > maxHeight) {
						newHeight = maxHeight;
					}
					AppPrefs.putDefaultInt(HEIGHT_ORDER, newHeight);
					newwebHeight = newHeight;
				} else {
					newwebHeight = _height0;
				}
			}
			break;
		case 1:
			int _height1 = AppPrefs.getDefaultInt(HEIGHT_RECHARGE, -1);
			if (_height1 == -1) {
				AppPrefs.putDefaultInt(HEIGHT_RECHARGE, newHeight);
				newwebHeight = newHeight;
			} else {
				if (newHeight > 0 && newHeight != _height1) {
					if (newHeight > maxHeight) {
						newHeight = maxHeight;
					}
					AppPrefs.putDefaultInt(HEIGHT_RECHARGE, newHeight);
					newwebHeight = newHeight;
				} else {
					newwebHeight = _height1;
				}
			}
			break;
		}
		return newwebHeight;
	}

	private QReaderWebViewLoad webViewLoadResult = new QReaderWebViewLoad() {
		// Modes as handled here: EVENT_ON_ERROR shows the network error panel, EVENT_ON_HIDE_ERROR
		// hides it, EVENT_ON_RECV_TITLE is a finished page with an optional title, EVENT_ON_PROGRESS
		// carries progress as an Integer.
		public void loadResult(QReaderWebView webView, int mode, Object obj) {
			switch (mode) {
			case EVENT_ON_ERROR:
				mLinPayNetError.setVisibility(View.VISIBLE);
				break;
			case EVENT_ON_START:
				break;
			case EVENT_ON_FINISH:
				break;
			case EVENT_ON_RECV_TITLE:
				// Reset first so a page that is no longer an entry page lets back walk the history
				// again.
				mIsCurIndexPage = false;
				String curUrl1 = mHReaderWebView.getUrl();
				AppPrefs.logDebug("dalongTest", "webViewLoadResult url:"
						+ curUrl1);
				if (TextUtils.isEmpty(curUrl1))
					break;
				if (obj != null) {
					try {
						String title = (String) obj;
						tvTitle.setText(title);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// An entry page makes goBack finish the activity rather than going back in the web
				// history.
				if (curUrl1.toLowerCase().indexOf("gobackbookshelf") > 0
						|| curUrl1.startsWith(BookUrls.ORDER_URL)) {
					mIsCurIndexPage = true;
				}
				break;
			case EVENT_ON_HIDE_ERROR:
				mLinPayNetError.setVisibility(View.GONE);
				break;
			case EVENT_ON_PROGRESS:
				if (obj != null) {
					int progress = (Integer) obj;
					// At 100 the bar is set GONE; any other value shows it, also on the first load
					// while it is still INVISIBLE.
					if (progress == 100) {
						mProgressBar.setVisibility(View.GONE);
					} else {
						if (mProgressBar.getVisibility() != View.VISIBLE) {
							mProgressBar.setVisibility(View.VISIBLE);
						}
						mProgressBar.setProgress(progress);
					}
				}
				break;
			}
		}
	};

	/**
	 * Long presses are consumed so the web view shows no context menu; taps give it focus but
	 * return false so the web view still handles them.
	 */
	private void initListener() {
		mHReaderWebView.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				return true;
			}
		});
		mHReaderWebView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				}
				return false;
			}
		});
		fvRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();

			}
		});
		// The retry image stops any running load and reloads the current page; the error panel is
		// hidden only when the web view later reports EVENT_ON_HIDE_ERROR.
		mBtnNetError.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (mHReaderWebView != null) {
					mHReaderWebView.stopLoading();
					mHReaderWebView.reload();
				}
			}
		});

		// Before each URL loads, the container takes the height stored for its kind (ORDER_URL
		// prefix means order, anything else recharge), or MATCH_PARENT when none is stored yet;
		// this runs on the UI thread because the listener may be called from another thread.
		mHReaderWebView
				.setOnLoadUrlListerner(new QReaderWebView.OnLoadUrlListerner() {

					@Override
					public void load(final String url) {
						runOnUiThread(new Runnable() {
							public void run() {
								RelativeLayout mFl_web = fView("hreader_fl_webview");
								LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mFl_web
										.getLayoutParams();
								String HEIGHT_ORDER = "order_height";
								String HEIGHT_RECHARGE = "recharge_height";
								String typeString = HEIGHT_RECHARGE;
								if (url.startsWith(BookUrls.ORDER_URL)) {
									typeString = HEIGHT_ORDER;
								}
								int height = AppPrefs.getDefaultInt(
										typeString, -1);
								if (height == -1) {
									linearParams.height = LinearLayout.LayoutParams.MATCH_PARENT;

								} else {
									linearParams.height = height;
								}
								mFl_web.setLayoutParams(linearParams);
							}
						});
					}
				});
		viewClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Reads the "url" extra; with no intent, no extras or an empty URL, nothing is loaded and the
	 * page stays blank.
	 */
	private void initData() {
		String url = "";
		Intent intent = getIntent();
		if (intent != null) {
			Bundle extra = intent.getExtras();
			if (extra != null) {
				url = extra.getString("url");
			}
		}
		if (!TextUtils.isEmpty(url)) {
			loadURL(url);
		}
	}

	/**
	 * History is cleared before loading so back cannot return to a page from before this URL; the
	 * tag keeps the starting URL on the view.
	 */
	private void loadURL(String url) {
		mHReaderWebView.clearHistory();
		mHReaderWebView.loadUrl(url);
		mHReaderWebView.setTag(url);
	}

	/**
	 * Starts the page for a result under requestCode and slides it in from the bottom with no exit
	 * animation for the caller; a null activity does nothing.
	 */
	public static void starActivity(final Activity activity, String url,
			int requestCode) {
		if (null == activity) {
			return;
		}
		Intent intent = new Intent(activity, QRPurchaseWebActivity.class);
		intent.putExtra("url", url);
		activity.startActivityForResult(intent, requestCode);
		ActivityHelper.overrideTransition(activity, ResourceUtils
				.getIdentifier(activity.getApplicationContext(), "anim",
						"hreader_push_bottom_in"), 0);
	}

	/**
	 * Same as the other overload, but started without a result.
	 */
	public static void starActivity(final Activity activity, String url,
			String book_name) {
		if (null == activity) {
			return;
		}
		Intent intent = new Intent(activity, QRPurchaseWebActivity.class);
		intent.putExtra("url", url);
		activity.startActivity(intent);
		ActivityHelper.overrideTransition(activity, ResourceUtils
				.getIdentifier(activity.getApplicationContext(), "anim",
						"hreader_push_bottom_in"), 0);
	}

	/**
	 * Every close, including success broadcasts and the close buttons, slides the page out to the
	 * bottom.
	 */
	public void finish() {
		super.finish();
		ActivityHelper.overrideTransition(this, 0, ResourceUtils
				.getIdentifier(getApplicationContext(), "anim",
						"hreader_push_bottom_out"));
	}

	public void onBackPressed() {
		goBack();
	}

	private void goBack() {
		if (mHReaderWebView.canGoBack() == true && mIsCurIndexPage == false) {
			mHReaderWebView.goBack();// 返回上一页面
		} else {
			mIsCurIndexPage = false;
			finish();
		}
	}

	/**
	 * Views must be looked up before listeners attach to them, and listeners must be set before
	 * initData loads the URL so the load listener sizes the container for the first page. On API
	 * 33 and later the receiver is registered as not exported, so only broadcasts from this app
	 * reach it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(fLayoutId("hreader_act_wap"));
		initView();
		initListener();
		initData();
		IntentFilter filter = new IntentFilter();
		filter.addAction(this.getPackageName() + "BalanceBoradCastReceiver");
		filter.addAction(this.getPackageName() + "ChangeWebViewHeight");
		receiver = new BalanceBoradCastReceiver();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(receiver, filter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(receiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		// The web view is destroyed and the receiver unregistered in one try block, so an
		// exception from destroy skips the unregister; any exception is printed, not thrown.
		super.onDestroy();
		try {
			if (mHReaderWebView != null) {
				mHReaderWebView.destroy();
			}
			this.unregisterReceiver(receiver);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Handles the two package-prefixed actions registered in onCreate; both act on the UI thread.
	 */
	public class BalanceBoradCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, final Intent intent) {
			if (intent.getAction().equals(
					QRPurchaseWebActivity.this.getPackageName()
							+ "BalanceBoradCastReceiver")) {
				final String type = intent.getStringExtra("type");
				final String code = intent.getStringExtra("code");
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// A "wx" result finishes only on code "0" and an "ali" result only on
						// "9000"; other codes or types leave the page open, while a missing or
						// empty type always finishes.
						if (!TextUtils.isEmpty(type)) {
							if (type.equals("wx")) {
								if (!TextUtils.isEmpty(code)
										&& code.equals("0")) {
									finish();
								}
							} else if (type.equals("ali")) {
								if (!TextUtils.isEmpty(code)
										&& code.equals("9000")) {
									finish();
								}
							}

						} else {
							finish();
						}

					}
				});

			}
			if (intent.getAction().equals(
					QRPurchaseWebActivity.this.getPackageName()
							+ "ChangeWebViewHeight")) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Height arrives in dp with 400 as default; getWebHeight converts it,
						// checks it against the stored value and the bound, and picks order or
						// recharge by the current URL.
						int height = intent.getIntExtra("height", 400);
						int webHeight = height;
						if (mHReaderWebView.getUrl().startsWith(
								BookUrls.ORDER_URL)) {
							webHeight = getWebHeight(0, height);
						} else {
							webHeight = getWebHeight(1, height);
						}
						RelativeLayout mFl_web = fView("hreader_fl_webview");
						Log.e("Tag", "xxxx BalanceBoradCastReceiver height = "
								+ webHeight);
						Log.e("Tag",
								"xxxx BalanceBoradCastReceiver density = "
										+ getResources().getDisplayMetrics().density);
						LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mFl_web
								.getLayoutParams();
						linearParams.height = webHeight;
						mFl_web.setLayoutParams(linearParams);
						// This is where the views hidden in initView first become visible.
						rlRoot.setVisibility(View.VISIBLE);
						mHReaderWebView.setVisibility(View.VISIBLE);
					}
				});

			}
		}
	}

}
