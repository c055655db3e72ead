/*
 * Hosts the four bottom tabs of the home screen. Each tab has a fragment that is created on first
 * use and then kept in a field. A tab click goes from onClick to showTab and showTabWithAnim. That
 * method creates the fragment if needed and calls switchFragment to hide the current fragment and
 * add or show the target. It then recolors the tab bar, sets the status bar style and tracks an
 * event. currentFragment is the shared state: it is null only until the first switch, and it
 * decides what back does. Location starts in onCreate and stops in onDestroy.
 */
package cc.ralveria.reader.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.reader.helper.ReaderUtils;

import cc.ralveria.location.LocationHelper;
import cc.ralveria.reader.res.ActivityHelper;
import cc.ralveria.reader.res.CommonUtils;
import cc.ralveria.reader.res.ResourceUtils;
import cc.ralveria.update.UpdateManager;
import cc.ralveria.reader.app.home.page.FmBookShelf;
import cc.ralveria.reader.app.home.page.FmMine;
import cc.ralveria.reader.app.home.page.tab.ClassifyFragment;
import cc.ralveria.reader.app.home.page.mall.FmBookMall;
import cc.ralveria.reader.widget.FontView;

import com.tendcloud.tenddata.ac;

/**
 * Registered as the click listener of all four tab layouts in onCreate.
 */
public class QReaderHomeActivity extends QReaderBaseActivity implements View.OnClickListener {
    private TextView tabBookShelfText;
    private TextView tabBookMallText;
    private TextView tabClassifyText;
    private TextView tabMineText;

    private FontView fvClassify;

    private ImageView iconBookShelf;
    private ImageView iconBookMall;

    private ImageView iconMine;

    private LinearLayout tabBookShelfLayout;
    private LinearLayout tabBookMallLayout;
    private LinearLayout tabClassifyLayout;
    private LinearLayout tabMineLayout;

    private Fragment bookShelfFragment;
    private Fragment bookMallFragment;

    private Fragment classifyFragment;
    private Fragment mineFragment;
    // 当前显示的fragment
    private Fragment currentFragment;
    /**
     * Assigned in onCreate before showTab(0) runs, because switchFragment needs it.
     */
    private FragmentManager fragmentManager;

    /**
     * Makes targetFragment the visible fragment in the container with id rlReplace, updating
     * currentFragment before it commits. On the first call it only adds the target. When the
     * target already equals currentFragment it returns before any commit or event call. Otherwise
     * curFragment is hidden, and the target is added if it was never added or shown if it was.
     * showAnim sets no animation: true commits with commit(), false with
     * commitAllowingStateLoss(), which is also allowed after the activity state has been saved.
     */
    private void switchFragment(final Fragment curFragment,
                                final Fragment targetFragment, final boolean showAnim) {
        int replaceId = ResourceUtils.getResId(this, "id", "rlReplace");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment == null) {
            currentFragment = targetFragment;
            transaction.add(replaceId, targetFragment).commit();
        } else {
            if (currentFragment == targetFragment) {
                return;
            } else {
                currentFragment = targetFragment;
                if (!targetFragment.isAdded()) {
                    if (!showAnim) {
                        transaction.hide(curFragment).add(replaceId, targetFragment).commitAllowingStateLoss();
                    } else {
                        transaction.hide(curFragment).add(replaceId, targetFragment).commit();
                    }
                } else if (!showAnim) {
                    transaction.hide(curFragment).show(targetFragment).commitAllowingStateLoss();
                } else {
                    transaction.hide(curFragment).show(targetFragment).commit();
                }
                // Reached only on a real switch, so ac.b gets the outgoing fragment's string. ac.a
                // below also runs on the very first add.
                ac.b(getApplicationContext(), curFragment.toString(), com.tendcloud.tenddata.c.d);
            }
        }
        ac.a(getApplicationContext(), targetFragment.toString(), com.tendcloud.tenddata.c.d);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved tab fragments are not restored: showTab below adds the tabs anew, and restored ones
        // would stay under them.
        super.onCreate(null);
        // Both window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_PROGRESS);
        // The layout and views are resolved from string names, so every name used here must exist
        // in activity_home.
        setContentView(fLayoutId("activity_home"));
        iconBookShelf = fView("fvBookShelf");
        iconBookMall = fView("fvBookMall");
        fvClassify = fView("fvClassify");
        iconMine = fView("fvMine");

        tabBookShelfText = fView("tvBookShelf");
        tabBookMallText = fView("tvBookMall");
        tabClassifyText = fView("tvClassify");
        tabMineText = fView("tvMine");

        tabBookShelfLayout = fView("rlBookShelf");
        tabBookMallLayout = fView("rlBookMall");
        tabClassifyLayout = fView("rlClassify");
        tabMineLayout = fView("rlMine");

        fragmentManager = getSupportFragmentManager();

        // currentFragment is still null here, so switchFragment just adds the shelf fragment and
        // commits.
        showTab(0);

        // A failure to start location is printed and ignored, so the tab listeners below are still
        // set.
        try {
            LocationHelper.getInstance().startLocation(this);
        } catch (Exception e){
            e.printStackTrace();
        }

        // Listeners are attached only after the first tab is shown; all four lead to onClick.
        tabBookShelfLayout.setOnClickListener(this);
        tabBookMallLayout.setOnClickListener(this);
        tabClassifyLayout.setOnClickListener(this);
        tabMineLayout.setOnClickListener(this);
    }

    private void showExitDialog() {
        // Exit confirmation; FinishClickListener is built with this activity and handles the
        // confirm action.
        showWxtsDialog("您确定要退出吗?", true, new FinishClickListener(this), null);
    }

    /**
     * Can be called from any activity. It starts the home screen and overrides the transition with
     * the push-left in and out animations looked up by name.
     */
    public static void start(final Activity activity) {
        Intent intent = new Intent(activity, QReaderHomeActivity.class);
        activity.startActivity(intent);
        ActivityHelper.overrideTransition(activity, ResourceUtils.getResId(activity.getApplicationContext(), "anim",
                "hreader_push_left_in"), ResourceUtils.getResId(activity.getApplicationContext(), "anim", "hreader_push_left_out"));
    }

    /**
     * 根据fragment的下标设置底部bar的变化
     *
     * @param index 底部tab的下标
     */
    private void updateTabColors(int index) {
        // Indexes 0 to 3 map to shelf, mall, classify and mine. Exactly one tab gets the primary
        // color and its selected icon; the others get bottomUnSel and unselected icons. Any other
        // index changes nothing. Classify is a FontView, so its icon is recolored as text instead
        // of having its image swapped.
        if (index == 0) {
            tabBookShelfText.setTextColor(fColor("primary"));
            tabBookMallText.setTextColor(fColor("bottomUnSel"));
            tabClassifyText.setTextColor(fColor("bottomUnSel"));
            tabMineText.setTextColor(fColor("bottomUnSel"));

            iconBookShelf.setImageResource(fDrawableId("icon_b_home_sel"));
            iconBookMall.setImageResource(fDrawableId("icon_b_mall_un"));
            fvClassify.setTextColor(fColor("bottomUnSel"));
            iconMine.setImageResource(fDrawableId("icon_b_mine_un"));

        }
        if (index == 1) {
            tabBookShelfText.setTextColor(fColor("bottomUnSel"));
            tabBookMallText.setTextColor(fColor("primary"));
            tabClassifyText.setTextColor(fColor("bottomUnSel"));
            tabMineText.setTextColor(fColor("bottomUnSel"));

            iconBookShelf.setImageResource(fDrawableId("icon_b_home_un"));
            iconBookMall.setImageResource(fDrawableId("icon_b_mall_sel"));
            fvClassify.setTextColor(fColor("bottomUnSel"));
            iconMine.setImageResource(fDrawableId("icon_b_mine_un"));
        }
        if (index == 2) {
            tabBookShelfText.setTextColor(fColor("bottomUnSel"));
            tabBookMallText.setTextColor(fColor("bottomUnSel"));
            tabClassifyText.setTextColor(fColor("primary"));
            tabMineText.setTextColor(fColor("bottomUnSel"));

            iconBookShelf.setImageResource(fDrawableId("icon_b_home_un"));
            iconBookMall.setImageResource(fDrawableId("icon_b_mall_un"));
            fvClassify.setTextColor(fColor("primary"));
            iconMine.setImageResource(fDrawableId("icon_b_mine_un"));
        }
        if (index == 3) {
            tabBookShelfText.setTextColor(fColor("bottomUnSel"));
            tabBookMallText.setTextColor(fColor("bottomUnSel"));
            tabClassifyText.setTextColor(fColor("bottomUnSel"));
            tabMineText.setTextColor(fColor("primary"));

            iconBookShelf.setImageResource(fDrawableId("icon_b_home_un"));
            iconBookMall.setImageResource(fDrawableId("icon_b_mall_un"));
            fvClassify.setTextColor(fColor("bottomUnSel"));
            iconMine.setImageResource(fDrawableId("icon_b_mine_sel"));
        }
    }

    /**
     * Each case first checks the class of currentFragment and returns if that tab is already
     * showing, so reselecting a tab neither switches nor tracks an event. Otherwise it creates the
     * fragment if needed, switches to it, recolors the bar and sets the status bar. An index
     * outside 0..3 returns without doing anything.
     */
    public void showTabWithAnim(int index, boolean showAnim) {
        String event = null;
        switch (index) {
            case 0:
                // 书架
                if (currentFragment instanceof FmBookShelf) {
                    return;
                }

                if (bookShelfFragment == null) {
                    bookShelfFragment = new FmBookShelf();

                }
                switchFragment(currentFragment, bookShelfFragment, showAnim);
                updateTabColors(index);
                // Tabs 0 to 2 use a white bar with margin on view ll, while the Mine tab uses a
                // transparent bar without margin.
                setBarColorWithMargin(Color.WHITE, fView("ll"));
                // The light status bar branch runs from API 23; older versions get an alpha
                // overlay instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    CommonUtils.setLightStatusBar(QReaderHomeActivity.this, true);
                } else {
                    CommonUtils.showAlphaOverlay(QReaderHomeActivity.this);
                }
                event = "bookshelf_at";
                break;
            case 1:
                // 书城
                if (currentFragment instanceof FmBookMall) {
                    return;
                }
                if (bookMallFragment == null) {
                    bookMallFragment = new FmBookMall();

                }
                switchFragment(currentFragment, bookMallFragment, showAnim);
                updateTabColors(index);
                setBarColorWithMargin(Color.WHITE, fView("ll"));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    CommonUtils.setLightStatusBar(QReaderHomeActivity.this, true);
                } else {
                    CommonUtils.showAlphaOverlay(QReaderHomeActivity.this);
                }
                event = "find_at";
                break;
            case 2:
                // 分类
                if (currentFragment instanceof ClassifyFragment) {
                    return;
                }
                if (classifyFragment == null) {
                    classifyFragment = new ClassifyFragment();
                }
                switchFragment(currentFragment, classifyFragment, showAnim);
                updateTabColors(index);
                setBarColorWithMargin(Color.WHITE, fView("ll"));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    CommonUtils.setLightStatusBar(QReaderHomeActivity.this, true);
                } else {
                    CommonUtils.showAlphaOverlay(QReaderHomeActivity.this);
                }
                event = "vip_at";
                break;
            case 3:

                // 我的
                if (currentFragment instanceof FmMine) {
                    return;
                }
                // The first visit creates and adds FmMine. Later visits show the kept instance and
                // then call reload on it, after the switch.
                if (mineFragment == null) {
                    mineFragment = new FmMine();
                    switchFragment(currentFragment, mineFragment, showAnim);
                } else {
                    switchFragment(currentFragment, mineFragment, showAnim);
                    ((FmMine) mineFragment).reload();
                }
                setBarColorWithOutMargin(Color.TRANSPARENT, fView("ll"));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    CommonUtils.setLightStatusBar(QReaderHomeActivity.this, true);
                } else {
                    CommonUtils.showAlphaOverlay(QReaderHomeActivity.this);
                }
                updateTabColors(index);
                event = "wode_at";
                break;
            default:
                return;
        }

        // event is never null here, since the default case returns before reaching this line.
        ReaderUtils.trackEvent(this, event);
    }

    /**
     * Always passes true, so tab clicks and the initial tab commit with commit().
     */
    public void showTab(int index) {
        showTabWithAnim(index, true);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        AppPrefs.logDebug("devTest", "onBackPressed");
        // super.onBackPressed is never called, so back never finishes the activity by itself. On
        // the first three tabs back opens the exit dialog. On Mine it opens the dialog only when
        // canExit returns true, and otherwise back does nothing here.
        if (currentFragment instanceof FmBookShelf) {
            showExitDialog();
        }

        if (currentFragment instanceof FmBookMall) {
            showExitDialog();
        }

        if (currentFragment instanceof ClassifyFragment) {
            showExitDialog();
        }
        if (currentFragment instanceof FmMine) {
            // mineFragment is non-null whenever currentFragment is an FmMine, so this cast is
            // reached only with an instance.
            if (((FmMine) mineFragment).canExit()) {
                showExitDialog();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each check compares against one tab layout's id, and the checks are independent. A view
        // matching none of them triggers nothing.
        if (v.getId() == tabBookShelfLayout.getId()) {
            showTab(0);
        }

        if (v.getId() == tabBookMallLayout.getId()) {
            showTab(1);
        }

        if (v.getId() == tabClassifyLayout.getId()) {
            showTab(2);
        }

        if (v.getId() == tabMineLayout.getId()) {
            showTab(3);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending update messages and stops the location started in onCreate.
        UpdateManager.cancelPendingMessages();
        LocationHelper.getInstance().stopLocation();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the one right after onCreate.
        ReaderUtils.queryAnyUser();
    }
}
