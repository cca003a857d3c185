/*
 * Location data: a type, latitude and longitude as doubles, a name and an integer code.
 */
package app.listener;

public interface GeoInfo {

    int getType();

    double getLatitude();

    double getLongitude();

    String getName();

    int getCode();

}
