// Stand-in for the Tencent location SDK (a device): com.tencent.map.geolocation.TencentLocationManager.
// It hands on to Android's own LocationManager, so the platform's location (under Robolectric,
// ShadowLocationManager) is what the device reports.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class TencentLocationManager {
    private static TencentLocationManager instance;

    private final Context appContext;
    private final LocationManager locationManager;
    private final Map<TencentLocationListener, LocationListener> listeners = new HashMap<>();

    private TencentLocationManager(Context context) {
        appContext = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        // One manager per application (a test run may create several applications in one JVM).
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new TencentLocationManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Returns 0 on success, 1 when the device refuses (no permission or no provider). */
    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        removeUpdates(listener);
        // Request level, cache and direction settings are not read; only the GPS flag and the
        // interval shape the platform request.
        String provider = request.isAllowGPS() ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        LocationListener platform = new LocationListener() {
            @Override
            public void onLocationChanged(android.location.Location location) {
                // Platform coordinates are passed on unconverted, while the SDK reports GCJ-02
                // coordinates by default.
                listener.onLocationChanged(new DeviceLocation(location), 0, "OK");
            }

            @Override
            public void onStatusChanged(String name, int status, Bundle extras) {
                listener.onStatusUpdate(name, status, null);
            }

            @Override
            public void onProviderEnabled(String name) {
                listener.onStatusUpdate(name, 1, "enabled");
            }

            @Override
            public void onProviderDisabled(String name) {
                listener.onStatusUpdate(name, 0, "disabled");
            }
        };
        try {
            locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, platform, Looper.getMainLooper());
            listeners.put(listener, platform);
            android.location.Location last = locationManager.getLastKnownLocation(provider);
            if (last != null) {
                platform.onLocationChanged(last);
            }
            return 0;
        } catch (SecurityException | IllegalArgumentException e) {
            return 1;
        }
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener platform = listeners.remove(listener);
        if (platform != null) {
            locationManager.removeUpdates(platform);
        }
    }

    /** A fix from the platform as the SDK reports it; the platform has no place names. */
    private static final class DeviceLocation implements TencentLocation {
        private final android.location.Location location;

        DeviceLocation(android.location.Location location) {
            this.location = location;
        }

        @Override
        public String getProvider() {
            return location.getProvider();
        }

        @Override
        public float getAccuracy() {
            return location.getAccuracy();
        }

        @Override
        public double getDirection() {
            return location.hasBearing() ? location.getBearing() : -1;
        }

        @Override
        public double getLatitude() {
            return location.getLatitude();
        }

        @Override
        public double getLongitude() {
            return location.getLongitude();
        }

        @Override
        public String getName() {
            return null;
        }

        @Override
        public String getAddress() {
            return null;
        }

        @Override
        public String getCity() {
            return null;
        }
    }
}
