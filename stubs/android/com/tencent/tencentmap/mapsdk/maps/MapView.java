// Stand-in for the Tencent map SDK (a renderer): com.tencent.tencentmap.mapsdk.maps.MapView.
// Draws a plain background, the markers and the location dot at their Web Mercator positions
// around the camera, and pans the camera when dragged. No tiles, no network, no native code.
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import java.util.ArrayList;

public class MapView extends FrameLayout {
    private static final int TILE = 256;
    private final TencentMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null, 0);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        setClickable(true);
        map = new TencentMap(this);
    }

    public TencentMap getMap() {
        return map;
    }

    /**
     * Empty here, unlike the SDK's MapView, whose lifecycle calls start, pause and stop its
     * rendering.
     */
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        map.markers.clear();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    map.onLoaded();
                }
            });
        }
    }

    /** World pixel position of a point at a zoom level (Web Mercator). */
    double[] project(LatLng p, float zoom) {
        double world = TILE * Math.pow(2, zoom) * getResources().getDisplayMetrics().density;
        double x = (p.longitude + 180) / 360 * world;
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, p.latitude))));
        double y = (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * world;
        return new double[]{x, y};
    }

    LatLng unproject(double x, double y, float zoom) {
        double world = TILE * Math.pow(2, zoom) * getResources().getDisplayMetrics().density;
        double lng = x / world * 360 - 180;
        double n = Math.PI - 2 * Math.PI * y / world;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }

    /**
     * Places a point by the camera's target and zoom only; the camera's tilt and bearing, which
     * the SDK renders, are ignored here.
     */
    private float[] toScreen(LatLng p) {
        float zoom = map.getCameraPosition().zoom;
        double[] c = project(map.getCameraPosition().target, zoom);
        double[] q = project(p, zoom);
        return new float[]{(float) (q[0] - c[0] + getWidth() / 2.0), (float) (q[1] - c[1] + getHeight() / 2.0)};
    }

    /**
     * Only a one-finger drag is handled, as a pan; the SDK's pinch zoom, rotation and tilt
     * gestures are not, whatever UiSettings holds.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                if (dx != 0 || dy != 0) {
                    dragging = true;
                    map.panBy(dx, dy);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    map.finishCamera(0, null);
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
        paint.setColor(Color.rgb(0xDD, 0xD8, 0xCF));
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
        float step = 64 * getResources().getDisplayMetrics().density;
        for (float x = 0; x < getWidth(); x += step) {
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (float y = 0; y < getHeight(); y += step) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
        android.location.Location me = map.myLocation;
        if (me != null && map.isMyLocationEnabled()) {
            float[] p = toScreen(new LatLng(me.getLatitude(), me.getLongitude()));
            int fill = map.myLocationStyle != null ? map.myLocationStyle.getFillColor() : Color.BLUE;
            paint.setColor(fill);
            paint.setAlpha(60);
            float r = 24 * getResources().getDisplayMetrics().density;
            canvas.drawCircle(p[0], p[1], r, paint);
            paint.setAlpha(255);
            Bitmap icon = map.myLocationStyle != null && map.myLocationStyle.getIcon() != null
                    ? map.myLocationStyle.getIcon().getBitmap(getContext()) : null;
            if (icon != null) {
                canvas.drawBitmap(icon, p[0] - icon.getWidth() / 2f, p[1] - icon.getHeight() / 2f, null);
            } else {
                canvas.drawCircle(p[0], p[1], r / 4, paint);
            }
        }
        for (Marker marker : new ArrayList<>(map.markers)) {
            if (marker.getIcon() == null) {
                continue;
            }
            Bitmap bitmap = marker.getIcon().getBitmap(getContext());
            if (bitmap == null) {
                continue;
            }
            float[] p = toScreen(marker.getPosition());
            canvas.save();
            canvas.rotate(marker.getRotation(), p[0], p[1]);
            canvas.drawBitmap(bitmap, p[0] - bitmap.getWidth() * marker.getAnchorU(),
                    p[1] - bitmap.getHeight() * marker.getAnchorV(), null);
            canvas.restore();
        }
    }
}
