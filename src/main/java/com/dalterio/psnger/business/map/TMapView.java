/*
 * Map view that flags when the user starts dragging the map. onInterceptTouchEvent copies each
 * down event, then sets drag once a later move strays far enough from it. This check runs only
 * after the map has loaded and location has succeeded, both set from outside. Once set, drag stays
 * true until setDrag(false), and touches still go to MapView unchanged.
 */
package com.dalterio.psnger.business.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.util.Logger;

import com.tencent.tencentmap.mapsdk.maps.MapView;

public final class TMapView extends MapView {
    public boolean locationSuccess;

    public boolean mapLoaded;

    public boolean drag;

    public MotionEvent lastEvent;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!drag && mapLoaded && locationSuccess) {
            if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                // obtain makes a copy, because the system may reuse the event object it passed in.
                lastEvent = MotionEvent.obtain(event);
            }
            if (lastEvent != null && event != null && event.getAction() == MotionEvent.ACTION_MOVE && this.isMovedBeyondThreshold(event)) {
                Logger.INSTANCE.logDebug("[MapFragment] move and set isDrag true", new Object[0], null);
                drag = true;
            }
        }

        return super.onInterceptTouchEvent(event);
    }

    // True once the pointer is more than 100 px away from the last down event
    public final boolean isMovedBeyondThreshold(MotionEvent event) {
        // Compares squared distances, which avoids a square root. A move of 60 and 80 px gives
        // 3600 + 6400 = 10000, which is not over the limit. A move of 61 and 80 gives 10121, which
        // counts as a drag.
        return (float) Math.pow(event.getX() - lastEvent.getX(), 2) + (float) Math.pow(event.getY() - lastEvent.getY(), 2) > 10000;
    }

    public final boolean getLocationSuccess() {
        return locationSuccess;
    }

    public final boolean getMapLoaded() {
        return mapLoaded;
    }

    public final boolean isDrag() {
        return drag;
    }

    public final void setDrag(boolean drag) {
        this.drag = drag;
    }

    public final void setLocationSuccess(boolean locationSuccess) {
        this.locationSuccess = locationSuccess;
    }

    public final void setMapLoaded(boolean mapLoaded) {
        this.mapLoaded = mapLoaded;
    }

    public TMapView(Context context) {
        this(context, null);
    }

    public TMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
