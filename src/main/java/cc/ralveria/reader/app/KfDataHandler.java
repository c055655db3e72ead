/*
 * Handles the comma-separated contact list from the mall loader during splash. It saves the
 * entries as two JSON strings in default prefs, or falls back to initKfData when the list is empty
 * or cannot be processed. After that, if no mall data is cached, it waits out the rest of a
 * two-second minimum splash and then starts; otherwise it loads the cached mall data.
 */
package cc.ralveria.reader.app;

import android.text.TextUtils;
import android.util.Log;

import cc.ralveria.base.config.ReaderPreferences;
import cc.ralveria.reader.app.home.page.mall.MallDataLoader;
import cc.ralveria.reader.bean.KFData;
import cc.ralveria.reader.bean.QiuShuData;

import com.google.gson.Gson;

import java.util.ArrayList;

class KfDataHandler implements MallDataLoader.KfResultListener {
    final QReaderSplashActivity activity;

    KfDataHandler(final QReaderSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void result(String qqList) {
        if(!TextUtils.isEmpty(qqList)) {
            try {
                String[] parts = qqList.split(",");
                // split drops trailing empty strings, so a list made only of commas, such as ",,",
                // gives length 0.
                if(parts.length == 0) {
                    this.activity.initKfData();
                } else {
                    KFData kfData = new KFData();
                    QiuShuData qiuShuData = new QiuShuData();
                    ArrayList kfList = new ArrayList();
                    ArrayList qsList = new ArrayList();

                    // The same entries go into both lists; "a,b" gives ["a","b"] in each.
                    for(int index = 0; index < parts.length; ++index) {
                        kfList.add(parts[index]);
                        qsList.add(parts[index]);
                    }

                    kfData.QQ = kfList;
                    qiuShuData.QQ = qsList;
                    AppPrefs.putDefaultString("kfData", (new Gson()).toJson(kfData));
                    AppPrefs.putDefaultString("qsData", (new Gson()).toJson(qiuShuData));
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.activity.initKfData();
            }
        } else {
            this.activity.initKfData();
        }

        if(TextUtils.isEmpty(ReaderPreferences.getCachedMallData())) {
            long delay = 0L;
            this.activity.loadedTime = System.currentTimeMillis();
            // For example, a start at 0 ms and a load at 500 ms give a 1500 ms delay; a load at
            // 2500 ms gives 0.
            if(this.activity.loadedTime - this.activity.startTime < 2000L) {
                delay = 2000L - (this.activity.loadedTime - this.activity.startTime);
            }

            float seconds = (float)(this.activity.loadedTime - activity.startTime) / 1000.0F;
            Log.e("Tag", "" + seconds);
            this.activity.delayedStart((int)delay);
        } else {
            this.activity.loadMallCache();
        }

    }
}
