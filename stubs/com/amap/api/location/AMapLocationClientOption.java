// Stand-in for AMap's location SDK (a device service): the options the app sets; the stand-in reports one fix.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    public enum AMapLocationProtocol { HTTP, HTTPS }

    private static AMapLocationProtocol protocol = AMapLocationProtocol.HTTP;
    AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;

    public void setLocationMode(AMapLocationMode mode) {
        this.mode = mode;
    }

    public static void setLocationProtocol(AMapLocationProtocol value) {
        protocol = value;
    }

    public void setGpsFirst(boolean gpsFirst) {
    }

    /** HTTP time-out in ms. */
    public void setHttpTimeOut(long timeout) {
    }

    /** Interval in ms. */
    public void setInterval(long interval) {
    }

    public void setLocationCacheEnable(boolean cache) {
    }

    public void setNeedAddress(boolean needAddress) {
    }

    public void setOnceLocation(boolean once) {
    }

    public void setOnceLocationLatest(boolean latest) {
    }

    public void setSensorEnable(boolean sensors) {
    }

    public void setWifiScan(boolean scan) {
    }
}
