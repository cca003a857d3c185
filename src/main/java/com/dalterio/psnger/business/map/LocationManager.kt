/*
 * Keeps one shared current location, restored from preferences at start-up and fed by Tencent
 * location updates. startLocating snapshots the current point and registers tencentListener. That
 * listener filters each fix and merges it into curLocation. It then passes that same mutable
 * object to every listener. After a move of 5 m or more it may fetch a city id from the geocoder
 * and saves a copy in the background.
 */
package com.dalterio.psnger.business.map

import app.network.RideRequests
import app.context.AppContext
import app.util.JsonHelper
import app.util.Logger
import app.util.MainThreadExecutor
import app.util.PreferenceWrapper
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import com.tencent.map.geolocation.TencentLocationUtils

object LocationManager {
    /**
     * Listeners all receive this one instance, which is changed in place, so a listener that needs
     * a stable value must clone it.
     */
    var curLocation: Location
        private set
    /**
     * Reference point for the settling check: set in startLocating before updates are requested,
     * then replaced by each skipped fix.
     */
    private lateinit var lastLocation: Location
    private val listeners = LinkedHashSet<LocationListener>()
    /**
     * Becomes true after the first delivered fix and is never cleared, not even by stopLocating.
     */
    private var locationReady = false
    private var locating = false
    private var startTime: Long = 0

    init {
        // When fromJson yields null, a new Location at 0.0, 0.0 is used instead.
        val curLocation = JsonHelper.instance.fromJson(
                PreferenceWrapper.getInstance().getString("cur_location", ""),
                Location::class.java
        )
        if (curLocation != null) {
            this.curLocation = curLocation
        } else {
            this.curLocation = Location()
        }
    }

    fun addListener(listener: LocationListener) {
        listeners.add(listener)
        // A listener added after the first fix gets the current location at once, with barelyMoved
        // false.
        if (locationReady) {
            listener.onLocation(curLocation, false)
        }
    }

    private fun applyTencentLocation(tencentLocation: TencentLocation, fromCache: Boolean) {
        curLocation.source = tencentLocation.provider
        curLocation.accuracy = tencentLocation.accuracy.toFloat()
        curLocation.bearing = tencentLocation.direction.toFloat()
        // Callers pass barelyMoved here, so a fix under 5 m away refreshes source, accuracy and
        // bearing but keeps the old coordinates, name, address and city; cityId is never changed
        // here.
        if (!fromCache) {
            curLocation.lat = tencentLocation.latitude
            curLocation.lng = tencentLocation.longitude
            curLocation.name = tencentLocation.name ?: ""
            curLocation.address = tencentLocation.address ?: ""
            curLocation.city = tencentLocation.city ?: ""
        }
    }

    fun startLocating() {
        // Repeated calls while locating are ignored, so the request is registered once and
        // startTime is not reset.
        if (locating) {
            return
        }
        Logger.logDebug("[MapFragment] location start")
        locating = true
        startTime = System.currentTimeMillis()
        lastLocation = curLocation.clone()
        TencentLocationManager.getInstance(AppContext.getApplication()).requestLocationUpdates(
                TencentLocationRequest.create()
                        .setRequestLevel(3)
                        .setInterval(500)
                        .setAllowDirection(true)
                        .setAllowCache(true)
                        .setAllowGPS(true), tencentListener
        )
    }

    fun removeListener(listener: LocationListener) {
        listeners.remove(listener)
    }

    fun stopLocating() {
        // Because locationReady stays true, a later startLocating skips the settling check.
        locating = false
        TencentLocationManager.getInstance(AppContext.getApplication()).removeUpdates(tencentListener)
    }

    interface LocationListener {
        fun onLocation(location: Location, barelyMoved: Boolean)
    }

    private val tencentListener = object : TencentLocationListener {
        override fun onLocationChanged(tencentLocation: TencentLocation?, code: Int, message: String?) {
            // Fixes that are null or have a coordinate of exactly 0.0 are dropped.
            if (tencentLocation != null &&
                    tencentLocation.latitude != 0.0 &&
                    tencentLocation.longitude != 0.0) {
                // Until the first fix is delivered, fixes that still move more than 2 m
                // within the first 5 s only update the reference point
                if (!locationReady && TencentLocationUtils.distanceBetween(
                        tencentLocation.latitude,
                        tencentLocation.longitude,
                        lastLocation.lat,
                        lastLocation.lng
                    ) > 2 && System.currentTimeMillis() - startTime < 5000) {
                    lastLocation = Location(tencentLocation.latitude, tencentLocation.longitude)
                    return
                }
                // Fixes within 5 m of the current location keep its coordinates
                val barelyMoved = TencentLocationUtils.distanceBetween(
                        tencentLocation.latitude, tencentLocation.longitude,
                        curLocation.lat, curLocation.lng) < 5
                // Read before applyTencentLocation overwrites city, so a change of city can be
                // detected.
                val lastCity = curLocation.city
                applyTencentLocation(tencentLocation, barelyMoved)
                for (locationListener in listeners) {
                    // This is false until the first delivery, even for a near fix: a first fix 3 m
                    // from the restored point sends false, and a later one 3 m away sends true.
                    locationListener.onLocation(curLocation, barelyMoved && locationReady)
                }
                locationReady = true
                if (!barelyMoved) {
                    // The geocoder reply comes after the listeners have been notified, so they may
                    // see an empty or old cityId; a null city_id sets it to empty, and a null
                    // reply leaves it unchanged.
                    if ("" == curLocation.cityId || lastCity != tencentLocation.city) {
                        Logger.logDebug("[MapFragment] geo to get cityId")
                        val params = LinkedHashMap<String, String>()
                        params["mark_lat"] = curLocation.lat.toString()
                        params["mark_lng"] = curLocation.lng.toString()
                        RideRequests.instance.requestGeoCoder(null, params) { data ->
                            if (data != null) {
                                val responseGeoCoder = data.data
                                if (responseGeoCoder != null) {
                                    curLocation.cityId = responseGeoCoder.city_id ?: ""
                                }
                            }
                        }
                    }
                    // Saved off the main thread, and only after a real move, so jitter within 5 m
                    // causes no writes; a copy, so later fixes do not change it while it is written.
                    val savedLocation = curLocation.clone()
                    MainThreadExecutor.instance.runInBackground(Runnable {
                        PreferenceWrapper.getInstance().putString(
                                "cur_location", JsonHelper.instance.toJson(
                                savedLocation
                        )
                        )
                    })
                }
            }
        }

        override fun onStatusUpdate(name: String?, status: Int, description: String?) {
        }
    }
}
