// Stand-in for AMap's location SDK (a device service): receives the fix that AMapLocationClient reports.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
