/*
 * Runs the reader settings screen with delete-cache, night mode and auto-buy switches, a cache
 * cleanup row and support icons. Switch changes and clicks go to listener classes in this package.
 * Cleanup runs on a named thread through ReaderCleanCacheTask and reports back through
 * HReaderSettingAct.CacheCleanListener. userInfo is refreshed on each resume and read by
 * ReaderUserServiceClickListener.
 */
package cc.ralveria.reader.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import cc.ralveria.reader.app.QReaderApplication;
import cc.ralveria.reader.app.QReaderBaseActivity;
import cc.ralveria.reader.bean.QReaderUserInfo;
import cc.ralveria.reader.widget.FontView;
import cc.ralveria.base.config.ReaderPreferences;
import cc.ralveria.reader.res.ActivityHelper;
import cc.ralveria.reader.res.ResourceUtils;
import app.reader.helper.ReaderUtils;
import base.ui.view.helper.StringBuilderFactory;

public class ReaderSettingActivity extends QReaderBaseActivity {
    private LinearLayout backLayout;
    private TextView titleView;
    private Switch deleteCacheSwitch;
    private Switch nightModeSwitch;
    private RelativeLayout cleanCacheLayout;
    private Switch autoBuySwitch;

    private FontView rightFontView;
    private FontView serviceFontView;
    /**
     * Null until the first onResume. While it is null, ReaderUserServiceClickListener passes an
     * empty id.
     */
    QReaderUserInfo userInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(fLayoutId("activity_reader_setting"));


        int llId = ResourceUtils.getResId(getApplicationContext(),"id", "ll");
        setBarColorWithMargin(QReaderApplication.instance.getPrimaryColor(), findViewById(llId));

        // Views are found by resource name, so each string must match an id in the
        // activity_reader_setting layout.
        backLayout = (LinearLayout) StringBuilderFactory.findView(this, "id", "hreader_ll_back");
        titleView = (TextView) StringBuilderFactory.findView(this, "id", "hreader_tv_title");
        deleteCacheSwitch = fView( "switch_delete");
        nightModeSwitch = fView( "switch_nightmode");
        cleanCacheLayout = (RelativeLayout) StringBuilderFactory.findView(this,"id", "ll_clean_cache");

        rightFontView = fView( "fvRight");
        serviceFontView = fView( "fvService");
        autoBuySwitch = fView( "switch_auto_buy");

        // The delete and night switch listeners are set before the stored values are applied
        // below, so those setChecked calls also run them.
        backLayout.setOnClickListener(new ReaderSettingBackClickListener(ReaderSettingActivity.this));
        deleteCacheSwitch.setOnCheckedChangeListener(new ReaderDeleteSwitchListener(ReaderSettingActivity.this));
        nightModeSwitch.setOnCheckedChangeListener(new ReaderNightModeSwitchListener(ReaderSettingActivity.this));
        // The right icon gets the user-id listener but is hidden below, so only the service icon
        // takes taps while the right one stays gone.
        rightFontView.setOnClickListener(new ReaderUserServiceClickListener(this));
        serviceFontView.setOnClickListener(new ReaderSettingServiceClickListener(this));
        cleanCacheLayout.setOnClickListener(new ReaderCleanCacheClickListener(this));

        titleView.setText("设置");

        serviceFontView.setVisibility(View.VISIBLE);
        rightFontView.setVisibility(View.GONE);

        // Each switch mirrors its stored preference. For delete and night mode, a change made here
        // is written back through their listeners.
        if (ReaderPreferences.isDeleteSwitchOn()) {
            deleteCacheSwitch.setChecked(true);
        }else {
            deleteCacheSwitch.setChecked(false);
        }
        if (ReaderPreferences.isNightMode()) {
            nightModeSwitch.setChecked(true);
        }else {
            nightModeSwitch.setChecked(false);
        }
        if (ReaderPreferences.isAutoBuy()) {
            autoBuySwitch.setChecked(true);
        }else {
            autoBuySwitch.setChecked(false);
        }
        // Attached after the stored value is restored, so only the user's own change runs it.
        autoBuySwitch.setOnCheckedChangeListener(new ReaderSettingAutoBuyListener(this));
    }

    /**
     * final stops subclasses from replacing the cleanup entry used by
     * ReaderConfirmCleanCacheClick. The listener runs on the UI thread after the thread ends, even
     * if deletion threw.
     */
    final void cleanCache(HReaderSettingAct.CacheCleanListener listener) {

        Thread cleanTask = new Thread(new ReaderCleanCacheTask(this, listener));
        cleanTask.setName("cleanCacheThread");
        cleanTask.start();
    }



    /**
     * Plays the push-right exit pair right after super.finish for every close, including one from
     * the back row.
     */
    public void finish() {
        super.finish();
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
        // Refreshed on every resume so the user-service icon sees the latest user when tapped.
        userInfo = ReaderUtils.queryAnyUser();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


}
