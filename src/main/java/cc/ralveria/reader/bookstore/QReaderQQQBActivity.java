/*
 * Hosts one in-app web page under a fixed title, loading the URL passed in the launching intent
 * into a QReaderWebView. starActivity stores the user agent in the static mUA, puts the URL into
 * the intent and plays a slide-in transition. onCreate then sets window features, inflates the
 * layout and runs initView, initListener and initData in that order. The web view reports load
 * events through webViewLoadResult, which toggles the error overlay and progress bar and flags
 * bookstore index pages. Back press and the back button both finish with a slide-out transition.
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

@SuppressLint("NewApi")
public class QReaderQQQBActivity extends QReaderBaseActivity {

	private LinearLayout mLeftBack;
	private TextView mTvTitle;
	private QReaderWebView mHReaderWebView;

	private ProgressBar mProgressBar;
	private LinearLayout mLinPayNetError;
	private ImageView mBtnNetError;

	/**
	 * Static so starActivity can hand the user agent to an instance that does not exist yet; it
	 * keeps the last value passed across launches and is read once in initView.
	 */
	private static String mUA = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView below, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		AppPrefs.logDebug("devTest", "version->" + DeviceInfo.getVersion());
		// The activity is kept open on touches outside its window only when DeviceInfo reports a
		// version above 10.
		if (DeviceInfo.getVersion() > 10)
			setFinishOnTouchOutside(false);
		setContentView(ResourceUtils.getResId(getApplicationContext(), "layout", "hreader_act_wap"));

		// Order matters: initListener and initData use the views that initView looks up.
		initView();
		initListener();
		initData();
	}

	/**
	 * Back here always closes the activity; it never walks web history.
	 */
	private void goBack() {
		finish();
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
		// A missing intent, missing extras or an empty url leaves the web view blank.
		if (!TextUtils.isEmpty(url))
			loadURL(url);
	}

	private void initListener() {
		mHReaderWebView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// Returning true consumes the long press, so the web view's own long-press
				// handling does not run.
				return true;
			}
		});
		mHReaderWebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				// Focus is requested on press and release so the web view can take input;
				// returning false still passes the touch on to it.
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
				finish();
			}
		});

		mBtnNetError.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry stops any load in progress before reloading the current page.
				if (mHReaderWebView != null) {
					mHReaderWebView.stopLoading();
					mHReaderWebView.reload();
				}
			}
		});
	}

	private void initView() {
		int id = ResourceUtils.getResId(getApplicationContext(), "id", "ll"); 
		setBarColorWithMargin(QReaderApplication.instance.getPrimaryColor(), findViewById(id));

		mLeftBack = (LinearLayout) ViewFinder.findView(this, "id", "hreader_ll_back");
		mTvTitle = (TextView) ViewFinder.findView(this, "id", "hreader_tv_title");
		mTvTitle.setText("QQ钱包支付");
		mHReaderWebView = findViewById(ResourceUtils.getResId(getApplicationContext(), "id",
				"hreader_webview"));

		mProgressBar = (ProgressBar) ViewFinder.findView(this, "id", "hreader_progressbar");
		mLinPayNetError = (LinearLayout) ViewFinder.findView(this, "id", "hreader_net_error");
		// Setting even a null listener makes the overlay clickable, so taps on it are swallowed
		// instead of reaching the web view beneath.
		mLinPayNetError.setOnClickListener(null);
		mBtnNetError = findViewById(ResourceUtils.getResId(getApplicationContext(), "id",
				"hreader_error_image_retry"));

		// INVISIBLE keeps the bar's space in the layout; the progress callback later shows it or
		// sets it GONE.
		mProgressBar.setVisibility(View.INVISIBLE);

		if (mHReaderWebView != null) {
			// Field initialisers run before onCreate, so mHandler and webViewLoadResult already
			// exist when passed here.
			mHReaderWebView.init(this, null, mHandler, mUA, webViewLoadResult);
		}
	}

	private void loadURL(String url) {
		mHReaderWebView.clearHistory();// 清除历史记录
		mHReaderWebView.loadUrl(url);
		// The tag keeps the requested url on the view.
		mHReaderWebView.setTag(url);
	}

	public static void starActivity(Activity context, String url, String title,
			String ua) {
		if (context == null)
			return;
		// Stored before startActivity because the new instance reads mUA during its own onCreate.
		mUA = ua;
		Intent intent = new Intent(context, QReaderQQQBActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
		ActivityHelper.overrideTransition(context, ResourceUtils.getResId(context.getApplicationContext(), "anim",
				"hreader_push_left_in"), ResourceUtils.getResId(context.getApplicationContext(), "anim",
				"hreader_push_left_out"));
	}

	@Override
	public void finish() {
		// Every exit path goes through finish, so the slide-out transition plays on back press and
		// the back button alike.
		super.finish();
		ActivityHelper.overrideTransition(this, ResourceUtils.getResId(getApplicationContext(), "anim",
				"hreader_push_right_in"), ResourceUtils.getResId(getApplicationContext(), "anim",
				"hreader_push_right_out"));
	}

	/**
	 * Set by the title callback; true when the current url marks a bookstore index page.
	 */
	public boolean mIsCurIndexPage = false;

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
				// The overlay stays visible until the web view reports EVENT_ON_HIDE_ERROR.
				mLinPayNetError.setVisibility(View.VISIBLE);
				break;

			case EVENT_ON_RECV_TITLE:

				// Reset first so a non-matching page clears the flag left by an earlier page.
				mIsCurIndexPage = false;

				String url = mHReaderWebView.getUrl();
				AppPrefs.logDebug("devTest", "webViewLoadResult url:" + url);
				// An empty url returns from loadResult, leaving the flag false.
				if (TextUtils.isEmpty(url))
					return;

				// indexOf > 0 needs the marker after the first character, matched
				// case-insensitively; a url ending in ?goBackBookshelf=1 matches, while the prefix
				// check is case-sensitive.
				if (url.toLowerCase().indexOf("gobackbookshelf") > 0 || url.startsWith(BookUrls.BOOKSTORE_URL)) {
					mIsCurIndexPage = true;
				}

				break;
			case EVENT_ON_HIDE_ERROR:
				mLinPayNetError.setVisibility(View.GONE);
				break;
			case EVENT_ON_PROGRESS:
				if (obj != null) {
					// obj is expected to be a boxed Integer percentage; 40 shows the bar at 40,
					// and 100 removes it from the layout.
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
			// The web view is destroyed after super.onDestroy; any exception is printed and
			// swallowed so teardown continues.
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
