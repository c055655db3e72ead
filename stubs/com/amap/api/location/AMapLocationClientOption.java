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

    /** GPS first. */
    public void a(boolean gpsFirst) {
    }

    /** HTTP time-out in ms. */
    public void a(long timeout) {
    }

    /** Interval in ms. */
    public void b(long interval) {
    }

    /** Location cache. */
    public void b(boolean cache) {
    }

    /** Needs the address. */
    public void c(boolean needAddress) {
    }

    /** Once only. */
    public void d(boolean once) {
    }

    /** Once, the latest. */
    public void e(boolean latest) {
    }

    /** Sensors. */
    public void f(boolean sensors) {
    }

    /** Wi-Fi scan. */
    public void g(boolean scan) {
    }
}
