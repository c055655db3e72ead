/*
 * Opens showKfDialog with the current user's mUserId, or with an empty string while the activity
 * holds no user.
 */
package cc.ralveria.reader.setting;

import android.view.View;

class ReaderUserServiceClickListener implements View.OnClickListener {
	final ReaderSettingActivity activity;

	ReaderUserServiceClickListener(ReaderSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String userId = "";
		if(activity.userInfo != null){
			userId = activity.userInfo.mUserId;
		}
		activity.showKfDialog(userId);
	}
}
