/*
 * Base activity for the reader screens. It supplies a runtime permission flow whose outcome goes
 * to a stored callback, a dimming overlay window that follows the night-mode setting on every
 * resume, and a status-bar colour helper that shifts a view by the status-bar height. Progress
 * dialogs, confirm dialogs, book search and book-detail lookups are started here and finished by
 * helper callbacks. Customer-contact actions parse a stored JSON setting and fall back to a
 * bundled string resource. The name-based resource lookups (fString, fView and the rest) resolve
 * ids at runtime from a type and a resource name.
 */
package cc.ralveria.reader.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import app.reader.helper.ReaderUtils;
import cc.ralveria.base.config.ReaderPreferences;
import cc.ralveria.reader.res.ActivityHelper;
import cc.ralveria.reader.res.CommonUtils;
import cc.ralveria.reader.res.DeviceInfo;
import cc.ralveria.reader.res.ResourceUtils;
import cc.ralveria.reader.app.shared.TypedHolder;
import cc.ralveria.reader.bean.KFData;
import cc.ralveria.reader.bean.QiuShuData;
import cc.ralveria.reader.bookstore.QRBookStoreUtils;
import cc.ralveria.reader.bookstore.QRPurchaseWebActivity;
import cc.ralveria.reader.bookstore.QReaderWebActivity;
import cc.ralveria.reader.search.SearchTasks;

import com.tendcloud.tenddata.ac;

import java.util.ArrayList;
import java.util.List;

public abstract class QReaderBaseActivity extends FragmentActivity implements com.yanzhenjie.permission.PermissionListener, com.yanzhenjie.permission.RationaleListener {

    /**
     * Shared with the progress runnables, which show or dismiss it on the UI thread.
     */
    Dialog mProgressDialog = null;
    /**
     * Set by checkPermission and read by onFailed, onSucceed and onActivityResult; both casts
     * expect a PermissionRequestCallback.
     */
    TypedHolder perCallBack;
    /**
     * Kept so that returning from the settings screen can repeat the same request.
     */
    private String[] permission;
    private Handler mHandler;
    /**
     * Lazily created dimming view; it stays attached to mWindowManager between showNightWindow and
     * showDayWindow.
     */
    private TextView mNightView = null;
    private WindowManager mWindowManager = null;
    /**
     * Counts presses in showToastChannel; it goes back to 0 once the second press has been
     * handled.
     */
    long mClickCount = 0;
    private Runnable mRunnable = new ResetClickCountRunnable(this);

    @Override
    public void onFailed(int i, List<String> mDeniedList) {
        // Stays false below API 23, so older devices always take the plain-denial path.
        boolean neverRemind = false;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mDeniedList.size() != 0)// 有已禁止权限
            {
                for (String perm : mDeniedList) {
                    // A denied permission with no rationale to show means it was refused
                    // permanently. One such permission is enough to route the user to the settings
                    // dialog.
                    if (!shouldShowRequestPermissionRationale(perm)) {
                        neverRemind = true;
                    }
                }
            }
        }
        if (neverRemind) {
            // The same request code is checked in onActivityResult, which repeats the stored
            // request when the user comes back from settings.
            com.yanzhenjie.permission.SettingDialog rationale = com.yanzhenjie.permission.AndPermission.defaultSettingDialog(this, 0x339f);
            rationale.setTitle("权限申请失败");
            rationale.setMessage("您拒绝了我们必要的一些权限，请在设置中授权,否则功能无法正常使用！");
            rationale.setNegativeButton("取消", new PerCallbackClickListener(this));
            rationale.setPositiveButton("去设置");
            rationale.show();
        } else {
            // Reports "unSelect" to the caller so it can handle a denial that can still be asked
            // for again.
            if (perCallBack != null) {
                ((PermissionRequestCallback) perCallBack).onPermissionDenied("unSelect");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppPrefs.logDebug("devTest", "onPause");
        try {
            String simpleName = getClass().getSimpleName();
            AppPrefs.logDebug("devTest", "pause name---" + simpleName);
            ac.b(getApplicationContext(), simpleName, com.tendcloud.tenddata.c.d);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppPrefs.logDebug("devTest", "onResume");
        try {
            String simpleName = getClass().getSimpleName();
            AppPrefs.logDebug("devTest", "onresume name---" + simpleName);
            ac.a(this, simpleName, com.tendcloud.tenddata.c.d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Checked on every resume, so a setting changed on another screen takes effect when this
        // one returns to the front.
        boolean nightMode = AppPrefs.getConfigBoolean("hreader_common_night_mode", false);
        if (nightMode) {
            showNightWindow();
        } else {
            showDayWindow();
        }
        // -1 is passed when the reader follows the system brightness; otherwise the stored reader
        // brightness is applied to this window.
        ReaderUtils.setScreenBrightness(this, ReaderPreferences.isFollowSystemBrightness() ? -1 : ReaderPreferences.getBrightness(getApplicationContext()));
    }

    @Override
    public void onSucceed(int i, List<String> list) {
        if (perCallBack != null) {

            PermissionRequestCallback callback = (PermissionRequestCallback) perCallBack;
            // The stored callback carries the activity that asked for the permissions. That
            // activity gets its bar colour reset and its data loaded only after every permission
            // is granted.
            QReaderSplashActivity.resetBarColor(callback.activity);
            callback.activity.initData();
        }
    }

    protected void setBarColorWithMargin(int color, View view) {
        // 通过tag来标志过无需调整了
        Object tag = view.getTag(-123);
        if (tag == null || (boolean) tag != true) {
            // The view's layout params must be MarginLayoutParams, or this cast throws.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // Example: top margin 8 px and status bar 24 px give 32 px, and the tag becomes true.
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin + CommonUtils.getStatusBarHeight(),
                layoutParams.rightMargin, layoutParams.bottomMargin);
            view.setTag(-123, true);
        }

        CommonUtils.showColorOverlay(this, color, 0);
    }

    protected void setBarColorWithOutMargin(int color, View view) {
        // 通过tag来标志过无需调整了
        Object tag = view.getTag(-123);
        // Undoes setBarColorWithMargin only when its tag is set. Example: 32 px minus 24 px gives
        // back 8 px, and the tag becomes false; an untagged view keeps its margin.
        if (tag != null && (boolean) tag == true) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin - CommonUtils.getStatusBarHeight(),
                layoutParams.rightMargin, layoutParams.bottomMargin);
            view.setTag(-123, false);
        }

        CommonUtils.showColorOverlay(this, color, 0);
    }

    void searchBook(String searchKey) {
        // The dialog is expected to be closed by BookSearchCallback, which gets the key for its
        // follow-up.
        showProgressDialog("加载数据...");
        SearchTasks.searchBooks(this, searchKey, new BookSearchCallback(this, searchKey));
    }

    private void showToastChannel() {
        // A handler bound to the main looper is created on first use, so the delayed runnable runs
        // on the UI thread.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mClickCount++;
        // The first press only schedules mRunnable for 500 ms later.
        if (mClickCount == 1) {
            // 只有一次的时候起一个定时任务吧
            // 每次执行移除,保证只有一个
            mHandler.postDelayed(mRunnable, 500);
        } else {// 说明已经执行过
            // A second press shows the channel value as a long toast. The count is then cleared
            // and the pending runnable removed, so the next press starts a new pair.
            CommonUtils.showToast(this, ReaderPreferences.getChannel(getApplicationContext()), Toast.LENGTH_LONG);
            // 重置执行
            mClickCount = 0;
            mHandler.removeCallbacks(mRunnable);
        }
    }

    public void checkPermission(TypedHolder perCallBack, String... permissionArr) {
        // Both values are stored before the request starts, because the result arrives later
        // through onSucceed, onFailed or onActivityResult.
        this.perCallBack = perCallBack;
        this.permission = permissionArr;
        com.yanzhenjie.permission.Request with = com.yanzhenjie.permission.AndPermission.with(this);
        with.permission(permissionArr);
        // This activity is both result listener and rationale listener, which is why it implements
        // both interfaces.
        with.callback(this);
        with.rationale(this);
        with.start();
    }

    public void e(String msg) {
        AppPrefs.logDebug("Fragment", msg);
    }

    protected void e(String tag, String msg) {
        AppPrefs.logDebug(tag, msg);
    }

    /**
     * Unchecked cast: a wrong target type fails with ClassCastException where the result is
     * assigned, not inside this method.
     */
    public <T extends View> T f(int id) {
        return (T) findViewById(id);
    }


    /**
     * The f-prefixed helpers look resources up by type and name at runtime; the ...Id variants
     * return the raw id and the rest return the resolved value.
     */
    public int fAnimId(String animId) {
        return ResourceUtils.getResId(this, "anim", animId);
    }

    public int fColor(String idString) {
        return ResourceUtils.getColor(ResourceUtils.getResId(this, "color", idString));
    }

    public int fColorId(String idString) {
        return ResourceUtils.getResId(this, "color", idString);
    }

    public int fDimen(String idString) {
        return ResourceUtils.getDimenPixel(ResourceUtils.getResId(this, "dimen", idString));
    }

    public int fDimenId(String idString) {
        return ResourceUtils.getResId(this, "dimen", idString);
    }

    public int fDrawableId(String idString) {
        return ResourceUtils.getResId(this, "drawable", idString);
    }

    public int fLayoutId(String idString) {
        return ResourceUtils.getResId(this, "layout", idString);
    }

    public String fString(String idString) {
        return ResourceUtils.getStringValue(ResourceUtils.getResId(this, "string", idString));
    }

    public int fStringId(String idString) {
        return ResourceUtils.getResId(this, "string", idString);
    }

    public <T extends View> T fView(String idString) {
        return (T) findViewById(ResourceUtils.getResId(this, "id", idString));
    }

    @Override
    public void finish() {
        super.finish();
        // Set right after super.finish so the slide-right animation replaces the default closing
        // transition.
        ActivityHelper.overrideTransition(this,
            ResourceUtils.getResId(this.getApplicationContext(), "anim", "hreader_push_right_in"),
            ResourceUtils.getResId(this.getApplicationContext(), "anim", "hreader_push_right_out"));
    }

    public void getBookInfo(String source, String bookId) {
        // BookInfoCallback receives the id and source so it can act on the looked-up details.
        QRBookStoreUtils.getBookDetailInfo(this, bookId, new BookInfoCallback(this, bookId, source));

    }

    public void hideProgressDialog() {
        // Posting to the UI thread lets search and book-info callbacks close the dialog from any
        // thread.
        runOnUiThread(new DismissProgressRunnable(this));
    }

    public void noChapt(final String bookName) {
        // The right-hand button starts a fresh search for the same book name; the first button
        // gets no listener.
        showWxtsDialog("图书位置已变更，请重新搜索", true, "取消", "立即搜索", null, new SearchBookClickListener(this, bookName));
    }

    public void noChaptAgain() {
        showWxtsDialog("图书位置已变更，请联系客服", true, "取消", "联系客服", null, new TalkKfClickListener(this));
    }

    public void noChaptError() {
        // Both buttons close this screen: the first also opens customer contact, the second only
        // finishes.
        showWxtsDialog("章节找不到啦", true, "联系客服", "看其他书", new TalkKfAndFinishClickListener(this), new FinishClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings-dialog return repeats the stored request; other request codes reach
        // the superclass only.
        if (requestCode == 0x339f) {//权限申请失败后
            checkPermission(perCallBack, permission);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Takes the overlay off the window manager as the activity ends, because addView attached
        // it outside the normal view tree.
        showDayWindow();
        AppPrefs.logDebug("devTest", "onDestroy");
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppPrefs.logDebug("devTest", "onStop");
        StringBuilder builder = new StringBuilder();
        AppPrefs.logDebug("devTest", builder.append("onStop name---").append(getClass().getSimpleName()).toString());
    }

    protected void setBarColorWithoutMargin(int color) {
        CommonUtils.showColorOverlay(this, color, 0);
    }

    public void showDayWindow() {
        try {
            // removeView throws when mNightView was never added or was already removed; the catch
            // absorbs that, so this method can be called at any time.
            if (mWindowManager != null)
                mWindowManager.removeView(mNightView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void showKfDialog(final String bookInfo) {

        // Expects the "kfData" preference to hold a JSON KFData object. When it is empty or fails
        // to parse, one entry from the hreader_kfqq string is used.
        String kfData = AppPrefs.getDefaultString("kfData", "");
        KFData parseKfData = null;
        if (!TextUtils.isEmpty(kfData)) {
            try {
                parseKfData = new com.google.gson.Gson().fromJson(kfData, KFData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (parseKfData == null) {
            parseKfData = new KFData();
            ArrayList<String> list = new ArrayList<String>();
            list.add(fString("hreader_kfqq"));
            parseKfData.QQ = list;
        }
        // Because the fallback always fills QQ, the link and final branches are reached only when
        // the stored JSON parsed but its QQ list is null or empty.
        if (parseKfData.QQ != null && parseKfData.QQ.size() > 0) {
            //显示qq客服列表
            int index = (int) (System.currentTimeMillis() % parseKfData.QQ.size());
            try {
                DeviceInfo.openQqChat(this, parseKfData.QQ.get(index));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if (!TextUtils.isEmpty(parseKfData.link)) {
            QReaderWebActivity.starActivity(this, parseKfData.link);
            return;
        } else {
            try {
                DeviceInfo.openQqChat(this, fString("hreader_kfqq"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void showNightWindow() {
        // Removing first keeps a second resume from adding the same view twice.
        showDayWindow();
        if (mNightView == null) {
            mNightView = new TextView(this);
            // 0xaa000000 is black with alpha 0xaa (about 67% opaque), so the page shows through,
            // darkened.
            mNightView.setBackgroundColor(0xaa000000);
        }
        // Not focusable and not touchable, so every tap and key passes through to the activity
        // underneath.
        android.view.WindowManager.LayoutParams layoutParams = new android.view.WindowManager.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.TYPE_APPLICATION,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            PixelFormat.TRANSLUCENT);
        mWindowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        layoutParams.gravity = Gravity.BOTTOM;
        // With bottom gravity, y lifts the overlay 10 px from the bottom edge.
        layoutParams.y = 10;
        try {
            if (mWindowManager != null)
                mWindowManager.addView(mNightView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showProgressDialog(String msg) {
        runOnUiThread(new ShowProgressRunnable(this, msg));
    }

    public void showQsDialog(final String bookInfo) {

        // Works like showKfDialog, but reads the "qsData" preference and tries a form page after
        // the link.
        String kfData = AppPrefs.getDefaultString("qsData", "");
        QiuShuData parseKfData = null;
        if (!TextUtils.isEmpty(kfData)) {
            try {
                parseKfData = new com.google.gson.Gson().fromJson(kfData, QiuShuData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (parseKfData == null) {
            parseKfData = new QiuShuData();
            ArrayList<String> list = new ArrayList<String>();
            list.add(fString("hreader_kfqq"));
            parseKfData.QQ = list;
        }
        if (parseKfData.QQ != null && parseKfData.QQ.size() > 0) {
            //显示qq客服列表
            int index = (int) (System.currentTimeMillis() % parseKfData.QQ.size());
            try {
                DeviceInfo.openQqChat(this, parseKfData.QQ.get(index));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if (!TextUtils.isEmpty(parseKfData.link)) {
            QReaderWebActivity.starActivity(this, parseKfData.link);
            return;
        } else if (!TextUtils.isEmpty(parseKfData.form)) {
            QRPurchaseWebActivity.starActivity(this, parseKfData.form, "");
            return;
        } else {
            try {
                DeviceInfo.openQqChat(this, fString("hreader_kfqq"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void showRequestPermissionRationale(int requestCode, com.yanzhenjie.permission.Rationale rationale) {
        // Continues the request at once, without showing the user any rationale first.
        rationale.resume();
    }

    public void showShort(CharSequence message) {
        CommonUtils.showToast(this, message.toString(), Toast.LENGTH_SHORT);
    }

    public void showWxtsDialog(String msg, boolean isCancelable, View.OnClickListener justSureListener,
                               View.OnClickListener userListener) {

        // Supplies default labels; the first listener goes with the first label and the second
        // with the second.
        showWxtsDialog(msg, isCancelable, "确定", "取消", justSureListener, userListener);
    }

    public void showWxtsDialog(String contentMsg, boolean isCancelable, String sureBtnMsg, String cancelBtnMsg,
                               View.OnClickListener justSureListener, View.OnClickListener userListener) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, contentMsg, isCancelable, sureBtnMsg, cancelBtnMsg,
            justSureListener, userListener);
        confirmDialog.show();
    }

    public void talkKF() {
        // Uses the same "qsData" lookup and order as showQsDialog: QQ list first, then link, then
        // form, then the bundled resource.
        String kfData = AppPrefs.getDefaultString("qsData", "");
        QiuShuData parseKfData = null;
        if (!TextUtils.isEmpty(kfData)) {
            try {
                parseKfData = new com.google.gson.Gson().fromJson(kfData, QiuShuData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (parseKfData == null) {
            parseKfData = new QiuShuData();
            ArrayList<String> list = new ArrayList<String>();
            list.add(fString("hreader_kfqq"));
            parseKfData.QQ = list;
        }
        if (parseKfData.QQ != null && parseKfData.QQ.size() > 0) {
            //显示qq客服列表
            int index = (int) (System.currentTimeMillis() % parseKfData.QQ.size());
            try {
                DeviceInfo.openQqChat(this, parseKfData.QQ.get(index));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if (!TextUtils.isEmpty(parseKfData.link)) {
            QReaderWebActivity.starActivity(this, parseKfData.link);
            return;
        } else if (!TextUtils.isEmpty(parseKfData.form)) {
            QRPurchaseWebActivity.starActivity(this, parseKfData.form, "");
            return;
        } else {
            try {
                DeviceInfo.openQqChat(this, fString("hreader_kfqq"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
