/*
 * Gathers static helpers for a book reader: analytics events, dimension and preference lookups,
 * network-type detection, HTTP GET and POST wrappers that return the response body, JSON parsing
 * of user and chapter data, file paths on external storage, and SQLite reads and writes for the
 * book, book_lastread and user_info tables. The class keeps no state of its own. The shared state
 * lives in QReaderApplication (configPrefs, appContext, instance, dbHelper), which must be set up
 * before these methods run. The HTTP helpers check getNetworkType through isNetworkAvailable
 * first. saveChapterProgress builds a path with getBookFilePath and hands it to
 * insertOrUpdateLastRead, which uses queryLastRead to choose between insert and update. Many
 * methods catch exceptions, print the stack trace and return null or do nothing, so callers see
 * failure as a null result.
 */
package app.reader.helper;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import cc.ralveria.net.HttpClientHelper;
import cc.ralveria.net.HttpResult;
import cc.ralveria.reader.res.CommonUtils;
import cc.ralveria.reader.res.ResourceUtils;
import cc.ralveria.reader.app.AppPrefs;
import cc.ralveria.reader.app.QReaderApplication;
import cc.ralveria.reader.app.QReaderBaseActivity;
import cc.ralveria.reader.bean.QReaderBookInfo;
import cc.ralveria.reader.bean.QReaderBookLastRead;
import cc.ralveria.reader.bean.QReaderChapInfo;
import cc.ralveria.reader.bean.QReaderChapListInfo;
import cc.ralveria.reader.bean.QReaderCheckUpInfo;
import cc.ralveria.reader.bean.QReaderUserInfo;

import com.tendcloud.tenddata.TCAgent;
import com.tendcloud.tenddata.ac;
import com.tendcloud.tenddata.c;

import lib.lang.text.core.string.utils.StringUtils;
import base.ui.view.helper.StringBuilderFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReaderUtils {
	//判断非空字符串（含非空白字符）
	public static boolean isNotBlank(String cs) {
	    int strLen;
	    // strLen is assigned inside the condition, so the length is read only after the null check
	    // has passed.
	    if (cs == null || (strLen = cs.length()) == 0) {
	      return false;
	    }
	    for (int i = 0; i < strLen; i++) {
	      if (!Character.isWhitespace(cs.charAt(i))) {
	        return true;
	      }
	    }
	    return false;
	  }
	
	/**
	 * Reads the flag stored under "hreader_read_night_mode" in QReaderApplication.configPrefs and
	 * returns false when that key was never written.
	 */
	public static  boolean isNightMode(){
		return QReaderApplication.configPrefs.getBoolean("hreader_read_night_mode", false);
	}
	
	/**
	 * Builds a two-entry map (bookid, type), logs both values and passes the map to ac.a with the
	 * event name "book_read". Unlike the other track methods there is no try/catch here, so an
	 * exception from ac.a reaches the caller.
	 */
	public static  void trackRead(Context context,String bookId,String type){
		
		HashMap map = new HashMap();
		map.put("bookid", bookId);
		map.put("type", type);
		AppPrefs.logDebug("dalongTest", "um onEvent read bookID:"+bookId);
		AppPrefs.logDebug("dalongTest", "um onEvent read type:"+type);
		ac.a(context, "book_read","test",map, c.d);
	}
	
	/**
	 * Sends one event id through TCAgent.onEvent with an empty label. Any exception is printed and
	 * dropped, so a failing call does not propagate to the caller.
	 */
	public static  void trackEvent(Context context,String eventId){
		try {
			AppPrefs.logDebug("dalongTest", "um onEvent:"+eventId);
			TCAgent.onEvent(context, eventId, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The map carries the id under "bookID", with a capital ID, unlike the "bookid" key in
	 * trackRead. The event name passed to ac.a is "click".
	 */
	public static  void trackClickBook(Context context,String bookId){
		try {
			HashMap map = new HashMap();
			map.put("bookID", bookId);
			AppPrefs.logDebug("dalongTest", "onEventClickBook bookID:"+bookId);
			ac.a(context, "click","test",map, c.d);
		} catch (Exception e) {
		 e.printStackTrace();
		}
	}
	
	/**
	 * Same shape as trackClickBook, but the event name is "search_click", so these clicks are
	 * recorded under their own name.
	 */
	public static  void trackSearchClick(Context context,String bookId){
		try {
			HashMap map = new HashMap();
			map.put("bookID", bookId);
			AppPrefs.logDebug("dalongTest", "onEventSearchClickBook bookID:"+bookId);
			ac.a(context, "search_click","test",map, c.d);
		} catch (Exception e) {
		 e.printStackTrace();
		}
	}
	
	/**
	 * Same shape again with the event name "collect". Failures are printed and swallowed.
	 */
	public static  void trackCollect(Context context,String bookId){
		try {
			HashMap map = new HashMap();
			map.put("bookID", bookId);
			AppPrefs.logDebug("dalongTest", "onEventCollect bookID:"+bookId);
			ac.a(context, "collect","test",map, c.d);
		} catch (Exception e) {
		 e.printStackTrace();
		}
	}
	
	   /**
	    * Looks up the dimen resource named "dimen_16sp" by name at run time through ResourceUtils,
	    * converts it to pixels with getDimension and truncates the result to int. For example,
	    * 16sp at a scale of 1.5 gives 24.0 and returns 24, and at 1.33 it gives 21.28 and returns
	    * 21.
	    */
	   public static int getDimen16sp() {
           int dimenId = 0;
           dimenId = ResourceUtils.getIdentifier(QReaderApplication.appContext, "dimen",
                           "dimen_16sp");

           return (int)QReaderApplication.appContext.getResources().getDimension(dimenId);
   }
	/**
	 * Same lookup for "dimen_12sp". The cast drops any fraction, so a value of 15.6 returns 15.
	 */
	public static int getDimen12sp(){
		int dimenId = 0;
      dimenId = ResourceUtils.getIdentifier(QReaderApplication.appContext, "dimen",
              "dimen_12sp");

      return (int)QReaderApplication.appContext.getResources().getDimension(dimenId);
	}
	/**
	 * Same lookup for "dimen_14sp", truncated to whole pixels.
	 */
	public static int getDimen14sp(){
		int dimenId = 0;
		dimenId = ResourceUtils.getIdentifier(QReaderApplication.appContext, "dimen", "dimen_14sp");
		return (int)QReaderApplication.appContext.getResources().getDimension(dimenId);
	}
	
	/**
	 * Same lookup for "dimen_20sp". getFontSize also uses this value as its fallback size.
	 */
	public static int getDimen20sp(){
		int dimenId = 0;
		dimenId = ResourceUtils.getIdentifier(QReaderApplication.appContext, "dimen", "dimen_20sp");
		return (int)QReaderApplication.appContext.getResources().getDimension(dimenId);
	}
	
	/**
	 * Same lookup for "dimen_12dip", truncated to int.
	 */
	public static int getDimen12dip(){
		int dimenId = 0;
		dimenId = ResourceUtils.getIdentifier(QReaderApplication.appContext, "dimen", "dimen_12dip");
		return (int)QReaderApplication.appContext.getResources().getDimension(dimenId);
	}
	
	/**
	 * Same lookup for "dimen_20dip", truncated to int.
	 */
	public static int getDimen20dip(){
		int dimenId = 0;
		dimenId = ResourceUtils.getIdentifier(QReaderApplication.appContext, "dimen", "dimen_20dip");
		return (int)QReaderApplication.appContext.getResources().getDimension(dimenId);
	}
	
	/**
	 * 检测网络类型，-1 表示无可用网络
	 */
	public static int getNetworkType(Context context) {
		// Maps the connection to an int code. A connected active Wi-Fi network gives 6, and a
		// connected mobile one gets a code chosen by its APN name. Any other connected type gives
		// 1. For example, a mobile APN reported as "CMNET" is lowercased to "cmnet" and returns 1,
		// while "3GWAP" returns 7.
		ConnectivityManager connectMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info;

		// getActiveNetworkInfo returns null when there is no default network. That case and any
		// exception from the call, such as a missing network-state permission, both end in -1.
		try {
			info = connectMgr.getActiveNetworkInfo();
			if (info == null) {
				return -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}

		if (info.getState() == NetworkInfo.State.CONNECTED) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				return 6;
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				// The APN comes from getExtraInfo. A null or empty APN cannot be matched, so it
				// falls back to code 1, the same code as "cmnet" and as any unlisted APN.
				String apn = info.getExtraInfo();
				if (TextUtils.isEmpty(apn)) {
					return 1;
				}

				// Lowercasing makes the match case-insensitive, so "UNIWAP" and "uniwap" both
				// return 2.
				apn = apn.toLowerCase();
				if (apn.equals("cmwap")) {
					return 0;
				} else if (apn.equals("cmnet")) {
					return 1;
				} else if (apn.equals("3gwap")) {
					return 7;
				} else if (apn.equals("3gnet")) {
					return 8;
				} else if (apn.equals("uniwap")) {
					return 2;
				} else if (apn.equals("uninet")) {
					return 3;
				} else if (apn.equals("ctwap")) {
					return 4;
				} else if (apn.equals("ctnet")
						|| apn.equals("#777")) {
					return 5;
				} else {
					return 1;
				}
			} else {
				// A connected network that is neither Wi-Fi nor mobile, such as Ethernet, still
				// counts as online and returns 1.
				return 1;
			}
		} else {
			// When the active network is not CONNECTED, every known network is scanned. The first
			// one that is both connected and mobile decides the code, using the same APN table;
			// Wi-Fi entries are skipped here. If nothing qualifies, -1 is returned.
			NetworkInfo[] allNetworkInfo = connectMgr.getAllNetworkInfo();
			if (allNetworkInfo == null) {
				return -1;
			}

			// The method returns from inside the loop on the first match, so later networks are
			// not examined.
			for (int i = 0, count = allNetworkInfo.length; i < count; i++) {
				if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED
						&& allNetworkInfo[i].getType() == ConnectivityManager.TYPE_MOBILE) {
					String apn = allNetworkInfo[i].getExtraInfo();
					if (TextUtils.isEmpty(apn)) {
						return 1;
					}

					apn = apn.toLowerCase();
					if (apn.equals("cmwap")) {
						return 0;
					} else if (apn.equals("cmnet")) {
						return 1;
					} else if (apn.equals("3gwap")) {
						return 7;
					} else if (apn.equals("3gnet")) {
						return 8;
					} else if (apn.equals("uniwap")) {
						return 2;
					} else if (apn.equals("uninet")) {
						return 3;
					} else if (apn.equals("ctwap")) {
						return 4;
					} else if (apn.equals("ctnet")
							|| apn.equals("#777")) {
						return 5;
					} else {
						return 1;
					}
				}
			}
			return -1;
		}
	}
	
	/**
	 * Unwraps a generic type to its erased class. For example, List<String> is a ParameterizedType
	 * whose raw type is List.class, which ends the loop. The loop repeats because getRawType is
	 * declared as returning Type. A type variable, wildcard or generic array is neither a Class
	 * nor a ParameterizedType and raises IllegalArgumentException.
	 */
	public static Class<?> getRawClass(Type type) {  
        while (!(type instanceof Class)) {  
            if (!(type instanceof ParameterizedType)) {  
                throw new IllegalArgumentException("TODO");  
            }  
            type = ((ParameterizedType) type).getRawType();  
        }  
        return (Class<?>) type;  
    }  
	
	/**
	 * Joins the books directory, a subdirectory named after the book id and the file name from
	 * buildFileName. saveChapterProgress stores the result as the last-read chapter file.
	 */
	public static String getBookFilePath(String bookId,String chapId){
		StringBuilder pathBuilder = StringBuilderFactory.of(getBookDir() + bookId);
		pathBuilder.append(File.separator).append(buildFileName(bookId, chapId));
		return pathBuilder.toString();
	}
	
	/**
	 * For bookId "42" and chapId "7" this gives "42_7.txt". Because bookId is a String, the '_'
	 * char is appended as text rather than added as a number.
	 */
	public static String buildFileName(String bookId,String chapId) {
		
		return bookId + '_' + chapId+".txt";
	}
	
	/**
	 * Returns true only when the list object, its chapter list and at least one entry all exist. A
	 * null argument short-circuits to false, so the method does not throw.
	 */
	public static boolean hasChapters(QReaderChapListInfo chapters) {
		return chapters != null && chapters.getChapterinfos() != null
				&& chapters.getChapterinfos().size() != 0;
	}
	
	     /**
	      * Casts to QReaderBaseActivity, so any other Activity type throws ClassCastException. The
	      * dialog says the book has been read to its last page and suggests other books. The
	      * buttons are labelled OK and Cancel, and the last two arguments are passed as null.
	      */
	     public static void showLastPageDialog(final Activity activity){
	     
	     ((QReaderBaseActivity)activity).showWxtsDialog("该书已阅读到最后一页,去看看其它图书吧！", true, "确定", "取消",  null, null);
	     }
	    
	     /**
	      * Shows a short toast through CommonUtils saying this is already the first page.
	      */
	     public static void showFirstPageToast(final Activity activity){
	      CommonUtils.showToast(activity, "已经是第一页", Toast.LENGTH_SHORT);
	     }
	
	/**
	 * Converts a 0–255 brightness to the 0.0–1.0 float that
	 * WindowManager.LayoutParams.screenBrightness expects. A negative argument yields a negative
	 * value, which the window treats as no override. The changed attributes only take effect once
	 * they are set back on the window, which is why setAttributes follows.
	 */
	public static void setScreenBrightness(Activity activity,int brightness)
	{
	        try {
	                 WindowManager.LayoutParams params = activity.getWindow().getAttributes();
	                 // Multiplying by 1/255 maps 255 to 1.0, 128 to about 0.502 and 0 to 0.0.
	                 params.screenBrightness = Float.valueOf(brightness) *  (1f / 255f);
	                 activity.getWindow().setAttributes(params);   
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Every code other than -1 counts as online, including the fallback 1 given to unknown APNs
	 * and to other connected network types.
	 */
	public static boolean isNetworkAvailable(Context context) {
		return getNetworkType(context) != -1;
	}
	
	/**
	 * Performs a GET and returns the response body. It returns null when the network check fails,
	 * when the client gives no result, or when any exception occurs. Each call creates its own
	 * HttpClientHelper and shuts it down in finally, so no client is shared between calls.
	 */
	public static String httpGet(Context context, String url , Map<String,String> headerMap, Map<String,String> params) {
		AppPrefs.logDebug("dalongTest", "http get request url:"+url);
		if(!isNetworkAvailable(context)){
			AppPrefs.logDebug("dalongTest", "net error");
			return null;
		}
		String body = null;
		HttpClientHelper client = null;
		try {
		     // A null header map is replaced with a new one. A non-null map from the caller is
		     // changed in place: the two fixed headers are put into it and remain there after the
		     // call.
		     if(headerMap==null){
		    	 headerMap = new HashMap<String, String>();
		     }
			// Every request carries an "x-ext" header built by CommonUtils.buildLocationParams and
			// a User-Agent set to the package name. These overwrite any values the caller put
			// under the same keys.
			headerMap.put("x-ext", CommonUtils.buildLocationParams());
		    headerMap.put("User-Agent", QReaderApplication.instance.getPackageName());
			client = HttpClientHelper.create(context);
			// "utf-8" is passed to the client as the charset. The body is read only when a result
			// object exists; otherwise body stays null.
			HttpResult result = client.get(context,url, headerMap, params, "utf-8");
			if(result!=null){
				body = result.getBody();
			}
			AppPrefs.logDebug("dalongTest", "http request result:"+body);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// shutdown runs on every path once the client has been created, whether the request
			// succeeded, returned nothing or threw.
			if(client!=null){
				client.shutdown();
			}
		}

		return body;
	}
	
	/**
	 * Same flow as httpGet, but flag is forwarded unchanged to the client's get overload that
	 * takes it.
	 */
	public static String httpGetFlagged(Context context, String url , Map<String,String> headerMap, Map<String,String> params,boolean flag) {
		AppPrefs.logDebug("dalongTest", "http get request url:"+url);
		if(!isNetworkAvailable(context)){
			AppPrefs.logDebug("dalongTest", "net error");
			return null;
		}
		String body = null;
		HttpClientHelper client = null;
		try {
		     if(headerMap==null){
		    	 headerMap = new HashMap<String, String>();
		     }
			headerMap.put("x-ext", CommonUtils.buildLocationParams());
		    headerMap.put("User-Agent", QReaderApplication.instance.getPackageName());
			client = HttpClientHelper.create(context);
			HttpResult result = client.get(context,url, headerMap, params, "utf-8",flag);
			if(result!=null){
				body = result.getBody();
			}
			AppPrefs.logDebug("dalongTest", "http request result:"+body);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(client!=null){
				client.shutdown();
			}
		}

		return body;
	}
	
	/**
	 * Same steps and the same client call as httpGet: network check, the two added headers, a
	 * per-call client, and null on any failure.
	 */
	public static String httpGetSimple(Context context, String url , Map<String,String> headerMap, Map<String,String> params) {
		AppPrefs.logDebug("dalongTest", "http get request url:"+url);
		if(!isNetworkAvailable(context)){
			AppPrefs.logDebug("dalongTest", "net error");
			return null;
		}
		String body = null;
		HttpClientHelper client = null;
		try {
		     if(headerMap==null){
		    	 headerMap = new HashMap<String, String>();
		     }
			headerMap.put("x-ext", CommonUtils.buildLocationParams());
		    headerMap.put("User-Agent", QReaderApplication.instance.getPackageName());
			client = HttpClientHelper.create(context);
			HttpResult result = client.get(context,url, headerMap, params, "utf-8");
			if(result!=null){
				body = result.getBody();
			}
			AppPrefs.logDebug("dalongTest", "http request result:"+body);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(client!=null){
				client.shutdown();
			}
		}

		return body;
	}
	
	/**
	 * POST variant with the same network check and added headers. client.post takes no charset
	 * argument. Returns the response body, or null on any failure.
	 */
	public static String httpPost(Context context, String url , Map<String,String> headerMap, Map<String,String> params) {
		AppPrefs.logDebug("dalongTest", "http post2 request url:"+url);
		if(!isNetworkAvailable(context)){
			AppPrefs.logDebug("dalongTest", "net error");
			return null;
		}
		String body = null;
		HttpClientHelper client = null;
		try {
		     if(headerMap==null){
		    	 headerMap = new HashMap<String, String>();
		     }
			headerMap.put("x-ext", CommonUtils.buildLocationParams());
		    headerMap.put("User-Agent", QReaderApplication.instance.getPackageName());
			client = HttpClientHelper.create(context);
			HttpResult result = client.post(context,url, headerMap, params);
			if(result!=null){
				body = result.getBody();
			}
			AppPrefs.logDebug("dalongTest", "http request2 result:"+body);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(client!=null){
				client.shutdown();
			}
		}

		return body;
	}
	
	/**
	 * Another GET with the same steps as httpGet, including the in-place changes to a
	 * caller-supplied header map.
	 */
	public static String httpGetAlt(Context context, String url , Map<String,String> headerMap, Map<String,String> params) {
		AppPrefs.logDebug("dalongTest", "http get request url:"+url);
		if(!isNetworkAvailable(context)){
			AppPrefs.logDebug("dalongTest", "net error");
			return null;
		}
		String body = null;
		HttpClientHelper client = null;
		try {
		     if(headerMap==null){
		    	 headerMap = new HashMap<String, String>();
		     }
			headerMap.put("x-ext", CommonUtils.buildLocationParams());
		    headerMap.put("User-Agent", QReaderApplication.instance.getPackageName());
			client = HttpClientHelper.create(context);
			HttpResult result = client.get(context,url, headerMap, params, "utf-8");
			if(result!=null){
				body = result.getBody();
			}
			AppPrefs.logDebug("dalongTest", "http request result:"+body);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(client!=null){
				client.shutdown();
			}
		}

		return body;
	}

	/**
	 * Returns the SHA-1 digest of the UTF-8 bytes of value as 40 lowercase hex characters, two per
	 * byte. It returns null for input that StringUtils.isEmpty reports as empty, and also on any
	 * exception.
	 */
	public static String sha1(String value) {
		try {
			if (StringUtils.isEmpty(value)) {
				return null;
			}
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			digest.update(value.getBytes("UTF-8"));
			byte[] bytes = digest.digest();
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < bytes.length; i++) {
				// %02x keeps leading zeros, and for a Byte argument it adds 256 to negative
				// values: byte 10 becomes "0a" and byte -1 becomes "ff".
				String s = String.format("%02x", bytes[i]);
				builder.append(s);
			}
			return builder.toString();
		} catch (Exception exp) {
			return null;
		}
	}
	
	/**
	 * Reads "hreader_font_size". The fallback getDimen20sp() is evaluated on every call, even when
	 * a stored value exists, because Java evaluates arguments before the call.
	 */
	public static int getFontSize(){
		return AppPrefs.getConfigInt("hreader_font_size", getDimen20sp());
	}
	
	/**
	 * Returns the saved text color index, or 0 when none was stored.
	 */
	public static int getTextColorIndex(){
		return AppPrefs.getConfigInt("hreader_text_color_index", 0);
	}
	
	/**
	 * The int chapter id is turned into a string to build the chapter file path. That path is
	 * stored as chap_file_name along with the chapter name and offset. For bookId "42" and chapId
	 * 7 the stored name ends in "42_7.txt".
	 */
	public static void saveChapterProgress(String bookId,int chapId,String chapName,int lastOffSet){
		try {
			String chapFileName = getBookFilePath(bookId,chapId+"");
			insertOrUpdateLastRead(bookId, chapFileName, chapName, chapId, lastOffSet);
		} catch (Exception e) {
		
			e.printStackTrace();
		}
	}
	
	/**
	 * Points at chapterInfo.json inside the book's own directory. loadChapterList reads this file
	 * and deleteBookCache removes it.
	 */
	public static String getChapterInfoPath(String bookId){
		StringBuilder pathBuilder = new StringBuilder().append(getBookDir()).append(bookId);
		return StringBuilderFactory.concat(pathBuilder, File.separator, "chapterInfo.json");
	}
	
	/**
	 * Same file name under getTmpDir(), so each book has a separate chapterInfo.json in the temp
	 * tree. deleteBookCache removes both copies.
	 */
	public static String getChapterInfoTmpPath(String bookId){
		StringBuilder pathBuilder = new StringBuilder().append(getTmpDir()).append(bookId);
		return StringBuilderFactory.concat(pathBuilder, File.separator, "chapterInfo.json");
	}
	
	/**
	 * Each directory helper returns a path that ends with a slash, so callers append a book id or
	 * file name directly.
	 */
	public static String getBookDir(){
		return Environment.getExternalStorageDirectory() + "/qfreader/books/";
	}
	
	public static String getCoverDir(){
		return Environment.getExternalStorageDirectory() + "/qfreader/cover/";
	}
	
	public static String getTmpDir(){
		return Environment.getExternalStorageDirectory() + "/qfreader/tmp/";
	}
	
	public static String getFontDir(){
		return Environment.getExternalStorageDirectory() + "/qfreader/font/";
	}
	
	public static String getFontTempDir(){
		return Environment.getExternalStorageDirectory() + "/qfreader/font/temp/";
	}

	/**
	 * Unlike the other directories, this one sits directly under the external storage root,
	 * outside the qfreader directory.
	 */
	public static String getPayDir(){
		return Environment.getExternalStorageDirectory() + "/qfpaywl/";
	}

	/**
	 * The profile fields come from a "baseInfo" object, while the VIP, gift, balance and keyexr
	 * fields sit at the top level beside it. Returns null for an empty body, for a body without
	 * "baseInfo" and for invalid JSON. Absent keys take defaults, so a missing "age" becomes 18
	 * and a missing "vipGiftAmount" becomes 200.
	 */
	public static QReaderUserInfo parseUserBaseInfo(String body){
		if(TextUtils.isEmpty(body)){
			return null;
		}
		QReaderUserInfo userInfo = null;
		try {
			JSONObject jsonObj = new JSONObject(body);
			JSONObject baseInfoObj = jsonObj.optJSONObject("baseInfo");
			if(baseInfoObj!=null){
				 userInfo = new QReaderUserInfo();
					userInfo.mUserId = baseInfoObj.optString("userId", "");
					userInfo.mStatus = baseInfoObj.optInt("status", 0);
					userInfo.mUserName = baseInfoObj.optString("user_name", "");
					userInfo.mUserPwd = baseInfoObj.optString("user_pwd", "");
					userInfo.mHeadUrl = baseInfoObj.optString("header_url", "");
					userInfo.mGender = baseInfoObj.optInt("gender", 0);
					userInfo.mAge = baseInfoObj.optInt("age", 18);
					userInfo.mPhone = baseInfoObj.optString("bindPhone", "");
					userInfo.mEmail = baseInfoObj.optString("email", "");
					userInfo.mQQ = baseInfoObj.optString("qq", "");
					userInfo.mWChat = baseInfoObj.optString("wchat", "");
					userInfo.mCreateTime = baseInfoObj.optString("createTime", "");
					
				
					// From here on, values are read from the outer object, not from baseInfo, so a
					// key such as "balance" placed inside baseInfo is ignored.
					userInfo.mIsVIP = jsonObj.optInt("isOpenVip", 0);
					userInfo.mUserLevel = jsonObj.optInt("isOld", 0);
					userInfo.mVipExpireDate = jsonObj.optString("vipExpireTime", "");
					userInfo.mVipRemainDate = jsonObj.optInt("vip_remaindate", 0);
					userInfo.mIsLQJB = jsonObj.optInt("canReceiveVipGift", 0);
					userInfo.mLQNum = jsonObj.optInt("vipGiftAmount", 200);
					userInfo.mLastLQTime = jsonObj.optString("lastVipGiftReceiveTime", "");
					userInfo.mGoldCoin1 = jsonObj.optInt("balance", 0);
					userInfo.mGoldCoin2 = jsonObj.optInt("goldcoin2", 0);
					
					userInfo.mKeyExR1 = jsonObj.optString("keyexr1", "");
					userInfo.mKeyExR2 = jsonObj.optString("keyexr2", "");
					userInfo.mKeyExR3 = jsonObj.optString("keyexr3", "");
					userInfo.mKeyExR4 = jsonObj.optString("keyexr4", "");
					userInfo.mKeyExR5 = jsonObj.optString("keyexr5", "");
					userInfo.mKeyExR6 = jsonObj.optString("keyexr6", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userInfo;
	}
	
	/**
	 * Here the profile sits at userInfo.baseInfo and the account fields sit in userInfo. A
	 * non-empty top-level access_key is saved through AppPrefs.putDefaultString before the user
	 * object is checked, so it is stored even when the result is null.
	 */
	public static  QReaderUserInfo parseUserInfo(String body){
		if(TextUtils.isEmpty(body)){
			return null;
		}
		QReaderUserInfo userInfo = null;
		try {
			JSONObject jsonObj = new JSONObject(body);
			JSONObject userInfoObj = jsonObj.optJSONObject("userInfo");
			String accessKey = jsonObj.optString("access_key", "");
			if(!TextUtils.isEmpty(accessKey)){
				AppPrefs.putDefaultString("access_key", accessKey);
			}
			if(userInfoObj!=null){
				JSONObject baseInfoObj = userInfoObj.optJSONObject("baseInfo");
				if(baseInfoObj!=null){
					 userInfo = new QReaderUserInfo();
						userInfo.mUserId = baseInfoObj.optString("userId", "");
						userInfo.mStatus = baseInfoObj.optInt("status", 0);
						userInfo.mUserName = baseInfoObj.optString("user_name", "");
						userInfo.mUserPwd = baseInfoObj.optString("user_pwd", "");
						userInfo.mHeadUrl = baseInfoObj.optString("header_url", "");
						userInfo.mGender = baseInfoObj.optInt("gender", 0);
						userInfo.mAge = baseInfoObj.optInt("age", 18);
						userInfo.mPhone = baseInfoObj.optString("bindPhone", "");
						userInfo.mEmail = baseInfoObj.optString("email", "");
						userInfo.mQQ = baseInfoObj.optString("qq", "");
						userInfo.mWChat = baseInfoObj.optString("wchat", "");
						userInfo.mCreateTime = baseInfoObj.optString("createTime", "");
						
					
						userInfo.mIsVIP = userInfoObj.optInt("isOpenVip", 0);
						userInfo.mUserLevel = userInfoObj.optInt("isOld", 0);
						userInfo.mVipExpireDate = userInfoObj.optString("vipExpireTime", "");
						// These two keys come from the outer object, unlike the neighbouring
						// fields, which come from userInfo.
						userInfo.mVipRemainDate = jsonObj.optInt("vip_remaindate", 0);
						userInfo.mIsLQJB = jsonObj.optInt("canReceiveVipGift", 0);
						userInfo.mLQNum = userInfoObj.optInt("vipGiftAmount", 200);
						userInfo.mLastLQTime = userInfoObj.optString("lastVipGiftReceiveTime", "");
						userInfo.mGoldCoin1 = userInfoObj.optInt("balance", 0);
						userInfo.mGoldCoin2 = userInfoObj.optInt("goldcoin2", 0);
						
						userInfo.mKeyExR1 = userInfoObj.optString("keyexr1", "");
						userInfo.mKeyExR2 = userInfoObj.optString("keyexr2", "");
						userInfo.mKeyExR3 =userInfoObj.optString("keyexr3", "");
						userInfo.mKeyExR4 = userInfoObj.optString("keyexr4", "");
						userInfo.mKeyExR5 = userInfoObj.optString("keyexr5", "");
						userInfo.mKeyExR6 = userInfoObj.optString("keyexr6", "");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userInfo;
	}
	
	
	/**
	 * Parses the "chapterinfo" array. An empty body gives null, a missing or empty array gives a
	 * new object with no chapter list set, and a parse failure gives null. Missing keys default to
	 * id 1, words 0, price 0, is_vip 1 and title "". For example, [{"id":3,"title":"A"}] yields
	 * one chapter with id 3, VIP flag 1 and name "A".
	 */
	public static  QReaderChapListInfo parseChapterList(String body){
		if(TextUtils.isEmpty(body)){
			return null;
		}
		QReaderChapListInfo chapterListInfo = null;
		try {
			JSONObject jsonObj = new JSONObject(body);
			JSONArray chapterListArray = jsonObj.optJSONArray("chapterinfo");
			if(chapterListArray!=null&&chapterListArray.length()!=0){
				chapterListInfo = new QReaderChapListInfo();
				ArrayList<QReaderChapInfo> chapters = new ArrayList<QReaderChapInfo>();
				for(int i = 0;i<chapterListArray.length();i++){
					// optJSONObject returns null for an element that is not an object. The next
					// optInt then throws, the catch sets the result to null, and the whole list is
					// dropped rather than just that entry.
					JSONObject chapObj = chapterListArray.optJSONObject(i);
					int chapId = chapObj.optInt("id",1);
					int words = chapObj.optInt("words",0);
					int price =chapObj.optInt("price",0);
					int isVIP = chapObj.optInt("is_vip",1);
					String name =chapObj.optString("title","");
					QReaderChapInfo chapter = new QReaderChapInfo();
					chapter.setChapId(chapId);
					chapter.setWords(words);
					chapter.setPrice(price);
					chapter.setChapName(name);
					chapter.setIsVIP(isVIP);
					chapters.add(chapter);
				}
				chapterListInfo.setChapterinfos(chapters);
			}else{
				chapterListInfo = new QReaderChapListInfo();
			}
		} catch (Exception e) {
			e.printStackTrace();
			chapterListInfo = null;
		}
		return chapterListInfo;
	}
	
	/**
	 * Reads the cached chapterInfo.json with the platform default charset and parses it with
	 * parseChapterList. Returns null when the file is missing or unreadable, when reading throws,
	 * or when parsing yields null.
	 */
	public static  QReaderChapListInfo loadChapterList(String bookId){
		String chapterListPath = getChapterInfoPath(bookId);
		File chapterListFile = new File(chapterListPath);
		if(!(chapterListFile.exists()&&chapterListFile.canRead())){
			return null;
		}
		FileInputStream input = null;
		InputStreamReader reader = null;
		String data;
		try {
			input = new FileInputStream(chapterListFile);
			reader = new InputStreamReader(input);
			data = CommonUtils.readAll(reader);
			// The return inside try still runs the finally block first, so the streams are closed
			// before the parsed list reaches the caller.
			return parseChapterList(data);
		} catch (Exception e) {
			e.printStackTrace();
			
		}finally{
			try {
				if(input!=null){
					input.close();
				}
				if(reader!=null){
					reader.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}

		return null;
	
	}
	/**
	 * Deletes both chapterInfo.json copies through CommonUtils.deleteFileQuietly. Chapter .txt
	 * files and database rows are left as they are.
	 */
	public static  void deleteBookCache(String bookId){
		try {
			String chapterListPath = getChapterInfoPath(bookId);
			String chapterListPathTmp = getChapterInfoTmpPath(bookId);
			CommonUtils.deleteFileQuietly(chapterListPath);
			CommonUtils.deleteFileQuietly(chapterListPathTmp);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	  
	/**
	 * Keeps the last-read row for a book in book_lastread. queryLastRead decides whether to insert
	 * or update, and the same six columns are written either way, with up_time set to the current
	 * time in milliseconds. The update matches on book_id. The insert row id (-1 on failure) or
	 * the update count is only logged.
	 */
	public static void insertOrUpdateLastRead(String bookId, String chapFileName, String chapName, int chapId, int lastOffSet){
		try {
			SQLiteDatabase db = QReaderApplication.dbHelper.getDatabase();
			String whereClause = null;
			ContentValues values = new ContentValues();
			String result;
			if(queryLastRead(bookId)==null){
				values.put("book_id", bookId);
				values.put("chap_file_name", chapFileName);
				values.put("chap_name", chapName);
				values.put("chapter_id", chapId);
				values.put("last_offset", lastOffSet);
				values.put("up_time", System.currentTimeMillis());
				long res = db.insert("book_lastread", null, values);
				result = "insert booklastRead:"+res;
			}else{
				whereClause = "book_id=?";
				values.put("book_id", bookId);
				values.put("chap_file_name", chapFileName);
				values.put("chap_name",chapName);
				values.put("chapter_id", chapId);
				values.put("last_offset", lastOffSet);
				values.put("up_time", System.currentTimeMillis());
				int updated =db.update("book_lastread", values, whereClause, new String[]{bookId});
				result = "insertOrUpdate lastreadtable:"+updated;
			}
			AppPrefs.logDebug("dalongTest", result );
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Copies every field of newBook into a new book row, including hasupdate, lastopentime,
	 * addtime and all six exr columns. A null book is ignored. No existence check is made, so a
	 * second insert for the same bookid is subject only to the table's constraints. A failed
	 * insert returns -1, which is only logged.
	 */
	public static  void insertBook(QReaderBookInfo newBook){
		if(newBook==null){
			return;
		}
		try {
			SQLiteDatabase db = QReaderApplication.dbHelper.getDatabase();
			ContentValues values = new ContentValues();
			values.put("bookid", newBook.mBookId);
			values.put("bookname", newBook.mBookName);
			values.put("author", newBook.mBookAuthor);
			values.put("bookpublish", newBook.mBookPublish);
			values.put("describe", newBook.mBookDes);
			values.put("bookpath", newBook.mBookPath);
			values.put("coverpath", newBook.mCoverPath);
			values.put("coverurl", newBook.mCoverURL);
			values.put("chapurl", newBook.mChapURL);
			values.put("booktype", newBook.mBookType);
			values.put("booktype2", newBook.mBookType2);
			values.put("booktype3", newBook.mBookType3);
			values.put("filetype", newBook.mFileType);
			values.put("hasupdate", newBook.mHasUpdate);
			values.put("finshflag", newBook.mFinshFlag);
			values.put("lastopentime", newBook.mLastOpenTime);
			values.put("addtime", newBook.mAddTime);
			values.put("words",newBook.mWords);
			values.put("chapidlast",newBook.mChapIdlast);
			values.put("exr1", newBook.mExtR1);
			values.put("exr2", newBook.mExtR2);
			values.put("exr3", newBook.mExtR3);
			values.put("exr4", newBook.mExtR4);
			values.put("exr5", newBook.mExtR5);
			values.put("exr6", newBook.mExtR6);

			long res = db.insert("book", null, values);
			AppPrefs.logDebug("dalongTest", "insert booktable result:"+res);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Updates the row whose bookid matches newBook.mBookId, converted to text. Only some columns
	 * are written: hasupdate, lastopentime, addtime, exr4, exr5 and exr6 keep their stored values.
	 * Zero updated rows is only logged.
	 */
	public static  void updateBook(QReaderBookInfo newBook){
		if(newBook==null){
			return;
		}
		try {
			String bookId = newBook.mBookId+"";
			String whereClause = "bookid=?";
			SQLiteDatabase db = QReaderApplication.dbHelper.getDatabase();
			ContentValues values = new ContentValues();
			values.put("bookid", newBook.mBookId);
			values.put("bookname", newBook.mBookName);
			values.put("author", newBook.mBookAuthor);
			values.put("bookpublish", newBook.mBookPublish);
			values.put("describe", newBook.mBookDes);
			values.put("bookpath", newBook.mBookPath);
			values.put("coverpath", newBook.mCoverPath);
			values.put("coverurl", newBook.mCoverURL);
			values.put("chapurl", newBook.mChapURL);
			values.put("booktype", newBook.mBookType);
			values.put("booktype2", newBook.mBookType2);
			values.put("booktype3", newBook.mBookType3);
			values.put("filetype", newBook.mFileType);
			values.put("finshflag", newBook.mFinshFlag);
			values.put("words", newBook.mWords);
			values.put("chapidlast", newBook.mChapIdlast);
			values.put("exr1", newBook.mExtR1);
			values.put("exr2", newBook.mExtR2);
			values.put("exr3", newBook.mExtR3);
			int updated = db.update("book", values, whereClause, new String[]{bookId});
			AppPrefs.logDebug("dalongTest", "Update booktable result:"+updated);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes only the fields that carry data: hasupdate when above 0, chapidlast when not 0, and
	 * exr1 and exr2 when the last chapter name and update time are not empty. chekUpInfo must not
	 * be null; its getters are called unconditionally, and the resulting exception is caught, so
	 * nothing is written.
	 */
	public static  void updateHasUpdate(String bookId,int hasUpdate,QReaderCheckUpInfo chekUpInfo){
		try {
			SQLiteDatabase db = QReaderApplication.dbHelper.getDatabase();
			String whereClause = "bookid=?";
			ContentValues values = new ContentValues();
			if(hasUpdate>0){
				values.put("hasupdate", hasUpdate);
			}
			if(chekUpInfo.getChapterIdLast()!=0){
				values.put("chapidlast", chekUpInfo.getChapterIdLast());
			}
			if(!TextUtils.isEmpty(chekUpInfo.getChapterNameLast())){
				values.put("exr1", chekUpInfo.getChapterNameLast());
			}
			if(!TextUtils.isEmpty(chekUpInfo.getUpdateTime())){
				values.put("exr2", chekUpInfo.getUpdateTime());
			}
			// If no condition held, values is empty. SQLiteDatabase.update rejects empty values
			// with IllegalArgumentException, which the catch prints, and the row stays unchanged.
			int updated = db.update("book", values, whereClause, new String[]{bookId});
			AppPrefs.logDebug("dalongTest", "updateHasUP result:"+updated);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	  
	/**
	 * Returns true for primitive classes (isPrimitive also reports void.class), String, the eight
	 * wrapper classes and Void. Anything else gives false. A null argument throws
	 * NullPointerException at the first check.
	 */
	public static boolean isSimpleType(Class<?> clazz){
		   if(clazz.isPrimitive()){
		    return true;
		   }
		   if(clazz.equals(String.class)){
		    return true;
		   }
		   if(clazz.equals(Integer.class)){
		    return true;
		   }
		   if(clazz.equals(Long.class)){
		    return true;
		   }
		   if(clazz.equals(Double.class)){
		    return true;
		   }
		   if(clazz.equals(Float.class)){
		    return true;
		   }
		   if(clazz.equals(Boolean.class)){
		    return true;
		   }
		   if(clazz.equals(Short.class)){
		    return true;
		   }
		   if(clazz.equals(Character.class)){
		    return true;
		   }
		   if(clazz.equals(Byte.class)){
		    return true;
		   }
		   if(clazz.equals(Void.class)){
		    return true;
		   }
		   return false;
		  }
	
/**
 * Maps the first book row with a matching bookid into a QReaderBookInfo, or returns null when none
 * matches. On an exception, whatever was already assigned to book is returned, so a failure after
 * construction yields a partly filled object.
 */
public static QReaderBookInfo queryBook(String bookId) {
		
		SQLiteDatabase db = QReaderApplication.dbHelper.getDatabase();
		Cursor c = null;
		QReaderBookInfo book = null;
		try {
			c = db.query("book",
					null, "bookid=?", new String[]{bookId}, null,
					null, null);
			// Only the first row is read, even if several rows share the bookid.
			if (c != null && c.getCount() > 0) {
				if (c.moveToNext()) {
					book = new QReaderBookInfo();
					// getColumnIndex returns -1 for a column the table lacks, and reading index -1
					// throws, which ends the mapping at that column.
					book.mId = c.getLong(c.getColumnIndex("_id"));
					book.mBookId = c.getString(c.getColumnIndex("bookid"));
					book.mBookName = c.getString(c.getColumnIndex("bookname"));
					book.mBookAuthor = c.getString(c
							.getColumnIndex("author"));
					book.mBookPublish = c.getString(c.getColumnIndex("bookpublish"));
					book.mBookDes = c.getString(c.getColumnIndex("describe"));
					book.mBookPath = c.getString(c.getColumnIndex("bookpath"));
					book.mCoverPath = c.getString(c.getColumnIndex("coverpath"));
					book.mCoverURL = c.getString(c.getColumnIndex("coverurl"));
					book.mChapURL = c.getString(c.getColumnIndex("chapurl"));
					book.mBookType = c.getInt(c.getColumnIndex("booktype"));
					book.mBookType2 = c.getString(c
							.getColumnIndex("booktype2"));
					book.mBookType3 = c.getString(c
							.getColumnIndex("booktype3"));
					book.mFileType = c.getInt(c.getColumnIndex("filetype"));
					book.mFinshFlag = c.getInt(c.getColumnIndex("finshflag"));
					book.mHasUpdate = c.getInt(c.getColumnIndex("hasupdate"));
					book.mLastOpenTime = c.getLong(c.getColumnIndex("lastopentime"));
					book.mAddTime = c.getLong(c.getColumnIndex("addtime"));
					book.mWords = c.getLong(c.getColumnIndex("words"));
					book.mChapIdlast =c.getInt(c.getColumnIndex("chapidlast"));
					book.mExtR1 =c.getString(c.getColumnIndex("exr1"));
					book.mExtR2 = c.getString(c.getColumnIndex("exr2"));
					book.mExtR3 = c.getString(c.getColumnIndex("exr3"));
					book.mExtR4 = c.getString(c.getColumnIndex("exr4"));
					book.mExtR5 = c.getString(c.getColumnIndex("exr5"));
					book.mExtR6 = c.getString(c.getColumnIndex("exr6"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
					try {
						c.close();
					} catch (Exception e) {
						
						e.printStackTrace();
					}
			}
	
		}
		return book;

	}
	
/**
 * Loads the row that insertOrUpdateLastRead relies on to choose between insert and update. Returns
 * null when no row exists or when an exception occurs before the object is created.
 */
public static QReaderBookLastRead queryLastRead(String bookId) {
		
		SQLiteDatabase db = QReaderApplication.dbHelper.getDatabase();
		Cursor c = null;
		QReaderBookLastRead lastRead = null;
		try {
			c = db.query("book_lastread",
					null, "book_id=?", new String[]{bookId}, null,
					null, null);
			if (c != null && c.getCount() > 0) {
				if (c.moveToNext()) {
					lastRead = new QReaderBookLastRead();
					lastRead.mBookId = c.getInt(c.getColumnIndex("book_id"));
					lastRead.mChapId = c.getInt(c.getColumnIndex("chapter_id"));
					lastRead.mChapName = c.getString(c.getColumnIndex("chap_name"));
					lastRead.mChapFileName = c.getString(c
							.getColumnIndex("chap_file_name"));
					lastRead.mLastOffSet = c.getInt(c.getColumnIndex("last_offset"));
					lastRead.mUpTime = c.getLong(c.getColumnIndex("up_time"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
					try {
						c.close();
					} catch (Exception e) {
						
						e.printStackTrace();
					}
			}
	
		}
		return lastRead;
}

/**
 * Reads the first user_info row whose user_id matches. Unlike queryBook, the catch resets the
 * result to null, so any failure returns null. The column names differ from the JSON keys in
 * parseUserInfo, for example user_status and user_url instead of status and header_url.
 */
public static QReaderUserInfo queryUserInfo(String userId){
	SQLiteDatabase db = QReaderApplication.dbHelper.getDatabase();
	Cursor c = null;
	QReaderUserInfo userInfo  = null;
	try {
		c = db.query("user_info",
				null, "user_id=?", new String[]{userId}, null,
				null, null);
		if (c != null && c.getCount() > 0) {
			if (c.moveToNext()) {
				userInfo = new QReaderUserInfo();
				userInfo.mUserId = c.getString(c.getColumnIndex("user_id"));
				userInfo.mStatus = c.getInt(c.getColumnIndex("user_status"));
				userInfo.mUserName = c.getString(c.getColumnIndex("user_name"));
				userInfo.mUserPwd = c.getString(c
						.getColumnIndex("user_pwd"));
				userInfo.mHeadUrl = c.getString(c.getColumnIndex("user_url"));
				userInfo.mGender = c.getInt(c.getColumnIndex("gender"));
				userInfo.mAge = c.getInt(c.getColumnIndex("age"));
				userInfo.mUserLevel = c.getInt(c.getColumnIndex("user_level"));
				userInfo.mPhone = c.getString(c.getColumnIndex("phone"));
				userInfo.mEmail = c.getString(c.getColumnIndex("email"));
				userInfo.mQQ = c.getString(c.getColumnIndex("qq"));
				userInfo.mWChat = c.getString(c.getColumnIndex("wchat"));
				userInfo.mIsVIP = c.getInt(c.getColumnIndex("isvip"));
				userInfo.mVipExpireDate = c.getString(c
						.getColumnIndex("vip_expire_date"));
				userInfo.mVipRemainDate = c.getInt(c.getColumnIndex("vip_remain_date"));
				userInfo.mGoldCoin1 = c.getInt(c.getColumnIndex("goldcoin1"));
				userInfo.mGoldCoin2 = c.getInt(c.getColumnIndex("goldcoin2"));
				userInfo.mIsLQJB = c.getInt(c.getColumnIndex("is_lqjb"));
				userInfo.mLQNum = c.getInt(c.getColumnIndex("lqjb_num"));
				userInfo.mCreateTime = c.getString(c.getColumnIndex("create_time"));
				userInfo.mAddTime = c.getString(c.getColumnIndex("add_time"));
				userInfo.mUpdateTime =c.getString(c.getColumnIndex("update_time"));
				userInfo.mKeyExR1 = c.getString(c.getColumnIndex("exr1"));
				userInfo.mKeyExR2 = c.getString(c.getColumnIndex("exr2"));
				userInfo.mKeyExR3 = c.getString(c.getColumnIndex("exr3"));
				userInfo.mKeyExR4 = c.getString(c.getColumnIndex("exr4"));
				userInfo.mKeyExR5 = c.getString(c.getColumnIndex("exr5"));
				userInfo.mKeyExR6 = c.getString(c.getColumnIndex("exr6"));
			}
		}
	} catch (Exception e) {
		e.printStackTrace();
		userInfo = null;
	} finally {
		if (c != null) {
				try {
					c.close();
				} catch (Exception e) {
					
					e.printStackTrace();
				}
		}

	}
	return userInfo;
}

/**
 * Same mapping as queryUserInfo but with no selection, so it returns the first row of user_info,
 * or null for an empty table. Without an ORDER BY, SQLite does not guarantee which row comes
 * first.
 */
public static QReaderUserInfo queryAnyUser(){
	SQLiteDatabase db = QReaderApplication.dbHelper.getDatabase();
	Cursor c = null;
	QReaderUserInfo userInfo  = null;
	try {
		c = db.query("user_info",
				null,null, null, null,
				null, null);
		if (c != null && c.getCount() > 0) {
			if (c.moveToNext()) {
				userInfo = new QReaderUserInfo();
				userInfo.mUserId = c.getString(c.getColumnIndex("user_id"));
				userInfo.mStatus = c.getInt(c.getColumnIndex("user_status"));
				userInfo.mUserName = c.getString(c.getColumnIndex("user_name"));
				userInfo.mUserPwd = c.getString(c
						.getColumnIndex("user_pwd"));
				userInfo.mHeadUrl = c.getString(c.getColumnIndex("user_url"));
				userInfo.mGender = c.getInt(c.getColumnIndex("gender"));
				userInfo.mAge = c.getInt(c.getColumnIndex("age"));
				userInfo.mUserLevel = c.getInt(c.getColumnIndex("user_level"));
				userInfo.mPhone = c.getString(c.getColumnIndex("phone"));
				userInfo.mEmail = c.getString(c.getColumnIndex("email"));
				userInfo.mQQ = c.getString(c.getColumnIndex("qq"));
				userInfo.mWChat = c.getString(c.getColumnIndex("wchat"));
				userInfo.mIsVIP = c.getInt(c.getColumnIndex("isvip"));
				userInfo.mVipExpireDate = c.getString(c
						.getColumnIndex("vip_expire_date"));
				userInfo.mVipRemainDate = c.getInt(c.getColumnIndex("vip_remain_date"));
				userInfo.mGoldCoin1 = c.getInt(c.getColumnIndex("goldcoin1"));
				userInfo.mGoldCoin2 = c.getInt(c.getColumnIndex("goldcoin2"));
				userInfo.mIsLQJB = c.getInt(c.getColumnIndex("is_lqjb"));
				userInfo.mLQNum = c.getInt(c.getColumnIndex("lqjb_num"));
				userInfo.mCreateTime = c.getString(c.getColumnIndex("create_time"));
				userInfo.mAddTime = c.getString(c.getColumnIndex("add_time"));
				userInfo.mUpdateTime =c.getString(c.getColumnIndex("update_time"));
				userInfo.mKeyExR1 = c.getString(c.getColumnIndex("exr1"));
				userInfo.mKeyExR2 = c.getString(c.getColumnIndex("exr2"));
				userInfo.mKeyExR3 = c.getString(c.getColumnIndex("exr3"));
				userInfo.mKeyExR4 = c.getString(c.getColumnIndex("exr4"));
				userInfo.mKeyExR5 = c.getString(c.getColumnIndex("exr5"));
				userInfo.mKeyExR6 = c.getString(c.getColumnIndex("exr6"));
			}
		}
	} catch (Exception e) {
		e.printStackTrace();
		userInfo = null;
	} finally {
		if (c != null) {
				try {
					c.close();
				} catch (Exception e) {
					
					e.printStackTrace();
				}
		}

	}
	return userInfo;
}

}
