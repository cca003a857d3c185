// Stand-in for the Tencent map SDK (a renderer): com.tencent.tencentmap.mapsdk.maps.LocationSource.
package com.tencent.tencentmap.mapsdk.maps;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(android.location.Location location);
    }
}
