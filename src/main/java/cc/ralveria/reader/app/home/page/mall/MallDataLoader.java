package cc.ralveria.reader.app.home.page.mall;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.reader.helper.ReaderUtils;
import cc.ralveria.base.config.ApiUrls;
import cc.ralveria.base.config.ReaderPreferences;
import cc.ralveria.reader.bean.CateGoryData;
import cc.ralveria.reader.bean.CheckVersion;
import cc.ralveria.reader.bean.QReaderBookInfo;
import cc.ralveria.reader.bean.QReaderModule;
import cc.ralveria.reader.bean.QReaderModuleInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Mall data from the server: the work runs on its own thread, every listener is called once on the
 * UI thread (null when the request failed).
 */
public class MallDataLoader {

    /**
     * Receives the "data" of the /api/kf answer, or null.
     */
    public interface KfResultListener {
        void result(String qqList);
    }

    public interface ModuleListListener {
        void result(ArrayList<QReaderModuleInfo> list);
    }

    /**
     * A list read from the server's answer, or null when the request failed.
     */
    public interface ListListener<T> {
        void result(ArrayList<T> list);
    }

    public interface CategoryListListener extends ListListener<CateGoryData> {
    }

    /**
     * Hands on the customer-service QQ list ("qq1,qq2,…"), then caches the mall modules of the saved
     * sex fetched with it: the listener still sees the cache of the last start (empty on the first run).
     */
    public static void load(final Context context, final KfResultListener listener) {
        // Both requests run one after the other on this thread. The mall request still runs when
        // the first one fails.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String qqList = request(context, "/api/kf", null);
                HashMap<String, String> params = new HashMap<>();
                // The sex is read when the call runs, not when the answer comes back.
                params.put("sex", ReaderPreferences.getSex());
                final String mall = request(context, "/api/mall", params);
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.result(qqList);
                        // A failed mall request leaves the earlier cache in place.
                        if (mall != null) {
                            ReaderPreferences.setCachedMallData(mall);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Reads the cached mall modules; the entries of every module, in order.
     */
    public static void load(final Context context, final ModuleListListener listener) {
        // Nothing is fetched here. The cached JSON is parsed on the UI thread, and the listener is
        // called later, never during this call.
        post(new Runnable() {
            @Override
            public void run() {
                ArrayList<QReaderModuleInfo> list = new ArrayList<>();
                // With an empty or invalid cache, parsing yields null or throws, and both end
                // here. This listener therefore always gets a list, which may be empty, never
                // null.
                try {
                    for (QReaderModule module : new Gson().fromJson(ReaderPreferences.getCachedMallData(), QReaderModule[].class)) {
                        // Modules without entries are skipped.
                        if (module.getFreqInfos() != null) {
                            list.addAll(module.getFreqInfos());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listener.result(list);
            }
        });
    }

    /**
     * The categories of one gender ("gg" boys, "mm" girls).
     */
    public static void loadCategories(final Context context, final String gender, final CategoryListListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("gender", gender);
        // The anonymous TypeToken subclass keeps the element type, which Gson needs to build the
        // list.
        requestList(context, "/api/categories", params, new TypeToken<ArrayList<CateGoryData>>() {
        }.getType(), listener);
    }

    public interface BookListListener extends ListListener<QReaderBookInfo> {
    }

    /**
     * One page of a category's books; params hold "offset" and "count".
     */
    public static void loadBookList(final Context context, final HashMap<String, String> params, final String categoryId, final BookListListener listener) {
        // This writes into the caller's map, so a map reused for the next page already carries the
        // category.
        params.put("categoryId", categoryId);
        requestList(context, "/api/category/books", params, new TypeToken<ArrayList<QReaderBookInfo>>() {
        }.getType(), listener);
    }

    public interface VersionCheckListener {
        void onVersionChecked(CheckVersion version);
    }

    /**
     * The server's newest version ({"hd":{…}}); null when the request failed or named none.
     */
    public static void checkVersion(final Context context, final VersionCheckListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CheckVersion version = null;
                try {
                    version = new Gson().fromJson(ReaderUtils.httpPost(context, ApiUrls.host() + "/api/app/version", null, null), CheckVersion.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An answer without "hd" counts as no version.
                final CheckVersion result = version != null && version.hd != null ? version : null;
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onVersionChecked(result);
                    }
                });
            }
        }).start();
    }

    /**
     * POSTs to the server on its own thread and hands the answer's "data", read as type, to the listener.
     */
    private static <T> void requestList(final Context context, final String path, final HashMap<String, String> params,
                                        final Type type, final ListListener<T> listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<T> list = null;
                try {
                    // A failed request gives null, which Gson returns as null. Invalid JSON throws
                    // and also leaves list null.
                    list = new Gson().fromJson(request(context, path, params), type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final ArrayList<T> result = list;
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.result(result);
                    }
                });
            }
        }).start();
    }

    /**
     * POSTs to the server; the "data" of a {"status":0,"msg":…,"data":…} answer, else null.
     */
    private static String request(Context context, String path, HashMap<String, String> params) {
        try {
            JSONObject json = new JSONObject(ReaderUtils.httpPost(context, ApiUrls.host() + path, null, params));
            // A missing status reads as -1, so only an explicit 0 counts as success.
            if (json.optInt("status", -1) == 0) {
                // An object or array in "data" comes back as its JSON text, and the callers parse
                // that text again.
                return json.optString("data", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void post(Runnable runnable) {
        // The runnable is always posted to the main looper, even from the UI thread, so listeners
        // never run inside the call.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
