/*
 * Shows a web page in a titled in-app screen, loading the URL from the launching intent into a
 * QReaderWebView and walking its history on back press. Three starActivity overloads build the
 * intent: one sets isClose so the left icon becomes a close glyph, one passes a title, and one
 * stores a user agent in the static mUA that the next instance reads in initView. onCreate sets
 * window features, inflates the layout, then runs initView, initListener and initData in that
 * order. The web view reports load events through webViewLoadResult, which updates the title,
 * progress bar and error overlay and sets mIsCurIndexPage, the flag goBack checks before leaving.
 */
package cc.ralveria.reader.bookstore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import core.ui.view.util.ViewFinder;

import cc.ralveria.base.config.BookUrls;
import cc.ralveria.reader.res.DeviceInfo;
import cc.ralveria.reader.res.ResourceUtils;
import cc.ralveria.reader.res.ActivityHelper;
import cc.ralveria.reader.app.AppPrefs;
import cc.ralveria.reader.app.QReaderApplication;
import cc.ralveria.reader.app.QReaderBaseActivity;
import cc.ralveria.reader.widget.FontView;

@SuppressLint("NewApi")
public class QReaderWebActivity extends QReaderBaseActivity {

	private LinearLayout mLeftBack;
	private TextView mTvTitle;
	private QReaderWebView mHReaderWebView;

	private ProgressBar mProgressBar;
	private LinearLayout mLinPayNetError;
	private ImageView mBtnNetError;

	/**
	 * Static so starActivity can pass the user agent to the next instance before it exists; the
	 * last value passed persists across launches.
	 */
	private static String mUA = "";

	private FontView fvLeft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		AppPrefs.logDebug("devTest", "version->" + DeviceInfo.getVersion());
		// The activity is kept open on outside touches only when DeviceInfo reports a version
		// above 10.
		if (DeviceInfo.getVersion() > 10)
			setFinishOnTouchOutside(false);
		setContentView(fLayoutId("hreader_act_wap"));

		// Order matters: listeners and loading use the views initView finds.
		initView();
		initListener();
		initData();
	}

	/**
	 * Set by the title callback when the current page is a bookstore index; goBack then finishes
	 * instead of stepping back in history.
	 */
	private boolean mIsCurIndexPage = false;

	/**
	 * Read from the isClose extra; only the two-argument starActivity sets it true.
	 */
	private boolean isClose = false;

	private void goBack() {

		// After opening page A and following a link to B, back returns to A; if B's url starts
		// with BOOKSTORE_URL, back finishes even though history exists. The flag is reset before
		// finishing.
		if (mHReaderWebView.canGoBack() && !mIsCurIndexPage) {
			mHReaderWebView.goBack();
		} else {
			mIsCurIndexPage = false;
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	private void initData() {
		String url = "";
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				url = bundle.getString("url");
			}
		}
		// With no url extra nothing is loaded and the web view stays blank.
		if (!TextUtils.isEmpty(url))
			loadURL(url);
	}

	private void initListener() {
		mHReaderWebView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// Consuming the long press keeps the web view's own long-press handling from
				// running.
				return true;
			}
		});
		mHReaderWebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				// Focus is taken on press and release; returning false still lets the web view
				// handle the touch.
				if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
					if (!v.hasFocus()) {
						v.requestFocus();
					}
				}
				return false;
			}
		});

		mLeftBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The on-screen back control always closes the activity, unlike the hardware back
				// press, which walks web history first.
				finish();
			}
		});

		mBtnNetError.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops any load in progress before reloading the current page.
				if (mHReaderWebView != null) {
					mHReaderWebView.stopLoading();
					mHReaderWebView.reload();
				}
			}
		});
	}

	private void initView() {

		setBarColorWithMargin(QReaderApplication.instance.getPrimaryColor(), fView("ll"));

		isClose = getIntent().getBooleanExtra("isClose", false);
		fvLeft = (FontView) ViewFinder.findView(this, "id", "fvLeft");
		if (isClose) {
			// Swaps the left icon's text for the close glyph; otherwise the layout's default icon
			// stays.
			fvLeft.setText(fString("icon_close"));
		}

		mLeftBack = (LinearLayout) ViewFinder.findView(this, "id", "hreader_ll_back");
		mTvTitle = (TextView) ViewFinder.findView(this, "id", "hreader_tv_title");

		// A missing or empty title extra shows an empty title until the page reports its own
		// through EVENT_ON_RECV_TITLE.
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			mTvTitle.setText(title);
		} else {
			mTvTitle.setText("");
		}
		mHReaderWebView = (QReaderWebView) ViewFinder.findView(this, "id", "hreader_webview");

		mProgressBar = (ProgressBar) ViewFinder.findView(this, "id", "hreader_progressbar");
		mLinPayNetError = (LinearLayout) ViewFinder.findView(this, "id", "hreader_net_error");
		// Even a null listener makes the overlay clickable, so taps on it do not reach the web
		// view beneath.
		mLinPayNetError.setOnClickListener(null);
		mBtnNetError = findViewById(ResourceUtils.getResId(getApplicationContext(), "id",
				"hreader_error_image_retry"));

		mProgressBar.setVisibility(View.INVISIBLE);

		if (mHReaderWebView != null) {
			// Field initialisers run before onCreate, so mHandler and webViewLoadResult are ready
			// here.
			mHReaderWebView.init(this, null, mHandler, mUA, webViewLoadResult);
		}
	}

	private void loadURL(String url) {
		// Clearing first makes the loaded page the root of the history, so canGoBack is false on
		// it and back closes the activity.
		mHReaderWebView.clearHistory();// 清除历史记录
		mHReaderWebView.loadUrl(url);
		mHReaderWebView.setTag(url);
	}

	public static void starActivity(Activity context, String url) {
		if (context == null)
			return;
		Intent intent = new Intent(context, QReaderWebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("isClose", true);
		context.startActivity(intent);

		// The cast requires the caller to be a QReaderBaseActivity, whose helper resolves the
		// slide-in animation ids.
		QReaderBaseActivity activity = (QReaderBaseActivity) context;
		ActivityHelper.overrideTransition(context, activity.fAnimId("hreader_push_left_in"),
				activity.fAnimId("hreader_push_left_out"));

	}

	/**
	 * Passes the title as an extra; isClose stays false, so the default left icon is kept.
	 */
	public static void starActivity(Activity context, String url, String title) {
		if (context == null)
			return;

		Intent intent = new Intent(context, QReaderWebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		context.startActivity(intent);
		ActivityHelper.overrideTransition(context, ResourceUtils.getResId(context.getApplicationContext(), "anim",
				"hreader_push_left_in"), ResourceUtils.getResId(context.getApplicationContext(), "anim",
				"hreader_push_left_out"));

	}

	public static void starActivity(Activity context, String url, String title,
			String ua) {
		if (context == null)
			return;

		// Stored before startActivity because the new instance reads mUA during its onCreate.
		mUA = ua;
		Intent intent = new Intent(context, QReaderWebActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
		ActivityHelper.overrideTransition(context, ResourceUtils.getResId(context.getApplicationContext(), "anim",
				"hreader_push_left_in"), ResourceUtils.getResId(context.getApplicationContext(), "anim",
				"hreader_push_left_out"));
	}

	@Override
	public void finish() {
		// All exits go through finish, so the slide-out transition plays for back press, the back
		// control and goBack.
		super.finish();
		ActivityHelper.overrideTransition(this, ResourceUtils.getResId(getApplicationContext(), "anim",
				"hreader_push_right_in"), ResourceUtils.getResId(getApplicationContext(), "anim",
				"hreader_push_right_out"));
	}

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
		}
	};

	private QReaderWebViewLoad webViewLoadResult = new QReaderWebViewLoad() {
		@Override
		public void loadResult(QReaderWebView wv, int resultType, Object obj) {
			// result type codes reported by QReaderWebView
			switch (resultType) {
			case EVENT_ON_START:
				break;

			case EVENT_ON_FINISH:
				break;

			case EVENT_ON_ERROR:
				// Stays visible until the web view reports EVENT_ON_HIDE_ERROR.
				mLinPayNetError.setVisibility(View.VISIBLE);
				break;

			case EVENT_ON_RECV_TITLE:

				// Reset first so a non-matching page clears the flag from an earlier page.
				mIsCurIndexPage = false;

				String url = mHReaderWebView.getUrl();
				AppPrefs.logDebug("devTest", "webViewLoadResult url:" + url);
				// An empty url returns before the title is touched, leaving the flag false.
				if (TextUtils.isEmpty(url))
					return;

				// obj carries the page title; a non-String value fails the cast, is printed, and
				// the old title stays.
				if (obj != null) {
					try {
						String title = (String) obj;
						mTvTitle.setText(title);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// indexOf > 0 needs the marker after the first character, case-insensitively; a
				// url ending in ?goBackBookshelf=1 matches, while the prefix check is
				// case-sensitive.
				if (url.toLowerCase().indexOf("gobackbookshelf") > 0 || url.startsWith(BookUrls.BOOKSTORE_URL)) {
					mIsCurIndexPage = true;
				}

				break;
			case EVENT_ON_HIDE_ERROR:
				mLinPayNetError.setVisibility(View.GONE);
				break;
			case EVENT_ON_PROGRESS:
				if (obj != null) {
					// obj is a boxed Integer percentage: 40 shows the bar at 40, and 100 removes
					// it from the layout.
					int value = (Integer) obj;
					if (value == 100) {
						mProgressBar.setVisibility(View.GONE);
					} else {
						if (mProgressBar.getVisibility() != View.VISIBLE) {
							mProgressBar.setVisibility(View.VISIBLE);
						}
						mProgressBar.setProgress(value);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Destroyed after super.onDestroy; exceptions are printed and swallowed so teardown
			// continues.
			if (mHReaderWebView != null)
				mHReaderWebView.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * These lifecycle overrides only forward to the superclass.
	 */
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
