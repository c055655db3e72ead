package cc.ralveria.reader.app.home.page;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import cc.ralveria.base.config.BookUrls;
import cc.ralveria.reader.app.FetchUserBaseInfoTask;
import cc.ralveria.reader.app.QReaderBaseActivity;
import cc.ralveria.reader.bean.QReaderUserInfo;
import cc.ralveria.reader.bookstore.QRPurchaseWebActivity;
import cc.ralveria.reader.bookstore.TransparentBarActivity;
import cc.ralveria.reader.setting.HReaderSettingAct;

/**
 * The mine tab: the user's id, VIP state and balance from the server (on open, on each return to the
 * tab at most every few seconds, on pull to refresh and on the balance broadcast), and the entries to
 * recharge, VIP, customer service and settings.
 */
public class FmMine extends BaseFragment implements OnRefreshListener {

    /**
     * Set when reload starts a fetch; reload does nothing while it is nonzero.
     */
    long lastTime = 0L;
    SmartRefreshLayout refreshLayout;
    QReaderUserInfo userInfo;
    Dialog payDialog;
    Dialog rechargeDialog;
    private TextView userIdText;
    private TextView vipText;
    private TextView balanceText;
    private View rechargeLayout;
    private View vipLayout;
    private View serviceLayout;
    private View settingLayout;
    private BalanceBoradCastReceiver receiver;
    private Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return findLayoutId("fm_mine");
    }

    @Override
    protected void initArgs(Bundle bundle) {
    }

    @Override
    protected void initViews(View view) {
        refreshLayout = (SmartRefreshLayout) findView("srl");
        userIdText = (TextView) findView("tvUserId");
        vipText = (TextView) findView("tvVip");
        balanceText = (TextView) findView("tvBalance");
        rechargeLayout = findView("rlRecharge");
        vipLayout = findView("rlVip");
        serviceLayout = findView("rlService");
        settingLayout = findView("rlSetting");
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(this);
        rechargeLayout.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        receiver = new BalanceBoradCastReceiver();
        // Paired with unregisterReceiver in onDestroy.
        getActivity().registerReceiver(receiver, new IntentFilter(getActivity().getPackageName() + "BalanceBoradCastReceiver"));
    }

    @Override
    protected void initData() {
        reload();
    }

    @Override
    public void onClick(View v) {
        QReaderBaseActivity activity = (QReaderBaseActivity) getActivity();
        if (v == rechargeLayout) {
            // URLs are built from the current host at click time.
            QRPurchaseWebActivity.starActivity(activity, BookUrls.getUrl("recharge"), "");
        } else if (v == vipLayout) {
            TransparentBarActivity.starActivity(activity, BookUrls.getUrl("vip"));
        } else if (v == serviceLayout) {
            activity.showKfDialog("个人中心");
        } else if (v == settingLayout) {
            HReaderSettingAct.start(activity);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Pull to refresh fetches without the reload throttle.
        updateBalance();
    }

    /**
     * Fetches the user again unless that was done in the last three seconds.
     */
    public void reload() {
        // Throttle: a fetch starts only when lastTime is 0. The task posted 3000 ms later follows
        // it, so returns in between start nothing.
        if (lastTime == 0L) {
            lastTime = System.currentTimeMillis();
            handler.postDelayed(new ResetCounterTask(this), 3000);
            updateBalance();
        }
    }

    public boolean canExit() {
        return true;
    }

    void updateBalance() {
        FetchUserBaseInfoTask.start(getActivity(), new UserInfoCallback(this));
    }

    void showUserInfo() {
        // Until a fetch has stored a user, the labels keep their layout text.
        if (userInfo == null) {
            return;
        }
        userIdText.setText("ID: " + userInfo.mUserId);
        // Only mIsVIP 1 counts as VIP; the expiry date is shown as stored.
        vipText.setText(userInfo.mIsVIP == 1 ? "VIP会员 " + userInfo.mVipExpireDate + "到期" : "普通用户");
        balanceText.setText("余额: " + userInfo.mGoldCoin1 + " 阅币");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending throttle task along with any other posted work.
        handler.removeCallbacksAndMessages(null);
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    class BalanceBoradCastReceiver extends BroadcastReceiver {
        /**
         * The fragment is kept for the task posted on each broadcast.
         */
        final FmMine mine = FmMine.this;

        @Override
        public void onReceive(Context context, Intent intent) {
            getActivity().runOnUiThread(new BalanceReceiverTask(this));
        }
    }
}
