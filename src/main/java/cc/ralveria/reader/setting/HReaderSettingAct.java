/*
 * Runs a settings screen whose rows hand clicks to listener classes in this package. Those
 * listeners call back into cleanCache, checkBooksForUpdate, updateBooks and refreshVersionInfo,
 * and into the progress dialog methods of the base activity. Cache cleaning runs on its own thread
 * and reports back on the UI thread through CacheCleanListener. Version results are cached in
 * QReaderApplication.instance.checkVersion, which is shared with HReaderVersionCheckCallback, so a
 * refresh that finds a cached result skips MallDataLoader.
 */
package cc.ralveria.reader.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import cc.ralveria.reader.app.AppPrefs;
import cc.ralveria.reader.app.BookTasks;
import cc.ralveria.reader.app.QReaderApplication;
import cc.ralveria.reader.app.QReaderBaseActivity;
import cc.ralveria.reader.app.home.page.mall.MallDataLoader;
import cc.ralveria.reader.bean.QReaderBookInfo;
import cc.ralveria.reader.widget.FontView;
import cc.ralveria.base.config.ReaderPreferences;
import cc.ralveria.reader.res.ActivityHelper;
import cc.ralveria.reader.res.ResourceUtils;
import cc.ralveria.update.UpdateManager;
import app.reader.helper.ReaderUtils;
import base.ui.view.helper.StringBuilderFactory;

import java.util.ArrayList;

public class HReaderSettingAct extends QReaderBaseActivity{


	private RelativeLayout cleanCacheLayout;
	private LinearLayout backLayout;
	private TextView titleView;
	private FontView rightFontView;
	private FontView serviceFontView;
	private Switch autoBuySwitch;

	private RelativeLayout updateShelfLayout;


	private RelativeLayout personCustomLayout;
	/**
	 * Package-visible so HReaderVersionCheckCallback can set the label and the row's clickability
	 * when a delayed check returns.
	 */
	RelativeLayout versionLayout;
	TextView versionText;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(fLayoutId("hreader_setting_act"));
		int llId = ResourceUtils.getResId(getApplicationContext(),"id", "ll");
		setBarColorWithMargin(QReaderApplication.instance.getPrimaryColor(), findViewById(llId));



		// Views are found by resource name, so each string must match an id in the
		// hreader_setting_act layout.
		backLayout = (LinearLayout) StringBuilderFactory.findView(this, "id", "hreader_ll_back");
		titleView = (TextView) StringBuilderFactory.findView(this, "id", "hreader_tv_title");
		cleanCacheLayout = (RelativeLayout) StringBuilderFactory.findView(this,"id", "ll_clean_cache");
		rightFontView = fView( "fvRight");
		serviceFontView = fView( "fvService");
		autoBuySwitch = fView( "switch_auto_buy");

		updateShelfLayout = (RelativeLayout) StringBuilderFactory.findView(this,"id", "ll_update_shelf_book");

		//个人定制

		personCustomLayout = (RelativeLayout) StringBuilderFactory.findView(this,"id", "ll_person_custome");


		versionLayout = fView( "rlVersion");
		versionText = fView( "tvVersion");


		backLayout.setOnClickListener(new HReaderBackClickListener(this));
		rightFontView.setOnClickListener(new HReaderRightKfClickListener(this));
		serviceFontView.setOnClickListener(new HReaderServiceKfClickListener(this));
		cleanCacheLayout.setOnClickListener(new HReaderCleanCacheClickListener(this));
		updateShelfLayout.setOnClickListener(new HReaderUpdateCheckClickListener(this));


		personCustomLayout.setOnClickListener(new HReaderGenderSelectClickListener(this));
		versionLayout.setOnClickListener(new HReaderVersionRefreshClickListener(this));


		titleView.setText("设置");

		// Only the service icon is shown. A GONE view gets no taps, so the right icon's listener
		// does not run while it stays hidden.
		serviceFontView.setVisibility(View.VISIBLE);
		rightFontView.setVisibility(View.GONE);

		// The switch is set from ReaderPreferences.isAutoBuy, while its listener writes through
		// AppPrefs keys.
		if (ReaderPreferences.isAutoBuy()) {
			autoBuySwitch.setChecked(true);
		}else {
			autoBuySwitch.setChecked(false);
		}
		// Attached after the stored value is restored, so only the user's own change runs it.
		autoBuySwitch.setOnCheckedChangeListener(new HReaderAutoBuyListener(this));

		// Passing false fills in the version label without opening the update dialog. A later tap
		// on the row passes true.
		refreshVersionInfo(false);
	}

	//启动界面
	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, HReaderSettingAct.class));
		QReaderBaseActivity act = (QReaderBaseActivity) activity;
		// push in
		ActivityHelper.overrideTransition(activity, act.fAnimId("hreader_push_left_in"), act.fAnimId("hreader_push_left_out"));

	}

	/**
	 * Starts a named background thread for the deletion. The listener is called on the UI thread
	 * when the task ends, including after a deletion error.
	 */
	void cleanCache(CacheCleanListener listener) {

		Thread cleanTask = new Thread(new HReaderCleanCacheTask(this, listener));
		cleanTask.setName("cleanCacheThread");
		cleanTask.start();
	}
	/**
	 * Called by HReaderBookListResultListener only with a non-empty list.
	 * HReaderBookUpdateDoneListener then closes the progress dialog that was opened for the check.
	 */
	void updateBooks(ArrayList<QReaderBookInfo> books) {

		AppPrefs.logDebug("xiaomingTest","checkBookUpdate----------");
		BookTasks.checkBookUpdates(HReaderSettingAct.this, books, new HReaderBookUpdateDoneListener(HReaderSettingAct.this));

	}
	/**
	 * needShowDialog decides whether a newer build also opens the update dialog. With a cached
	 * result the label is set at once. Otherwise HReaderVersionCheckCallback applies the same
	 * comparison later and caches the result.
	 */
	void refreshVersionInfo(boolean needShowDialog) {
		if (QReaderApplication.instance.checkVersion != null) {

			int vCode = QReaderApplication.instance.checkVersion.hd.build;
			// For example, an installed version code of 3 against hd.build 4 gives the new-version
			// label and a clickable row. 4 against 4 gives the up-to-date label.
			if (ActivityHelper.getVersionCode(HReaderSettingAct.this) < vCode) {
				versionText.setText("发现新版本");

				if (needShowDialog) {
					UpdateManager.show(QReaderApplication.instance.checkVersion.hd,HReaderSettingAct.this);
				}
				versionLayout.setClickable(true);

			} else {
				versionText.setText("已是最新版");
				// A non-clickable row no longer passes taps to HReaderVersionRefreshClickListener
				// while the app is current.
				versionLayout.setClickable(false);

			}
		} else {
			MallDataLoader.checkVersion(HReaderSettingAct.this, new HReaderVersionCheckCallback(this, needShowDialog));
		}
	}

	/**
	 * Starts the book-update flow after the click listener has shown the progress dialog. Whether
	 * the query returns books decides the next step.
	 */
	protected void checkBooksForUpdate() {
		BookTasks.queryBooks(HReaderSettingAct.this, new HReaderBookListResultListener(this));
	}


	/**
	 * Completion hook for cache cleaning. ReaderSettingActivity and its cleanup classes use it
	 * too.
	 */
	public static interface CacheCleanListener {
		public void onCleaned();
	}


	/**
	 * Overridden so every close, including one from the back row, plays the push-right animation
	 * pair that mirrors the push-left entry in start.
	 */
	public void finish() {
		super.finish();
		// The transition is set right after super.finish, which is when Android applies a pending
		// override for the closing activity.
		ActivityHelper.overrideTransition(this, ResourceUtils.getResId(getApplicationContext(), "anim", "hreader_push_right_in"),
				ResourceUtils.getResId(getApplicationContext(), "anim", "hreader_push_right_out"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ReaderUtils.queryAnyUser();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
