/*
 * Shows a web page in a QReaderWebView under a header with a back button and a fixed title,
 * keeping the screen on while open. The load callback handles error, title and progress events and
 * marks pages that start with VIP_URL, or contain "gobackbookshelf" after their first character,
 * as entry pages. Back, from the header or the system, walks the web history unless an entry page
 * is showing or there is no history, in which case the activity finishes with a slide-right
 * transition.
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

import base.ui.view.helper.StringBuilderFactory;

import cc.ralveria.base.config.BookUrls;
import cc.ralveria.reader.res.ActivityHelper;
import cc.ralveria.reader.res.DeviceInfo;
import cc.ralveria.reader.res.ResourceUtils;
import cc.ralveria.reader.app.AppPrefs;
import cc.ralveria.reader.app.QReaderBaseActivity;

@SuppressLint("NewApi")
public class QRVIPWebActivity extends QReaderBaseActivity {

	private LinearLayout mLeftBack;
	private TextView mTvTitle;
	private QReaderWebView mHReaderWebView;
	private LinearLayout mLinPayNetError;
	private ImageView mBtnNetError;
	private ProgressBar mProgressBar;
	/**
	 * True on an entry page; goBack then finishes instead of going back in the web history.
	 */
	private boolean mIsCurIndexPage = false;
	public static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			}
		}
	};

	private void initView() {
		mLeftBack = (LinearLayout) StringBuilderFactory.findView(this, "id",
				"hreader_ll_back");
		mTvTitle = (TextView) StringBuilderFactory.findView(this, "id",
				"hreader_tv_title");
		mHReaderWebView = (QReaderWebView) StringBuilderFactory.findView(this,
				"id", "hreader_webview");
		mProgressBar = (ProgressBar) StringBuilderFactory.findView(this, "id",
				"hreader_progressbar");
		mLinPayNetError = (LinearLayout) StringBuilderFactory.findView(this,
				"id", "hreader_net_error");
		// A null listener still makes the panel clickable, so taps on it are not passed to the
		// views below.
		mLinPayNetError.setOnClickListener(null);
		mBtnNetError = findViewById(ResourceUtils.getIdentifier(
				getApplicationContext(), "id", "hreader_error_image_retry"));
		mProgressBar.setVisibility(View.INVISIBLE);
		if (mHReaderWebView != null) {
			mHReaderWebView.init(this, null, mHandler, "", webViewLoadResult);
		}
	}

	private QReaderWebViewLoad webViewLoadResult = new QReaderWebViewLoad() {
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
				// Reset on every title event so only the current URL decides whether back closes
				// the activity.
				mIsCurIndexPage = false;
				String curUrl = mHReaderWebView.getUrl();
				AppPrefs.logDebug("dalongTest", "webViewLoadResult url:"
						+ curUrl);
				if (TextUtils.isEmpty(curUrl))
					break;
				if (curUrl.toLowerCase().indexOf("gobackbookshelf") > 0
						|| curUrl.startsWith(BookUrls.VIP_URL)) {
					mIsCurIndexPage = true;
				}
				break;
			case EVENT_ON_HIDE_ERROR:
				mLinPayNetError.setVisibility(View.GONE);
				break;
			case EVENT_ON_PROGRESS:
				if (obj != null) {
					int progress = (Integer) obj;
					// Unlike the purchase page, the bar is made INVISIBLE at 100 and is shown
					// again only when it is INVISIBLE, so the two pages handle a GONE bar
					// differently.
					if (progress == 100) {
						mProgressBar.setVisibility(View.INVISIBLE);
					} else {
						if (mProgressBar.getVisibility() == View.INVISIBLE) {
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
	 * Long presses are consumed to suppress the web view's context menu; touches request focus but
	 * return false so the page still receives them.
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
		// The header back button follows the same rule as the system back key.
		mLeftBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				goBack();

			}
		});
		// The retry image stops the current load and reloads the same page.
		mBtnNetError.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (mHReaderWebView != null) {
					mHReaderWebView.stopLoading();
					mHReaderWebView.reload();
				}
			}
		});
	}

	/**
	 * The title is fixed here and not replaced by page titles; an empty or missing "url" extra
	 * leaves the web view blank.
	 */
	private void initData() {
		mTvTitle.setText("领阅币");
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
	 * Clearing history first keeps back from leaving this URL for an earlier page.
	 */
	private void loadURL(String url) {
		mHReaderWebView.clearHistory();
		mHReaderWebView.loadUrl(url);
		mHReaderWebView.setTag(url);
	}

	/**
	 * The caller must be a QReaderBaseActivity, since it is cast to one to look up the slide-left
	 * animations; a null activity does nothing.
	 */
	public static void starActivity(final Activity activity, String url,
			String book_name) {
		if (null == activity) {
			return;
		}
		Intent intent = new Intent(activity, QRVIPWebActivity.class);
		intent.putExtra("url", url);
		activity.startActivity(intent);
		QReaderBaseActivity activityCast = (QReaderBaseActivity) activity;
		ActivityHelper.overrideTransition(activity, activityCast
				.fAnimId("hreader_push_left_in"), activityCast
				.fAnimId("hreader_push_left_out"));
	}

	public void finish() {
		super.finish();
		ActivityHelper.overrideTransition(this, ResourceUtils
				.getIdentifier(getApplicationContext(), "anim",
						"hreader_push_right_in"), ResourceUtils
				.getIdentifier(getApplicationContext(), "anim",
						"hreader_push_right_out"));
	}

	public void onBackPressed() {
		goBack();
	}

	/**
	 * Goes back one page while history exists and the current page is not an entry page; otherwise
	 * clears the flag and closes.
	 */
	private void goBack() {
		if (mHReaderWebView.canGoBack() == true && mIsCurIndexPage == false) {
			mHReaderWebView.goBack();// 返回上一页面
		} else {
			mIsCurIndexPage = false;
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		getWindow()
				.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 保持屏幕常亮
		AppPrefs.logDebug("dalongTest", "version->" + DeviceInfo.getSdkVersion());
		// setFinishOnTouchOutside only matters when the activity is shown as a dialog; false keeps
		// outside taps from closing it.
		if (DeviceInfo.getSdkVersion() > 10) {
			this.setFinishOnTouchOutside(false);
		}
		setContentView(ResourceUtils.getIdentifier(getApplicationContext(),
				"layout", "hreader_act_wap"));
		// Views are looked up before listeners are attached, and the URL is loaded last.
		initView();
		initListener();
		initData();
	}

	@Override
	protected void onDestroy() {
		// Any exception from destroying the web view is printed instead of thrown.
		super.onDestroy();
		try {
			if (mHReaderWebView != null) {
				mHReaderWebView.destroy();
			}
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

}
