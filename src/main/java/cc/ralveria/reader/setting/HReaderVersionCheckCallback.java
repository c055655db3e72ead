/*
 * Applies a delayed version check result to the settings screen and caches it in the application,
 * so later refreshes can skip the check.
 */
package cc.ralveria.reader.setting;

import cc.ralveria.reader.app.QReaderApplication;
import cc.ralveria.reader.app.home.page.mall.MallDataLoader;
import cc.ralveria.reader.bean.CheckVersion;
import cc.ralveria.reader.res.ActivityHelper;
import cc.ralveria.update.UpdateManager;

class HReaderVersionCheckCallback implements MallDataLoader.VersionCheckListener {
	final HReaderSettingAct activity;
	final boolean showUpdateDialog;

	HReaderVersionCheckCallback(HReaderSettingAct activity, boolean showUpdateDialog) {
		this.activity = activity;
		this.showUpdateDialog = showUpdateDialog;
	}

	@Override
	public void onVersionChecked(CheckVersion version) {
		// A null result changes nothing: the label and row keep their state and the application
		// cache stays unset.
		if (version != null) {
			QReaderApplication.instance.checkVersion = version;
			int vCode = version.hd.build;
			// Same comparison as refreshVersionInfo. An installed code below build, such as 3
			// below 4, marks a new version; an equal or higher code marks the app current.
			if (ActivityHelper.getVersionCode(activity) < vCode) {
				activity.versionText.setText("发现新版本");
				activity.versionLayout.setClickable(true);
				if(showUpdateDialog) {
					// Reads the cached copy stored just above, which is the same object as
					// version.
					UpdateManager.show(QReaderApplication.instance.checkVersion.hd,activity);
				}
			} else {
				activity.versionText.setText("已是最新版");
				activity.versionLayout.setClickable(false);
			}
		}
	}
}
