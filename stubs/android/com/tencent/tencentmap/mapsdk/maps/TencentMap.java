// Stand-in for the Tencent map SDK (a renderer): com.tencent.tencentmap.mapsdk.maps.TencentMap.
// Keeps the camera, the markers and the location dot that its MapView draws, and reports camera
// moves to the listener as the SDK does (onCameraChange while moving, onCameraChangeFinished at rest).
package com.tencent.tencentmap.mapsdk.maps;

import android.os.Handler;
import android.os.Looper;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public final class TencentMap {
    public static final int MAP_TYPE_NORMAL = 1000;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinished(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.908823, 116.397470), 17f, 0f, 0f);
    private OnMapLoadedCallback loadedCallback;
    private OnCameraChangeListener cameraListener;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    MyLocationStyle myLocationStyle;
    android.location.Location myLocation;
    private int mapStyle = MAP_TYPE_NORMAL;
    private int maxZoomLevel = 20;
    private Runnable pendingFinish;
    boolean loaded;

    TencentMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapStyle(int style) {
        this.mapStyle = style;
    }

    public void setMaxZoomLevel(int level) {
        this.maxZoomLevel = level;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        this.loadedCallback = callback;
        if (loaded && callback != null) {
            callback.onMapLoaded();
        }
    }

    void onLoaded() {
        if (!loaded) {
            loaded = true;
            if (loadedCallback != null) {
                loadedCallback.onMapLoaded();
            }
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.position);
        finishCamera(0, null);
    }

    /**
     * Sets the camera at once instead of moving it over durationMs as the SDK does; only the
     * finish report and callback.onFinish wait for the duration.
     */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        setCamera(update.position);
        finishCamera(durationMs, callback);
    }

    /** Pans the camera by a screen distance, as a drag gesture does. */
    void panBy(float dx, float dy) {
        double[] c = view.project(camera.target, camera.zoom);
        setCamera(new CameraPosition(view.unproject(c[0] - dx, c[1] - dy, camera.zoom), camera.zoom, camera.tilt, camera.bearing));
    }

    private void setCamera(CameraPosition position) {
        float zoom = Math.min(position.zoom, maxZoomLevel);
        camera = new CameraPosition(position.target, zoom, position.tilt, position.bearing);
        // A new move drops a pending finish without calling onCancel, where the SDK reports an
        // interrupted animation through onCancel.
        if (pendingFinish != null) {
            handler.removeCallbacks(pendingFinish);
            pendingFinish = null;
        }
        if (cameraListener != null) {
            cameraListener.onCameraChange(camera);
        }
        view.invalidate();
    }

    void finishCamera(long delayMs, final CancelableCallback callback) {
        final CameraPosition at = camera;
        pendingFinish = new Runnable() {
            @Override
            public void run() {
                pendingFinish = null;
                if (cameraListener != null) {
                    cameraListener.onCameraChangeFinished(at);
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }
        };
        handler.postDelayed(pendingFinish, delayMs);
    }

    /**
     * The camera that shows every point inside the view less the given padding (in pixels).
     */
    public CameraPosition calculateZoomToSpanLevel(List<Object> overlays, List<LatLng> points, int left, int right, int top, int bottom) {
        // The overlays argument is ignored here and only the points set the span, while the SDK
        // also fits the given overlays.
        if (points == null || points.isEmpty()) {
            return camera;
        }
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (LatLng p : points) {
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLng = Math.min(minLng, p.longitude);
            maxLng = Math.max(maxLng, p.longitude);
        }
        LatLng center = new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
        int width = Math.max(1, view.getWidth() - left - right);
        int height = Math.max(1, view.getHeight() - top - bottom);
        float zoom = maxZoomLevel;
        while (zoom > 3) {
            double[] a = view.project(new LatLng(maxLat, minLng), zoom);
            double[] b = view.project(new LatLng(minLat, maxLng), zoom);
            if (Math.abs(b[0] - a[0]) <= width && Math.abs(b[1] - a[1]) <= height) {
                break;
            }
            zoom -= 0.5f;
        }
        return new CameraPosition(center, zoom, 0f, 0f);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, new Runnable() {
            @Override
            public void run() {
                view.invalidate();
            }
        }, new java.util.function.Consumer<Marker>() {
            @Override
            public void accept(Marker m) {
                markers.remove(m);
                view.invalidate();
            }
        });
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) {
                activate();
            } else {
                locationSource.deactivate();
                myLocation = null;
            }
        }
        view.invalidate();
    }

    public void setLocationSource(LocationSource source) {
        if (locationSource != null && myLocationEnabled) {
            locationSource.deactivate();
        }
        locationSource = source;
        if (source != null && myLocationEnabled) {
            activate();
        }
    }

    private void activate() {
        locationSource.activate(new LocationSource.OnLocationChangedListener() {
            @Override
            public void onLocationChanged(android.location.Location location) {
                myLocation = location;
                view.invalidate();
            }
        });
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
        view.invalidate();
    }
}
