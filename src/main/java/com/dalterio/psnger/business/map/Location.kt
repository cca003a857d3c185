/*
 * Holds one point with its place details; it is serializable so it can be turned into JSON, and
 * cloneable for snapshots. A null constructor argument leaves that coordinate at 0.0.
 */
package com.dalterio.psnger.business.map

import java.io.Serializable

class Location(_lat: Double? = null, _lng: Double? = null) : Serializable, Cloneable {
    var lat = 0.0
    var lng = 0.0
    var name = ""
    var address: String = ""
    var city = ""
    var cityId = ""
    var angle = 0.0
    var accuracy = 0f
    var source = ""
    var bearing = 0f

    /**
     * The shallow copy from Object.clone shares nothing mutable, since every field is a number or
     * a String.
     */
    public override fun clone(): Location {
        return super.clone() as Location
    }

    /**
     * A point lying exactly on the equator or the prime meridian also counts as having no
     * coordinates.
     */
    fun hasCoordinates(): Boolean {
        return lat != 0.0 && lng != 0.0
    }

    override fun toString(): String {
        return "lat:$lat, lng:$lng, name:$name, city:$city, cityId:$cityId, bearing:$bearing"
    }

    init {
        if (_lat != null) {
            lat = _lat
        }
        if (_lng != null) {
            lng = _lng
        }
    }
}
