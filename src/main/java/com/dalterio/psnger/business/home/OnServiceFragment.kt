/*
 * Shows a ride in progress: the driver's details, a header with the push title and subtitle, and
 * the map route with the car's live position. Data arrives through the base-class callbacks. Each
 * order detail runs update, which fills the driver fields and picks the header layout by order
 * status. Statuses 8 to 10, or a status push that differs from the stored status, hand the order
 * to flowChanged. onViewCreated binds the lateinit views that update writes to, wires the call and
 * cancel actions, then requests the order status.
 */
package com.dalterio.psnger.business.home

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.huaweitravel.aiyowei.R
import com.dalterio.psnger.business.bean.OrderDetail
import com.dalterio.psnger.business.bean.OrderStatus
import com.dalterio.psnger.business.bean.Push
import com.dalterio.psnger.business.common.view.ControlPanelView
import com.dalterio.psnger.business.map.Location
import com.dalterio.psnger.common.dialog.ToastDialog
import app.network.RideRequests
import app.util.DialogFactory
import app.util.DisplayUtils

class OnServiceFragment : BaseOrderFragment() {

    lateinit var vTitleContainer: View

    lateinit var tvTitle: TextView

    lateinit var tvSubTitle: TextView

    lateinit var tvCarNum: TextView

    lateinit var tvCarModel: TextView

    lateinit var ivDriverCall: ImageView

    lateinit var tvDriverName: TextView

    lateinit var vControlPanel: ControlPanelView

    override fun show() {
        super.show()
        setTitleLeft(if (canShow()) 2 else 0)
    }

    private fun cancelTrip() {
        // The loading toast is dismissed first in the callback, whatever the outcome.
        val loading = DialogFactory.INSTANCE.showToast(host, ToastDialog.TYPE.TYPE_LOADING, 0, null)
        RideRequests.instance.cancelTrip(this, mapOf("oid" to orderId)) { response ->
            loading.dismiss()
            // A null response counts as a failure, since null is not equal to 0.
            if (response?.errno == 0) {
                DialogFactory.INSTANCE.showToast(host, ToastDialog.TYPE.TYPE_SUCCESS, R.string.cancel_order_success, null)
                flowChanged(orderId)
            } else {
                DialogFactory.INSTANCE.showToast(host, ToastDialog.TYPE.TYPE_FAIL, R.string.cancel_order_fail, null)
                // On failure the status is queried again so the screen follows the server's state.
                getOrderStatus()
            }
        }
    }

    private fun update() {
        // Nothing updates until a detail with non-null data has arrived; onOrderDetail calls this
        // again once it has.
        val data = orderDetail?.takeIf { null != it.data } ?: return
        // Any missing link in the chain sets the text to null, which clears the field.
        tvCarNum.text = orderDetail?.data?.basic_data?.driver_info?.license_num
        tvCarModel.text = orderDetail?.data?.basic_data?.driver_info?.car_desc
        tvDriverName.text = orderDetail?.data?.basic_data?.driver_info?.name
        when (data.data?.basic_data?.order_info?.status) {
            // These statuses leave this screen, so the header is not redrawn.
            8, 9, 10 -> {
                flowChanged(orderId)
                return
            }

            7 -> {
                ivDriverCall.setImageResource(R.mipmap.ic_driver_head)
                ivDriverCall.isClickable = false
                // Differs from the setup in onViewCreated only in the last flag, which hides the
                // fourth button.
                vControlPanel.setButtonsVisible(true, false, true, false)
                updateHeader()
            }

            // Any other status only refreshes the driver fields above.
            4, 6 -> updateHeader()
        }

    }

    // Resizes the header, moves the map route and shows the push title and subtitle
    private fun updateHeader() {
        // A missing status reads as 0, which gets the 65dp header and map mode 6.
        val status = orderDetail?.data?.basic_data?.order_info?.status ?: 0
        val layoutParams = vTitleContainer.layoutParams
        // Status 4 gets a 45dp header, and every other status gets 65dp.
        layoutParams.height = DisplayUtils.INSTANCE.dp2px(host, if (status == 4) 45.0f else 65.0f)
        vTitleContainer.layoutParams = layoutParams
        // The map offset follows the header height in pixels, so the header must be resized first.
        map?.moveTo(layoutParams.height, DisplayUtils.INSTANCE.dp2px(host, 166.0f))
        map?.changeMap(
            fromLocation, toLocation,
            when (status) {
                4 -> 4
                6 -> 5
                else -> 6
            }, false
        )
        tvTitle.text = orderDetail?.data?.push_info?.title
        val subTitle = orderDetail?.data?.push_info?.sub_title
        tvSubTitle.text = subTitle
        // Hidden when the subtitle is null or empty.
        tvSubTitle.visibility = if (TextUtils.isEmpty(subTitle)) View.GONE else View.VISIBLE
    }

    /**
     * One instance is reused and overwritten on each location push.
     */
    private val carLocation = Location()

    override fun onOrderStatus(data: OrderStatus.Data) {
        super.onOrderStatus(data)
        // Any difference from the stored status hands the order to flowChanged.
        if (data.status != status) {
            flowChanged(orderId)
        }
    }

    override fun onOrderDetail(data: OrderDetail.Data) {
        super.onOrderDetail(data)
        update()
    }

    override fun onDriverLocation(data: Push.CarLocation) {
        super.onDriverLocation(data)
        val driverId = data.data?.driverId
        val thisDriverId = orderDetail?.data?.basic_data?.driver_info?.driver_id
        // Pushes for other drivers are ignored; if both ids are null they match and the route is
        // drawn.
        if (driverId != thisDriverId) {
            return
        }

        // Missing coordinates fall back to 0.0.
        carLocation.lat = data.data?.coordinate?.lat ?: 0.0
        carLocation.lng = data.data?.coordinate?.lng ?: 0.0
        carLocation.angle = data.data?.coordinate?.angle ?: 0.0
        map?.drawRoute(carLocation, fromLocation, toLocation)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_service, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vTitleContainer = view.findViewById(R.id.service_header)
        tvTitle = view.findViewById(R.id.service_title)
        tvSubTitle = view.findViewById(R.id.service_subtitle)
        tvCarNum = view.findViewById(R.id.service_car_number)
        tvCarModel = view.findViewById(R.id.service_car_model)
        ivDriverCall = view.findViewById(R.id.service_driver_call)
        tvDriverName = view.findViewById(R.id.service_driver_name)
        vControlPanel = view.findViewById(R.id.service_panel)
        vControlPanel.setButtonsVisible(true, false, true, true)
        ivDriverCall.setOnClickListener { callDriver() }
        vControlPanel.setCancelListener {
            // Only the order-cancel button's listener calls cancelTrip; the other choice just
            // closes the dialog.
            loadingDialog = (
                DialogFactory.INSTANCE.showResDialog(host,
                    R.string.cancel_order_whether,
                    R.string.driver_is_comming,
                    R.string.wait_continue,
                    null,
                    R.string.order_cancel,
                    { _, _ -> cancelTrip() }, false, false, true)
            )
        }
        getOrderStatus(true)
        // Does nothing until an order detail with data is present; onOrderDetail runs it again
        // later.
        update()
    }

}
