package cc.ralveria.reader.search;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import app.reader.helper.ReaderUtils;
import cc.ralveria.base.config.ApiUrls;
import cc.ralveria.reader.app.AppPrefs;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Posts the query to the auto-word endpoint and parses the "data" JSON array into strings.
 */
final class AutoWordRequestTask
  implements Runnable
{
  final SearchTasks.AutoWordCallback callback;
  final String query;
  final Activity activity;
  
  AutoWordRequestTask(String paramString, Activity paramActivity, SearchTasks.AutoWordCallback paramAutoWordCallback)
  {
    this.query = paramString;
    this.activity = paramActivity;
    this.callback = paramAutoWordCallback;
  }
  
  public void run()
  {
    ArrayList localArrayList = null;
    try
    {
      String url = ApiUrls.autoWordUrl;
      Log.e("url", url + "=================================");
      HashMap<String, String> localHashMap = new HashMap<String, String>();
      localHashMap.put("query", this.query);
      String response = ReaderUtils.httpPost(this.activity, url, null, localHashMap);
      if (!TextUtils.isEmpty(response))
      {
        JSONObject localJSONObject = new JSONObject(response);
        int status = localJSONObject.optInt("status", -1);
        String msg = localJSONObject.optString("msg", "");
        AppPrefs.logDebug("alexTest", "status:" + status);
        AppPrefs.logDebug("alexTest", "msg:" + msg);
        // Suggestions are parsed only when status is 0. Otherwise the list stays null.
        if (status == 0)
        {
          String data = localJSONObject.optString("data", "");
          AppPrefs.logDebug("alexTest", "data:" + data);
          if (!TextUtils.isEmpty(data)) {
            try
            {
              Type localType = new AutoWordListTypeToken(this).getType();
              localArrayList = new Gson().fromJson(data, localType);
            }
            catch (Exception localException2)
            {
              localException2.printStackTrace();
            }
          }
        }
      }
    }
    catch (Exception localException1)
    {
      localException1.printStackTrace();
    }
    // The runnable is always posted, even after a failure, so the UI receives null in that case.
    this.activity.runOnUiThread(new ResultDeliveryRunnable(this, localArrayList));
  }
}
