/*
 * Saves user info delivered from the fetch into the local user_info table, then continues the
 * splash flow. Both timestamps are set to now. A row is inserted when no record exists for the
 * user id and updated otherwise, and the update leaves add_time as first stored. Database errors
 * are only printed, so storing the id and loading mall data still follow; a null info instead
 * finishes the splash activity.
 */
package cc.ralveria.reader.app;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.reader.helper.ReaderUtils;
import cc.ralveria.reader.bean.QReaderUserInfo;

class UserInfoSaver implements MarkerInterface {
    final QReaderSplashActivity activity;

    UserInfoSaver(QReaderSplashActivity activity) {
        this.activity = activity;
    }

    /**
     * DeliverUserInfoTask calls this on the UI thread after the fetch ends.
     */
    public void saveUserInfo(QReaderUserInfo info) {
        if(info != null) {
            // Both fields share one millisecond timestamp stored as a decimal string.
            info.mUpdateTime = info.mAddTime = System.currentTimeMillis() + "";
            try {
                SQLiteDatabase database = QReaderApplication.dbHelper.getDatabase();
                ContentValues values = new ContentValues();
                // Whether a row already exists decides insert versus update; apart from that, the
                // result is only logged.
                QReaderUserInfo existing = ReaderUtils.queryUserInfo(info.mUserId);
                AppPrefs.logDebug("devTest","userinfo:"+existing);
                if(existing == null) {
                    values.put("user_id", info.mUserId);
                    values.put("user_status", info.mStatus);
                    values.put("user_name", info.mUserName);
                    values.put("", info.mUserPwd);
                    values.put("user_url", info.mHeadUrl);
                    // Boxed explicitly here; the update branch relies on autoboxing, which stores
                    // the same values.
                    values.put("gender", Integer.valueOf(info.mGender));
                    values.put("age", Integer.valueOf(info.mAge));
                    values.put("user_level", Integer.valueOf(info.mUserLevel));
                    values.put("phone", info.mPhone);
                    values.put("email", info.mEmail);
                    values.put("qq", info.mQQ);
                    values.put("wchat", info.mWChat);
                    values.put("isvip", info.mIsVIP);
                    values.put("vip_expire_date", info.mVipExpireDate);
                    values.put("vip_remain_date", info.mVipRemainDate);
                    values.put("goldcoin1", info.mGoldCoin1);
                    values.put("goldcoin2", info.mGoldCoin2);
                    values.put("", info.mIsLQJB);
                    values.put("", info.mLQNum);
                    values.put("create_time", info.mCreateTime);
                    values.put("add_time", info.mAddTime);
                    values.put("update_time", info.mUpdateTime);
                    values.put("", info.mKeyExR1);
                    values.put("", info.mKeyExR2);
                    values.put("", info.mKeyExR3);
                    values.put("", info.mKeyExR4);
                    values.put("", info.mKeyExR5);
                    values.put("", info.mKeyExR6);
                    // insert returns the new row id, or -1 if the insert failed.
                    long insertedId = database.insert("user_info", null, values);
                    AppPrefs.logDebug("devTest","insert userinfo:"+insertedId);
                } else {
                    // Matches rows by user id; add_time is not put in this branch, so the stored
                    // add time stays unchanged.
                    String where = "user_id=?";
                    values.put("user_id", info.mUserId);
                    values.put("user_status", info.mStatus);
                    values.put("user_name", info.mUserName);
                    values.put("", info.mUserPwd);
                    values.put("user_url", info.mHeadUrl);
                    values.put("gender", info.mGender);
                    values.put("age", info.mAge);
                    values.put("user_level", info.mUserLevel);
                    values.put("phone", info.mPhone);
                    values.put("email", info.mEmail);
                    values.put("qq", info.mQQ);
                    values.put("wchat", info.mWChat);
                    values.put("isvip", info.mIsVIP);
                    values.put("vip_expire_date", info.mVipExpireDate);
                    values.put("vip_remain_date", info.mVipRemainDate);
                    values.put("goldcoin1", info.mGoldCoin1);
                    values.put("goldcoin2", info.mGoldCoin2);
                    values.put("", info.mIsLQJB);
                    values.put("", info.mLQNum);
                    values.put("create_time", info.mCreateTime);
                    values.put("update_time", info.mUpdateTime);
                    values.put("", info.mKeyExR1);
                    values.put("", info.mKeyExR2);
                    values.put("", info.mKeyExR3);
                    values.put("", info.mKeyExR4);
                    values.put("", info.mKeyExR5);
                    values.put("", info.mKeyExR6);
                    // Returns the number of rows changed; 0 means no row had that id.
                    long updated = database.update("user_info", values, where, new String[]{String.valueOf(info.mUserId)});
                    AppPrefs.logDebug("devTest","insertOrUpdate userinfo:"+updated);
                }
            } catch (Exception e) {
                // Errors are only printed, so the splash still moves on below.
                e.printStackTrace();
            }
            // Runs whether or not the write succeeded; it records the user id through the splash
            // activity before mall data is loaded.
            QReaderSplashActivity.storeUserId(this.activity, this.activity, info);
            this.activity.loadMallData();
        }else{
            // A null info, which any fetch failure produces, closes the splash activity.
            this.activity.finish();
        }
    }
}
