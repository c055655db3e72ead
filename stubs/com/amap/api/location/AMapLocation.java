// Stand-in for AMap's location SDK (a device service): one fix, or an error code when there is none.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final int errorCode;
    private final String errorInfo;
    String province = "";
    String city = "";
    String district = "";
    String address = "";

    AMapLocation(Location fix) {
        super(fix);
        this.errorCode = 0;
        this.errorInfo = "";
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    /** Error code, 0 for a fix. */
    public int j() {
        return errorCode;
    }

    /** Error text. */
    public String k() {
        return errorInfo;
    }

    /** Error detail. */
    public String m() {
        return errorInfo;
    }

    /** Location type: 1 for a GPS fix, 5 for any other provider. */
    public int n() {
        return "gps".equals(getProvider()) ? 1 : 5;
    }

    public String p() {
        return province;
    }

    public String e() {
        return city;
    }

    public String i() {
        return district;
    }

    public String b() {
        return address;
    }
}
