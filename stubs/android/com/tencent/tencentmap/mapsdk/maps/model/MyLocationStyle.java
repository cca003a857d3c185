// Stand-in for the Tencent map SDK (a renderer): com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle.
package com.tencent.tencentmap.mapsdk.maps.model;

/**
 * Stores style values in fields; only the icon and fill colour can be read back here.
 */
public final class MyLocationStyle {
    BitmapDescriptor icon;
    int fillColor;
    int strokeColor;
    int type;

    public MyLocationStyle icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MyLocationStyle fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        this.type = type;
        return this;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public int getFillColor() {
        return fillColor;
    }
}
