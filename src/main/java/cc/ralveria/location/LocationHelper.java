/*
 * Makes one shared helper that runs a single AMap location request. When the request succeeds, it
 * saves the longitude, latitude, province and city as default string preferences for other code to
 * read. startLocation builds the client and its options on first use, attaches a new listener and
 * starts the request. The result arrives later in the inner listener. stopLocation destroys the
 * client and clears both fields, so the next startLocation rebuilds everything. A failed result is
 * only logged, and values stored earlier stay in place.
 */
package cc.ralveria.location;

import android.content.Context;

import cc.ralveria.reader.app.AppPrefs;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationHelper {
    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private static volatile LocationHelper instance;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption clientOption = null;

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two racing threads from each creating an instance.
     */
    public static LocationHelper getInstance() {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
            }
        }
        return instance;
    }

    public void startLocation(Context context) {
        AppPrefs.logDebug("locTrace", "getLocationInfo");
        // The application context is used, so the client does not keep a reference to the caller's
        // activity or other short-lived context.
        if (locationClient == null)
            locationClient = new AMapLocationClient(context.getApplicationContext());
        // Options are built once for each client lifetime. stopLocation nulls them, so the next
        // start builds them again with these same settings.
        if (clientOption == null) {
            clientOption = new AMapLocationClientOption();
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            clientOption.setGpsFirst(false);
            clientOption.setHttpTimeOut(30 * 1000);
            clientOption.setInterval(2000);
            clientOption.setNeedAddress(true);
            // One-shot mode: the client delivers a single result for this request instead of
            // repeating at the 2000 ms interval set above.
            clientOption.setOnceLocation(true);
            clientOption.setOnceLocationLatest(false);
            // This setter is static, so the protocol choice applies to the whole process and not
            // only to this option object.
            AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
            clientOption.setSensorEnable(false);
            clientOption.setWifiScan(true);
            clientOption.setLocationCacheEnable(true);
        }
        locationClient.setLocationOption(clientOption);
        // The listener is attached before startLocation, so the callback has a receiver when the
        // result arrives.
        locationClient.setLocationListener(new LocationListener());
        locationClient.startLocation();
    }

    public void stopLocation() {
        if (locationClient != null) {
            try {
                // Both fields are nulled only if onDestroy returns normally. If it throws, they
                // stay set and a later startLocation reuses the same client.
                locationClient.onDestroy();
                locationClient = null;
                clientOption = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the delivered location and writes preferences or logs. It touches no state of the
     * helper itself.
     */
    private class LocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // A null location is ignored, with nothing logged or stored.
            if (location != null) {
                String longitude;
                String latitude;
                String province;
                String city;
                String address;
                String errorInfo;
                // Error code 0 is the only success path. Any other code falls to the else branch,
                // which only logs the error text and detail.
                int errorCode = location.getErrorCode();
                AppPrefs.logDebug("locTrace", "errorCode:" + errorCode);
                if (errorCode == 0) {
                    int locationType = location.getLocationType();
                    double dbLongitude = location.getLongitude();
                    // Concatenating with "" gives Double.toString form, for example 116.397
                    // becomes "116.397". The value is kept as text because the preference store
                    // takes strings.
                    longitude = "" + dbLongitude;
                    double dbLatitude = location.getLatitude();
                    latitude = "" + dbLatitude;
                    float accuracy = location.getAccuracy();
                    province = location.getProvince();
                    city = location.getCity();
                    long time = location.getTime();
                    String district = location.getDistrict();
                    address = location.getAddress();

                    AppPrefs.logDebug("devTrace", "set longitude--:" + longitude);
                    // Only longitude, latitude, province and city are saved. Accuracy, time,
                    // district and address are only logged.
                    AppPrefs.putDefaultString("qr_longitude_key", longitude);
                    AppPrefs.logDebug("devTrace", "set latitude--:" + latitude);
                    AppPrefs.putDefaultString("qr_latitude_key", latitude);
                    AppPrefs.logDebug("devTrace", "set province--:" + province);
                    AppPrefs.putDefaultString("qr_province_key", province);
                    AppPrefs.logDebug("devTrace", "set city--:" + city);
                    AppPrefs.putDefaultString("qr_city_key", city);

                    AppPrefs.logDebug("locTrace", "locationType:" + locationType);
                    AppPrefs.logDebug("locTrace", "longitude:" + longitude);
                    AppPrefs.logDebug("locTrace", "latitude:" + latitude);
                    AppPrefs.logDebug("locTrace", "accuracy:" + accuracy);
                    AppPrefs.logDebug("locTrace", "province:" + province);
                    AppPrefs.logDebug("locTrace", "city:" + city);
                    AppPrefs.logDebug("locTrace", "time:" + time);
                    AppPrefs.logDebug("locTrace", "district:" + district);
                    AppPrefs.logDebug("locTrace", "address:" + address);
                } else {
                    // On failure the qr_* preferences keep whatever values an earlier successful
                    // fix wrote.
                    errorInfo = location.getErrorInfo();
                    String errorDetail = location.getLocationDetail();
                    AppPrefs.logDebug("locTrace", "errorInfo:" + errorInfo);
                    AppPrefs.logDebug("locTrace", "locationDetail:" + errorDetail);
                }
            }
        }
    }
}
