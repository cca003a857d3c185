// Stand-in for the Tencent map SDK (a renderer): com.tencent.tencentmap.mapsdk.maps.UiSettings.
// Settings are kept; the stand-in draws no logo or scale bar, and pans only.
package com.tencent.tencentmap.mapsdk.maps;

public final class UiSettings {
    private float logoScale = 1f;
    private boolean gestureScaleByMapCenter;
    private boolean rotateGesturesEnabled = true;
    private boolean tiltGesturesEnabled = true;
    private boolean scaleViewEnabled = true;

    public void setLogoScale(float scale) {
        this.logoScale = scale;
    }

    /**
     * Ignores its arguments; the SDK places its logo at this position with these margins.
     */
    public void setLogoPositionWithMargin(int position, int top, int bottom, int left, int right) {
    }

    public void setGestureScaleByMapCenter(boolean enabled) {
        this.gestureScaleByMapCenter = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        this.rotateGesturesEnabled = enabled;
    }

    public boolean isTiltGesturesEnabled() {
        return tiltGesturesEnabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        this.tiltGesturesEnabled = enabled;
    }

    public boolean isScaleViewEnabled() {
        return scaleViewEnabled;
    }

    public void setScaleViewEnabled(boolean enabled) {
        this.scaleViewEnabled = enabled;
    }
}
