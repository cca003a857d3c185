// Stand-in for the Tencent location SDK (a device): com.tencent.map.geolocation.TencentLocation.
// Only the members the app calls.
package com.tencent.map.geolocation;

public interface TencentLocation {
    String getProvider();

    float getAccuracy();

    double getDirection();

    double getLatitude();

    double getLongitude();

    String getName();

    String getAddress();

    String getCity();
}
