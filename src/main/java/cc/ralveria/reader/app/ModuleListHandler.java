/*
 * Stores the loaded module list on the application and schedules the home screen so that the
 * splash lasts at least two seconds from startTime.
 */
package cc.ralveria.reader.app;

import android.util.Log;

import cc.ralveria.reader.app.home.page.mall.MallDataLoader;
import cc.ralveria.reader.bean.QReaderModuleInfo;

import java.util.ArrayList;

class ModuleListHandler implements MallDataLoader.ModuleListListener {
    final QReaderSplashActivity activity;

    ModuleListHandler(QReaderSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void result(ArrayList<QReaderModuleInfo> list) {
        QReaderApplication.instance.setModuleList(list);
        this.activity.loadedTime = System.currentTimeMillis();
        long delay = 0;
        // A load after 800 ms gives a 1200 ms delay; at 2000 ms or later the delay stays 0.
        if (this.activity.loadedTime - this.activity.startTime < 2000L) {
            delay = 2000L - (this.activity.loadedTime -  this.activity.startTime);
        }
        float seconds = (float)(this.activity.loadedTime -  this.activity.startTime) / 1000.0F;
        Log.e("Tag", "" + seconds);
        QReaderSplashActivity.scheduleHome(activity, delay);
    }
}
