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
        this.activity.delayTime = System.currentTimeMillis();
        long delay = 0;
        if (this.activity.delayTime - this.activity.startTime < 2000L) {
            delay = 2000L - (this.activity.delayTime -  this.activity.startTime);
        }
        float seconds = (float)(this.activity.delayTime -  this.activity.startTime) / 1000.0F;
        Log.e("Tag", "" + seconds);
        QReaderSplashActivity.scheduleHome(activity, delay);
    }
}
