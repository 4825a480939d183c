/*
 * Supplies the device's latitude and longitude as a Geo and keeps the most recent fix in mLastGeo
 * as a fallback. getGeoSync picks the most accurate last-known location across enabled providers
 * when fine location permission is held. getGeoASync tries the GPS last-known fix and otherwise
 * falls back to the network provider, which also registers mListener for updates. Every location
 * found passes through saveLocation, and the listener unregisters itself after the first update or
 * when its provider is disabled. One instance is shared through the Holder class, created the
 * first time Holder is touched.
 */
package com.alrizo.jysdk.manager.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.alrizo.jysdk.JYSDK;
import com.alrizo.jysdk.bean.Geo;
import com.alrizo.jysdk.util.JyLog;
import com.alrizo.jysdk.util.PermissionUtils;

import java.util.List;

/**
 * 获取位置信息
 */
public class JYLocationManager {
    /**
     * One listener serves every registration, so a single removeUpdates(mListener) cancels all of
     * them at once.
     */
    LocationListener mListener;
    private LocationManager mLocationManager;
    /**
     * Last coordinates seen by saveLocation; null until a location has been found, and replaced,
     * not merged, on each save.
     */
    private Geo mLastGeo;

    private JYLocationManager() {
        mListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                saveLocation(location);
                // Unregistering here means the 1000 ms request made in getLocationByNetwork
                // delivers one update per request, not a stream.
                getLocationManager().removeUpdates(mListener);
                JyLog.d("JYSDK  DeviceParams==> onLocationChanged");
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                JyLog.d("JYSDK  DeviceParams==> onStatusChanged");
            }

            @Override
            public void onProviderEnabled(String provider) {
                JyLog.d("JYSDK  DeviceParams==> onProviderEnabled");
            }

            @Override
            public void onProviderDisabled(String provider) {
                getLocationManager().removeUpdates(mListener);
                JyLog.d("JYSDK  DeviceParams==> onProviderDisabled");
            }
        };
    }

    public static JYLocationManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Accuracy is a radius in meters, so smaller is better: with providers reporting 30 and 12,
     * the 12 one wins, and a tie keeps the earlier provider because only a strictly smaller value
     * replaces it.
     */
    @SuppressLint("MissingPermission")
    public Geo getGeoSync() {
        Geo geo = new Geo();
        LocationManager locationManager = getLocationManager();
        List<String> providers = locationManager.getProviders(true);
        if (PermissionUtils.havePermissions(JYSDK.app, Manifest.permission.ACCESS_FINE_LOCATION)) {
            Location bestLocation = null;
            for (String provider : providers) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location == null || (bestLocation != null && !(location.getAccuracy() < bestLocation.getAccuracy()))) {
                    continue;
                }
                bestLocation = location;
            }
            if (bestLocation != null) {
                geo.lat = (float) bestLocation.getLatitude();
                geo.lon = (float) bestLocation.getLongitude();
                saveLocation(bestLocation);
            }

        } else {
            JyLog.w("JYSDK  DeviceParams==> location get fail, no permissions");
        }

        // A zero longitude counts as no fix, and the last saved location is returned instead when
        // one exists; otherwise the new geo is returned as is.
        return geo.lon == 0 && mLastGeo != null ? mLastGeo : geo;
    }

    @SuppressLint("MissingPermission")
    public void getGeoASync() {
        JyLog.d("JYSDK  DeviceParams==> get Location async");
        mLocationManager = getLocationManager();
        if (mLocationManager == null) {
            return;
        }

        Location location = null;
        if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (PermissionUtils.havePermissions(JYSDK.app, Manifest.permission.ACCESS_FINE_LOCATION)) {
                location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            // Also reached when fine permission is missing, since location then stays null.
            if (location == null) {
                location = getLocationByNetwork();
            }
        } else {
            location = getLocationByNetwork();
        }
        // saveLocation ignores null, so a failed lookup leaves the previous mLastGeo in place.
        saveLocation(location);
    }

    @SuppressLint("MissingPermission")
    private Location getLocationByNetwork() {
        LocationManager locationManager = (LocationManager) JYSDK.app.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        try {
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                // Registering before reading the last-known fix means a later fix still arrives
                // through mListener even when this returns null; updates come at most every 1000
                // ms, with no minimum distance.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, mListener);
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (Exception e) {
            // Any exception from the provider calls is printed, and the method returns null.
            e.printStackTrace();
        }
        return location;

    }

    /**
     * Lazily caches the system service; getGeoASync writes the same field.
     */
    final LocationManager getLocationManager() {
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) JYSDK.app.getSystemService(Context.LOCATION_SERVICE);
        }
        return mLocationManager;
    }

    /**
     * Null input is ignored; the coordinates are narrowed from double to float.
     */
    final void saveLocation(Location location) {
        if (location == null) {
            return;
        }
        mLastGeo = new Geo();
        mLastGeo.lat = (float) (location.getLatitude());
        mLastGeo.lon = (float) (location.getLongitude());
        JyLog.d("JYSDK  DeviceParams==> 纬度：" + mLastGeo.lat + "经度：" + mLastGeo.lon);
    }

    public static class Holder {
        public static final JYLocationManager INSTANCE = new JYLocationManager();
    }
}
