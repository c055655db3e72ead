/*
 * User-info listener for FmMine: it ends the pull-to-refresh, stores the received info and redraws
 * the user section.
 */
package cc.ralveria.reader.app.home.page;

import cc.ralveria.reader.app.UserInfoListener;
import cc.ralveria.reader.bean.QReaderUserInfo;

class UserInfoCallback implements UserInfoListener {
    UserInfoCallback(FmMine mine) {
        this.mine = mine;
    }

    final FmMine mine;

    @Override
    public void onUserInfo(QReaderUserInfo info) {
        this.mine.refreshLayout.finishRefresh();
        // userInfo is assigned before showUserInfo runs.
        this.mine.userInfo = info;
        this.mine.showUserInfo();
    }
}
