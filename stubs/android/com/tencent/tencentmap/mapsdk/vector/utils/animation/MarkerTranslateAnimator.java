// Stand-in for the Tencent map SDK (a renderer):
// com.tencent.tencentmap.mapsdk.vector.utils.animation.MarkerTranslateAnimator.
// Moves a marker along the given points over the duration; optionally turns it to its heading.
package com.tencent.tencentmap.mapsdk.vector.utils.animation;

import android.animation.ValueAnimator;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

/**
 * Runs a ValueAnimator from 0 to the last point index and, on each frame, places the marker
 * linearly between the two neighbouring points, turning it to that segment's heading when rotate
 * is set.
 */
public final class MarkerTranslateAnimator {
    private final Marker marker;
    private final LatLng[] points;
    private final boolean rotate;
    private final ValueAnimator animator;

    public MarkerTranslateAnimator(Marker marker, long duration, LatLng[] points, boolean rotate) {
        this.marker = marker;
        this.points = points;
        this.rotate = rotate;
        this.animator = ValueAnimator.ofFloat(0f, Math.max(1, points.length - 1));
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                move((Float) animation.getAnimatedValue());
            }
        });
    }

    private void move(float at) {
        if (marker == null || points.length == 0) {
            return;
        }
        int i = Math.min((int) at, points.length - 1);
        int j = Math.min(i + 1, points.length - 1);
        float f = at - i;
        LatLng a = points[i];
        LatLng b = points[j];
        marker.setPosition(new LatLng(a.latitude + (b.latitude - a.latitude) * f, a.longitude + (b.longitude - a.longitude) * f));
        if (rotate && j != i) {
            double heading = Math.toDegrees(Math.atan2(b.longitude - a.longitude, b.latitude - a.latitude));
            marker.setRotation((float) heading);
        }
    }

    public void startAnimation() {
        animator.start();
    }

    public void cancelAnimation() {
        animator.cancel();
    }
}
