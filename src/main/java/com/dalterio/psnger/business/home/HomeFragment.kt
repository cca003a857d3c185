/*
 * Home screen that shows the pickup address, opens SugFragment to choose the pickup or the
 * destination, and looks for a running order to reopen. The shared fromLocation and the tvFromAdr
 * label are set from three sources: the map's location listener, which reverse-geocodes each fix;
 * the "sug_result_from" event listener; and the current location when the view is created.
 * onCreate registers with EventBus, starts locating and adds the event listener, and onDestroy
 * undoes all three. The delayed order recovery is posted in onViewCreated and cancelled in
 * onDestroyView.
 */
package com.dalterio.psnger.business.home

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import app.payment.LoginEvent
import app.network.RideRequests
import app.util.DialogFactory
import app.util.DisplayUtils
import app.util.Logger
import app.util.MainThreadExecutor
import app.login.facade.LoginFacade
import com.huaweitravel.aiyowei.R
import com.dalterio.psnger.app.CoreLoginFacade
import com.dalterio.psnger.business.map.Location
import com.dalterio.psnger.business.map.LocationManager
import com.dalterio.psnger.common.dialog.ToastDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HomeFragment: BaseOrderFragment() {

    lateinit var tvFromAdr: TextView
    /**
     * Kept as a field so the same Runnable instance that was posted can be cancelled later.
     */
    private val recoverTask = Runnable { recoverOrder() }

    /**
     * Only results of type "sug_result_from" change state. The bundle is expected to carry a
     * Location under "key_address_result".
     */
    private val sugResultListener = { type: String, bundle: Bundle? ->
        val location = bundle?.getSerializable("key_address_result") as Location
        if (type == "sug_result_from") {
            fromLocation = location
            tvFromAdr.text = location.name
            map?.refresh()
            map?.changeMap(fromLocation, null, 1, true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvFromAdr = view.findViewById(R.id.tv_home_from)
        val toAddressView = view.findViewById<TextView>(R.id.tv_home_to)
        val table = view.findViewById<LinearLayout>(R.id.home_table_container)

        fromLocation = LocationManager.curLocation.clone()

        // Each button passes its result type to SugFragment under "type_key".
        mapOf(
            R.id.btn_home_from to "sug_result_from",
            R.id.btn_home_to to "sug_result_to"
        ).forEach { (buttonId, type) ->
            view.findViewById<View>(buttonId).setOnClickListener {
                // setMap blanks the pickup name while a geocode is pending. Until a name arrives,
                // the destination button only shows a toast.
                if (buttonId == R.id.btn_home_to && TextUtils.isEmpty(fromLocation?.name)) {
                    DialogFactory.INSTANCE.showToast(host, ToastDialog.TYPE.TYPE_FAIL, R.string.wait_from_location_success, null)
                    return@setOnClickListener
                }
                if (buttonId == R.id.btn_home_to) {
                    map?.refresh()
                }
                startPage(SugFragment::class.java, bundleOf("type_key" to type, "from_location" to fromLocation?.clone()))
            }
        }

        setMap()
        // Order recovery starts 3000 ms after the view is created.
        MainThreadExecutor.instance.postDelayed(recoverTask, 3000L)

        // The 135 dp offset is converted to pixels for the current screen density.
        map?.moveTo(0, DisplayUtils.INSTANCE.dp2px(host, 135f))
    }

    // Looks up a running order and reopens its page
    private fun recoverOrder() {
        Logger.logDebug("orderRecovery")
        RideRequests.instance.requestRunningOrder(this, null) {
            // Recovery runs only when the response carries an oid. The page is reopened with
            // is_recovery set to true.
            it?.data?.oid?.let { oid -> flowChanged(oid, false, bundleOf("is_recovery" to true), R.string.order_recovery) }
        }
    }

    private fun setMap() {
        // On every fix, the label shows the "acquiring" text and the name is cleared. Only a
        // non-null geocode result fills in the name and cityId (null fields become "") and makes
        // that location the new fromLocation. Otherwise the label stays on "acquiring".
        map?.setLocationListener { location ->
            tvFromAdr.text = host.getText(R.string.acquiring)
            fromLocation?.name = ""
            if (location != null) {
                var params = mutableMapOf<String, String>()
                params.put("mark_lat", location.lat.toString())
                params.put("mark_lng", location.lng.toString())
                RideRequests.instance.requestGeoCoder(this, params) { coder ->
                    val data = coder?.data
                    if (data != null) {
                        location.apply {
                            name = data.title ?: ""
                            cityId = data.city_id ?: ""
                            fromLocation = this
                            tvFromAdr.text = this.name
                        }
                    }
                }
            }
        }
    }

    /**
     * Each time the screen is shown, the route is cleared and the map is recentred on the pickup.
     * The left title button opens the drawer if the session is valid and starts login otherwise.
     */
    override fun show() {
        super.show()
        map?.drawRoute(null, null, null)
        map?.moveTo(0, DisplayUtils.INSTANCE.dp2px(host, 135f))
        map?.changeMap(fromLocation, null, 1, true)
        setTitleLeft(1) {
            if (LoginFacade.getSession().isValid) {
                drawer?.connect()
            } else {
                CoreLoginFacade.startOneLogin(host)
            }
        }
    }

    /**
     * A login event repeats the recovery check for the newly signed-in session.
     */
    @Subscribe
    fun login(login: LoginEvent) {
        recoverOrder()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        LocationManager.startLocating()
        addEventListener("sug_result_from", sugResultListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        MainThreadExecutor.instance.cancel(recoverTask)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        LocationManager.stopLocating()
        removeEventListener("sug_result_from", sugResultListener)
    }

}
