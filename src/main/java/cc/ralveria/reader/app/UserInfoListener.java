/*
 * Callback that receives fetched user info, which may be null.
 */
package cc.ralveria.reader.app;

import cc.ralveria.reader.bean.QReaderUserInfo;

public interface UserInfoListener {
    void onUserInfo(QReaderUserInfo info);
}
