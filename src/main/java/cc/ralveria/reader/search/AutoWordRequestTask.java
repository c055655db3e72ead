/*
 * Fetches search suggestions for a query on a background thread. It posts the query to the
 * suggestion URL and accepts the reply only when its status is 0 and its data field is non-empty,
 * then parses that data with Gson. The result, which may be null, is always handed to
 * ResultDeliveryRunnable on the UI thread.
 */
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

final class AutoWordRequestTask
  implements Runnable
{
  final SearchTasks.AutoWordCallback callback;
  final String query;
  final Activity activity;
  
  AutoWordRequestTask(String query, Activity activity, SearchTasks.AutoWordCallback callback)
  {
    this.query = query;
    this.activity = activity;
    this.callback = callback;
  }
  
  public void run()
  {
    // Stays null when the response is empty, the status is not 0, the data is empty, or the
    // request or the parsing throws.
    ArrayList words = null;
    try
    {
      String url = ApiUrls.autoWordUrl;
      Log.e("url", url + "=================================");
      HashMap<String, String> params = new HashMap<String, String>();
      params.put("query", this.query);
      String response = ReaderUtils.httpPost(this.activity, url, null, params);
      if (!TextUtils.isEmpty(response))
      {
        JSONObject json = new JSONObject(response);
        // A missing status reads as -1 and so counts as failure.
        int status = json.optInt("status", -1);
        String msg = json.optString("msg", "");
        AppPrefs.logDebug("alexTest", "status:" + status);
        AppPrefs.logDebug("alexTest", "msg:" + msg);
        if (status == 0)
        {
          String data = json.optString("data", "");
          AppPrefs.logDebug("alexTest", "data:" + data);
          if (!TextUtils.isEmpty(data)) {
            try
            {
              Type type = new AutoWordListTypeToken(this).getType();
              words = new Gson().fromJson(data, type);
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // This runs after failures too, so the callback is always invoked, with null in that case.
    this.activity.runOnUiThread(new ResultDeliveryRunnable(this, words));
  }
}
