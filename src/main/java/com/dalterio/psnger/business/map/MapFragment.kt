/*
 * Shows a Tencent map that follows the rider's location, marks pickup and destination points, and
 * moves a car marker as new car positions come in. LocationManager pushes fixes into
 * locationChangeHandler, which sets up the first camera position and feeds the map's location dot
 * through locationListener. The host calls changeMap with a mode; it stores the points and posts
 * applyMode, which places markers, frames the camera and turns the location dot on or off. In
 * modes 4 to 6, drawRoute moves the car marker and reframes the camera. In mode 1, camera moves
 * report the map center to the registered listeners, and geoOff skips one report after a repeated
 * changeMap. onViewCreated must run before changeMap, drawRoute or moveTo, because they use its
 * lateinit views and map.
 */
package com.dalterio.psnger.business.map

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import app.map.MapControl
import app.payment.LocationClickEvent
import app.ui.titlebar.StrokeTextView
import app.util.DisplayUtils
import app.util.Logger
import android.os.CancellationSignal
import com.huaweitravel.aiyowei.R
import com.tencent.map.geolocation.TencentLocationUtils
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.LocationSource
import com.tencent.tencentmap.mapsdk.maps.LocationSource.OnLocationChangedListener
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.TencentMap.OnCameraChangeListener
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle
import com.tencent.tencentmap.mapsdk.vector.utils.animation.MarkerTranslateAnimator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MapFragment : Fragment(), MapControl {
    /**
     * Mode 0 means no changeMap call yet; applyMode handles modes 1 to 7 and treats any other
     * value as "no location dot".
     */
    private var mode = 0
    private lateinit var mapView: TMapView
    private lateinit var mapShadow: View
    private lateinit var mapShadowOval: View
    private lateinit var tencentMap: TencentMap
    /**
     * Set by the map's LocationSource in activate and cleared in deactivate; while it is null,
     * fixes still move the camera but do not reach the map's location dot.
     */
    private var locationListener: OnLocationChangedListener? = null
    private var fromMarker: Marker? = null
    private var fromLabelMarker: Marker? = null
    private var toMarker: Marker? = null
    private var toLabelMarker: Marker? = null
    private var carMarker: Marker? = null
    /**
     * Becomes true on the first fix and is never cleared, so center reports in
     * onCameraChangeFinished start only after a real fix.
     */
    private var locationFixed = false
    /**
     * Makes initMap run once, whether setupMapListeners or the first fix triggers it.
     */
    private var mapInitialized = false
    /**
     * Only ever set to true here, by applyMode with a target or by refresh; no shown code sets it
     * back.
     */
    private var dragged = false
    /**
     * Set by changeMap for a repeated mode and cleared by the next onCameraChangeFinished, so
     * exactly one camera move goes unreported.
     */
    private var geoOff = false
    private lateinit var sourcePointView: ImageView

    @Suppress("unused")
    private var centerLocation: Location? = null
    /**
     * Time of the last camera refit in drawRoute; it limits refits to one per REFIT_INTERVAL_MS
     * while the user is dragging.
     */
    private var lastRouteTime: Long = 0
    private var sourceLocation: Location? = null
    private var targetLocation: Location? = null
    /**
     * Last accepted car position; it is the start of the next car animation, and when non-null
     * animateToCenter keeps the current zoom.
     */
    private var carLocation: Location? = null
    private var pendingTask: CancellationSignal? = null
    private var carAnimator: MarkerTranslateAnimator? = null
    /**
     * Each listener gets null while the camera is moving in mode 1 and the settled center once the
     * move ends.
     */
    private val listeners = ArrayList<(Location?) -> Unit>()

    private val locationChangeHandler = object : LocationManager.LocationListener {
        override fun onLocation(cur: Location, barelyMoved: Boolean) {
            locationFixed = true
            mapView.setLocationSuccess(true)
            // Automatic recentering happens only on a fix that moved, in mode 1, and only while neither
            // a drag nor an earlier target or refresh has set dragged.
            val isMove = !barelyMoved && !mapView.isDrag() && !dragged && mode == 1
            if (!mapInitialized) {
                initMap()
            } else if (isMove) {
                applyMode(cur, null, 1)
            }
            // 更新定位数据
            val location = android.location.Location(cur.source).apply {
                latitude = cur.lat
                longitude = cur.lng
                accuracy = cur.accuracy
                bearing = cur.bearing
            }
            locationListener?.onLocationChanged(location)
        }
    }

    /**
     * Called from onViewCreated; if a fix already exists the camera is placed now, otherwise the
     * first fix in locationChangeHandler does it.
     */
    private fun setupMapListeners() {
        tencentMap.setOnMapLoadedCallback {
            Logger.logDebug("[MapFragment] OnMapLoaded")
            mapView.setMapLoaded(true)
        }
        if (!mapInitialized && LocationManager.curLocation.hasCoordinates()) {
            initMap()
        }
        tencentMap.setOnCameraChangeListener(object : OnCameraChangeListener {
            override fun onCameraChange(position: CameraPosition?) {
                if (mode == 1 && !geoOff) {
                    // 回调：拖动地图中
                    listeners.forEach { it(null) }
                }
            }

            override fun onCameraChangeFinished(position: CameraPosition?) {
                Logger.logDebug("[MapFragment] onCameraChangeFinished ")
                // This is read before geoOff is cleared, so the move that changeMap meant to skip
                // is dropped, and the flag is cleared in every mode.
                val needCallback = mode == 1 && !geoOff && locationFixed
                if (geoOff) {
                    geoOff = false
                }
                if (needCallback) {
                    position?.target?.let {
                        val location = Location(it.latitude, it.longitude)
                        centerLocation = location
                        Logger.logDebug("[MapFragment] onCameraChangeFinished callback $location")
                        listeners.forEach { listener -> listener(location) }
                    }
                }
            }
        })
    }

    /**
     * 初始化地图
     */
    private fun initMap() {
        Logger.logDebug("[MapFragment] initMap")
        // Set before posting, so a second fix that arrives before the post runs cannot queue
        // another moveToCenter.
        mapInitialized = true
        // Posting waits until the view is laid out; if the view is already gone nothing moves, but
        // mapInitialized stays true.
        view?.post {
            // 移动到当前位置
            moveToCenter(LocationManager.curLocation)
        }
    }

    /**
     * An offset of 0 puts the map at the top with the full shadow; any other offset sets the top
     * margin to offset minus 16dp and shows the oval shadow. For example, an offset of 300px at
     * density 2 gives 300 - 32 = 268. The parent must be a ConstraintLayout, because the cast to
     * its LayoutParams throws otherwise.
     */
    override fun moveTo(offset: Int, bottomMargin: Int) {
        view?.layoutParams?.let { it as ConstraintLayout.LayoutParams }?.apply {
            val topMargin = if (offset == 0) {
                0
            } else {
                offset - DisplayUtils.INSTANCE.dp2px(context!!, 16f)
            }
            this.topMargin = topMargin
        }?.apply {
            this.bottomMargin = bottomMargin
        }.let { view?.layoutParams = it }
        mapShadow.visibility = if (offset == 0) View.VISIBLE else View.GONE
        mapShadowOval.visibility = if (offset == 0) View.GONE else View.VISIBLE
    }

    private fun animateToCenter(location: Location) {
        Logger.logDebug("[MapFragment] animatorToCenter")
        val target = LatLng(location.lat, location.lng)
        // Once a car is tracked, the user's zoom is kept; otherwise the camera resets to zoom 17.
        // In both cases tilt and rotation go back to 0.
        val zoom = if (carLocation != null) {
            tencentMap.cameraPosition.zoom
        } else {
            DEFAULT_ZOOM_LEVEL
        }
        tencentMap.animateCamera(
            CameraUpdateFactory.newCameraPosition(CameraPosition(target, zoom, 0F, 0F)),
            ANIMATE_DURATION,
            null
        )
    }

    private fun animateToSpan(start: Location, end: Location) {
        Logger.logDebug("[MapFragment] animatorToSpan")
        // Padding is a fifth of the width on each of the first two sides, then a quarter and a
        // seventh of the height. For example, a 1080x1920 view gives 216, 216, 480 and 274 px.
        val target = tencentMap.calculateZoomToSpanLevel(
            emptyList(),
            listOf(
                LatLng(start.lat, start.lng),
                LatLng(end.lat, end.lng)
            ),
            mapView.width / 5,
            mapView.width / 5,
            mapView.height / 4,
            mapView.height / 7
        )
        tencentMap.animateCamera(CameraUpdateFactory.newCameraPosition(target),
            ANIMATE_DURATION,
            null)
    }

    /**
     * 应用模式
     */
    private fun applyMode(source: Location, target: Location?, newMode: Int) {
        // Passing null to updateFromMarkers or updateToMarkers removes that pair. The location dot
        // stays on only in modes 1, 3, 4 and 5, and in mode 2 when a target is given.
        var enableLocation = true
        if (target != null) {
            // A target also stops mode-1 auto-recentering in locationChangeHandler from then on.
            dragged = true
        }
        when (newMode) {
            // 中心点追踪
            1 -> {
                updateFromMarkers(null)
                updateToMarkers(null)
                animateToCenter(source)
            }
            // 两点之间缩放
            2 -> {
                if (target != null) {
                    updateFromMarkers(source)
                    updateToMarkers(target)
                    animateToSpan(source, target)
                } else {
                    // 不使用定位蓝点
                    enableLocation = false
                }
            }
            // 使用上车地址
            3 -> {
                updateFromMarkers(source)
                updateToMarkers(null)
                animateToCenter(source)
            }
            4, 5 -> {
                updateFromMarkers(source)
                updateToMarkers(null)
                // With a known car position the camera frames the car and the pickup point; before
                // the first drawRoute it just centers on the pickup point.
                carLocation?.let { animateToSpan(it, source) } ?: animateToCenter(source)
            }
            6 -> {
                // Without a target, mode 6 leaves the markers and camera as they are and only
                // hides the location dot.
                if (target != null) {
                    updateFromMarkers(null)
                    updateToMarkers(target)
                    (carLocation?.let { animateToSpan(it, target) } ?: animateToCenter(target))
                }
                // 不使用定位蓝点
                enableLocation = false
            }
            7 -> {
                if (target != null) {
                    updateFromMarkers(source)
                    updateToMarkers(target)
                    animateToSpan(source, target)
                }
                // 不使用定位蓝点
                enableLocation = false
            }
            else -> {
                enableLocation = false
            }
        }
        tencentMap.isMyLocationEnabled = enableLocation
    }

    override fun changeMap(source: Location?, target: Location?, newMode: Int, animate: Boolean) {
        // 模式切换
        if (newMode != mode) {
            // A new mode clears any drag state held by the map view, so drawRoute refits at once
            // instead of waiting out REFIT_INTERVAL_MS.
            mapView.setDrag(false)
        }
        // 拖动点控制
        sourcePointView.visibility = if (newMode == 1) View.VISIBLE else View.GONE
        // Without usable source coordinates, only the center pin and mode change; the markers and
        // camera stay as they were.
        if (source != null && source.hasCoordinates()) {
            // 同一模式下重复设置时，跳过下一次镜头移动的回调
            if (newMode == mode && this.mode != 0) {
                Logger.logDebug("[MapFragment] this.offGeo = true")
                this.geoOff = true
            }
            sourceLocation = source
            targetLocation = target
            view?.post {
                applyMode(source, target, newMode)
            }
        }
        // mode is set right away, while applyMode runs later from the post, so calls in between
        // such as drawRoute already see the new mode.
        mode = newMode
    }

    /**
     * 使用在线寻车的方式，绘制信息
     * 需要传递起点和终点信息
     * 车辆位置使用平滑移动
     */
    override fun drawRoute(carPosition: Location?, source: Location?, target: Location?) {
        // Any missing point, or a mode outside 4 to 6, clears the car marker and all car state.
        if (carPosition == null || !carPosition.hasCoordinates() || source == null || target == null
            || !isRouteMode()
        ) {
            updateCarMarker(null)
            return
        }
        val lastCarLocation = carLocation
        if (lastCarLocation == null) {
            updateCarMarker(carPosition)
        } else {
            val distance = TencentLocationUtils
                .distanceBetween(lastCarLocation.lat, lastCarLocation.lng, carPosition.lat, carPosition.lng)
            // Moves shorter than CAR_MOVE_MIN_DISTANCE are dropped entirely: no animation, no
            // refit, and carLocation is not updated. Small steps are therefore measured from the
            // last accepted position, so 3 m plus 3 m still adds up to 6 m and triggers a move.
            if (distance < CAR_MOVE_MIN_DISTANCE) {
                return
            }
            // 设置移动动画
            carAnimator?.cancelAnimation()
            carMarker?.rotation = 0f
            // The marker slides from the last accepted position to the new one over
            // CAR_MOVE_DURATION; any running slide is cancelled first.
            carAnimator = MarkerTranslateAnimator(
                carMarker,
                CAR_MOVE_DURATION.toLong(),
                arrayOf(
                    LatLng(lastCarLocation.lat, lastCarLocation.lng),
                    LatLng(carPosition.lat, carPosition.lng)
                ),
                true
            )
            carAnimator?.startAnimation()
        }
        // While the user is not dragging, every accepted update refits the camera; during a drag,
        // at most one refit happens per 30 s. For example, after a refit at t=0, drag updates at
        // 10 s are skipped and the one at 31 s refits.
        if (!mapView.isDrag() || System.currentTimeMillis() - lastRouteTime > REFIT_INTERVAL_MS) {
            // The span ends at the new position, where the car is animated to.
            val end = carPosition
            when (mode) {
                4, 5 -> animateToSpan(source, end)
                6 -> animateToSpan(target, end)
            }
            lastRouteTime = System.currentTimeMillis()
        }
        // A fresh Location with only the coordinates is stored, so the next distance check and
        // animation start from here.
        carLocation = Location(carPosition.lat, carPosition.lng)
    }

    /**
     * 地图坐标监听
     */
    override fun setLocationListener(listener: (Location?) -> Unit) {
        Logger.logDebug("[MapFragment] addFromChangeListener")
        // Listeners are only ever added; no shown code removes them, so each one stays for the
        // life of the fragment.
        listeners.add(listener)
    }

    /**
     * 更新车辆标记
     */
    private fun updateCarMarker(location: Location?) {
        // Clearing the animator and carLocation means the next drawRoute places the car again
        // without animating.
        if (location == null || !isRouteMode()) {
            carMarker?.remove()
            carMarker = null
            carLocation = null
            pendingTask?.cancel()
            carAnimator?.cancelAnimation()
            carAnimator = null
            return
        }
        // The old marker is always removed first, so at most one car marker exists. The flat
        // marker lies on the map surface.
        carMarker?.remove()
        carMarker = tencentMap.addMarker(
            MarkerOptions(LatLng(location.lat, location.lng))
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_car))
                .flat(true)
                .clockwise(false)
        )
        carMarker?.isClickable = false
    }

    /**
     * 更新接车地址标记
     */
    private fun updateFromMarkers(location: Location?) {
        // Clearing removes both the pin and its label, so they never exist one without the other.
        if (location == null) {
            fromMarker?.remove()
            fromLabelMarker?.remove()
            fromMarker = null
            fromLabelMarker = null
            return
        }
        val from = BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_from)
        fromMarker?.remove()
        fromLabelMarker?.remove()
        // The pin is anchored at its bottom center on the point, and the label is anchored at its
        // bottom-left corner on the same point, so the text starts at the pin's center line and
        // runs to the right.
        fromMarker = tencentMap.addMarker(
            MarkerOptions(LatLng(location.lat, location.lng)).anchor(0.5f, 1f).icon(from)
        )
        fromMarker?.isClickable = false
        // The label is drawn as a bitmap from a StrokeTextView, so changing its style or text
        // needs a new marker rather than an update in place.
        val fromLabel = StrokeTextView(context).apply {
            TextViewCompat.setTextAppearance(this, R.style.from_label)
            text = getString(R.string.location_label, location.name)
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
        fromLabelMarker = tencentMap.addMarker(
            MarkerOptions(LatLng(location.lat, location.lng)).anchor(0F, 1F)
                .icon(BitmapDescriptorFactory.fromView(fromLabel))
        )
        fromLabelMarker?.isClickable = false
    }

    /**
     * 更新目的地标记
     */
    private fun updateToMarkers(location: Location?) {
        if (location == null) {
            toMarker?.remove()
            toLabelMarker?.remove()
            toMarker = null
            toLabelMarker = null
            return
        }
        val to = BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_to)
        toMarker?.remove()
        toLabelMarker?.remove()
        // Works the same way as updateFromMarkers, with the destination icon and the to_label
        // style.
        toMarker = tencentMap.addMarker(
            MarkerOptions(LatLng(location.lat, location.lng)).anchor(0.5f, 1f).icon(to)
        )
        toMarker?.isClickable = false
        val toLabel = StrokeTextView(context).apply {
            TextViewCompat.setTextAppearance(this, R.style.to_label)
            text = getString(R.string.location_label, location.name)
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
        toLabelMarker = tencentMap.addMarker(
            MarkerOptions(LatLng(location.lat, location.lng)).anchor(0F, 1F)
                .icon(BitmapDescriptorFactory.fromView(toLabel))
        )
        toLabelMarker?.isClickable = false
    }

    /**
     * Jumps without animation to the default zoom; it is used only for the first placement from
     * initMap.
     */
    private fun moveToCenter(location: Location) {
        Logger.logDebug("[MapFragment] moveToCenter")
        tencentMap.moveCamera(
            CameraUpdateFactory.newCameraPosition(
                CameraPosition(
                    LatLng(location.lat, location.lng),
                    DEFAULT_ZOOM_LEVEL,
                    0F,
                    0F
                )
            )
        )
    }

    /**
     * The modes in which drawRoute and updateCarMarker keep a car marker.
     */
    private fun isRouteMode() = mode == 4
            || mode == 5
            || mode == 6

    /**
     * Handles LocationClickEvent from the event bus; registration happens in onCreateView. It
     * reapplies the current mode at once, without posting. In mode 1, it recenters on the latest
     * fix and does not set dragged.
     */
    @Subscribe
    fun goMapHome(event: LocationClickEvent) {
        if (mode != 1) {
            // Does nothing until an earlier changeMap has set sourceLocation.
            applyMode(sourceLocation ?: return, targetLocation, mode)
        } else {
            val curLocation = LocationManager.curLocation
            applyMode(curLocation, null, 1)
        }
    }

    /**
     * Registration here is paired with unregister in onDestroyView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        EventBus.getDefault().register(this)
        return inflater.inflate(R.layout.fragment_map, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Removing locationChangeHandler stops further fixes from reaching this fragment's destroyed
     * map view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mapView.onDestroy()
        EventBus.getDefault().unregister(this)
        LocationManager.removeListener(locationChangeHandler)
        pendingTask?.cancel()
    }

    /**
     * The map view must get each lifecycle call of the fragment; onResume, onStart and onStop
     * forward theirs the same way.
     */
    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onStart() {
        super.onStart()
        mapView.onStart()
    }

    override fun onStop() {
        super.onStop()
        mapView.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mapView = view.findViewById(R.id.map)
        mapShadow = view.findViewById(R.id.map_shadow)
        mapShadowOval = view.findViewById(R.id.map_shadow_oval)
        // 获取腾讯地图实例
        tencentMap = mapView.map
        tencentMap.apply {
            setMapStyle(TencentMap.MAP_TYPE_NORMAL)
            uiSettings.apply {
                // 设置Logo大小
                setLogoScale(0.7f)
                // 设置Logo位置
                setLogoPositionWithMargin(
                    0,
                    0,
                    DisplayUtils.INSTANCE.dp2px(context!!, 12f),
                    DisplayUtils.INSTANCE.dp2px(context!!, 10f),
                    0
                )
                // Pinch zoom scales around the map center instead of the touch point.
                setGestureScaleByMapCenter(true)
                // 屏蔽地图旋转手势
                isRotateGesturesEnabled = false
                // 屏蔽地图倾斜手势
                isTiltGesturesEnabled = false
                isScaleViewEnabled = false
            }
            // 开启地图定位功能
            isMyLocationEnabled = true
            // 设置地图缩放的最大级别
            setMaxZoomLevel(18)
            // 设置定位数据源
            setLocationSource(object : LocationSource {
                // The map activates this source while the location layer is on; from then on,
                // locationChangeHandler forwards each fix to it.
                override fun activate(listener: OnLocationChangedListener?) {
                    locationListener = listener
                }

                override fun deactivate() {
                    locationListener = null
                }
            })
            // 设置自定义定位点样式
            setMyLocationStyle(
                MyLocationStyle()
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_location))
                    .fillColor(ContextCompat.getColor(context!!, R.color.color_2D6BE7))
                    .strokeColor(ContextCompat.getColor(context!!, android.R.color.transparent))
                    .myLocationType(1)
            )
        }
        sourcePointView = view.findViewById(R.id.map_source_point)
        setupMapListeners()
        LocationManager.addListener(locationChangeHandler)
    }

    override fun refresh() {
        // Stops automatic mode-1 recentering on later fixes; the recentering does not come back,
        // because nothing shown clears dragged.
        dragged = true
    }

    companion object {
        /**
         * The values are, in order: the camera animation length in ms, the zoom for centering, the
         * car slide length in ms, the minimum car move in the units of
         * TencentLocationUtils.distanceBetween, and the refit interval during a drag (30 000 ms).
         */
        private const val ANIMATE_DURATION = 500L
        private const val DEFAULT_ZOOM_LEVEL = 17f
        private const val CAR_MOVE_DURATION = 3000
        private const val CAR_MOVE_MIN_DISTANCE = 5
        private const val REFIT_INTERVAL_MS = 30L * 1000
    }
}
