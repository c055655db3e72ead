package cc.ralveria.reader.app.home.page;

import cc.ralveria.reader.app.UserInfoListener;
import cc.ralveria.reader.bean.QReaderUserInfo;

class UserInfoCallback implements UserInfoListener {
    UserInfoCallback(FmMine paramFmMine) {
        this.mine = paramFmMine;
    }

    final FmMine mine;

    @Override
    public void onUserInfo(QReaderUserInfo paramQReaderUserInfo) {
        this.mine.refreshLayout.finishRefresh();
        this.mine.userInfo = paramQReaderUserInfo;
        this.mine.showUserInfo();
    }
}
