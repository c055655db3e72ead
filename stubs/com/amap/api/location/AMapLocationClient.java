// Stand-in for AMap's location SDK (a device service): reports the platform LocationManager's last known fix
// (with the place from the platform Geocoder when it has one), or error code 12 when there is no fix.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    /**
     * The option is ignored in this stub, while AMap's client applies it (mode, interval,
     * once-only and the rest).
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Starts locating: one fix is reported to the listener on the main thread. */
    public void startLocation() {
        started = true;
        final AMapLocation location = locate();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    private AMapLocation locate() {
        Location best = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getAllProviders()) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation(12, "no location permission");
        }
        if (best == null) {
            return new AMapLocation(12, "no location fix");
        }
        AMapLocation location = new AMapLocation(best);
        try {
            List<Address> places = new Geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
            if (places != null && !places.isEmpty()) {
                Address place = places.get(0);
                location.province = place.getAdminArea();
                location.city = place.getLocality();
                location.district = place.getSubLocality();
                location.address = place.getAddressLine(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return location;
    }
}
