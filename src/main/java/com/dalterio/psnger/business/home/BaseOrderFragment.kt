/*
 * Base for order-tracking pages. It reads the order id, endpoints and status from the fragment
 * arguments and reacts to pushes through a listener that is registered in onViewCreated and
 * removed in onDestroyView. flowChanged fetches the order detail, and routeOrderDetail picks the
 * page for its status: the same page updates in place through onOrderDetail, while any other page
 * is opened with the detail in its bundle. getOrderStatus can poll itself on the handler until
 * onDestroyView clears its callbacks.
 */
package com.dalterio.psnger.business.home

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.DialogFragment
import app.payment.PushManager
import app.network.RideRequests
import app.util.DialogFactory
import app.util.Logger
import app.login.facade.LoginFacade
import com.huaweitravel.aiyowei.R
import com.dalterio.psnger.business.bean.OrderDetail
import com.dalterio.psnger.business.bean.OrderStatus
import com.dalterio.psnger.business.bean.Push
import com.dalterio.psnger.business.bean.VirtualPhone
import com.dalterio.psnger.business.common.page.BaseFragment
import com.dalterio.psnger.business.map.Location
import com.dalterio.psnger.common.dialog.ToastDialog

open class BaseOrderFragment : BaseFragment() {
    var status = 0

    var orderId = ""
    var fromLocation: Location? = null
    var toLocation: Location? = null
    var orderDetail: OrderDetail? = null

    /**
     * Seconds between status polls. getOrderStatus multiplies it by 1000 for postDelayed, and the
     * server's interval_time overwrites it. A value of 0 or less ends the polling loop.
     */
    var refreshInterval = 15L
    val handler = Handler()

    /**
     * Holds the latest dialog opened by a logout push or a callDriver error. It is dismissed on
     * hide, on a status change in onOrderDetail and in onDestroyView.
     */
    var loadingDialog: DialogFragment? = null

    /**
     * Status and price pushes are filtered by orderId, so pushes for other orders are ignored. A
     * status push without a status is passed on as 0.
     */
    private val pushListener: (Push) -> Unit = { push: Push ->
        if (push is Push.OrderStatus && push.data?.oid == orderId) {
            onOrderStatus(OrderStatus.Data().also { it.status = push.data?.status ?: 0 })
        }
        if (push is Push.CarLocation) {
            onDriverLocation(push)
        }
        if (push is Push.Logout) {
            loadingDialog = DialogFactory.INSTANCE.showResDialog(host,
                    R.string.account_is_kick_out,
                    0,
                    R.string.i_know,
                    { _, _ ->
                        LoginFacade.navigator.signOff(host)
                        LoginFacade.navigator.startOneLogin(host)
                    }, 0, null, false, false, true)
        }
        if (push is Push.PriceChange && push.data?.oid == orderId) {
            // Only an EndFragment re-fetches the detail after a price change. flowChanged defaults
            // to replace, so the page may be swapped for another one.
            if (this is EndFragment) {
                flowChanged(orderId)
            }
        }
    }

    override fun hide() {
        super.hide()
        loadingDialog?.dismiss()
    }

    override fun show() {
        super.show()
        titleBar?.setCenterImage(null, null, true)
        titleBar?.setCenterText(null, false)
        titleBar?.setRightText(null, null, false)
    }

    override fun onHomeShown() {
        super.onHomeShown()
        getOrderStatus()
    }

    fun callDriver() {
        val loading = DialogFactory.INSTANCE.showToast(host, ToastDialog.TYPE.TYPE_LOADING, 0, null)
        RideRequests.instance.requestVirtualPhone(this, mapOf("oid" to orderId)) { response: VirtualPhone? ->
            loading.dismiss()
            // Error 11003 shows the server's errmsg instead of dialing. A null response, or one
            // with no phone, does nothing beyond closing the loader.
            if (response?.errno == 11003) {
                loadingDialog = DialogFactory.INSTANCE.showTextDialog(
                    host, response.errmsg, null,
                    host.getString(R.string.i_know), null, "", null, false, false, true
                )
            } else {
                response?.data?.phone?.let {
                    DialogFactory.INSTANCE.dial(it)
                }
            }
        }
    }

    open fun onOrderStatus(data: OrderStatus.Data) {
        Logger.logDebug("[OrderFragment] onOrderStatus: " + data.status)
    }

    open fun onDriverLocation(data: Push.CarLocation) {
        Logger.logDebug("[OrderFragment] onDriverLocation")
    }

    // Called when the fetched order still belongs to the current page
    open fun onOrderDetail(data: OrderDetail.Data) {
        // A missing status counts as 0. The dialog is dismissed only when the status really
        // changes, so repeated identical details leave it open.
        val newStatus = data.basic_data?.order_info?.status ?: 0
        if (status != newStatus) {
            loadingDialog?.dismiss()
            status = newStatus
        }
    }

    private fun routeOrderDetail(response: OrderDetail?, forward: Boolean, bundle: Bundle?) {
        // A null response, or one whose order id is null or empty, is dropped without routing or
        // any hook call.
        if (response?.data?.basic_data?.order_info?.order_id.isNullOrEmpty()) {
            return
        }

        // For example, status 4 maps to OnServiceFragment: an OnServiceFragment updates in place,
        // and any other page opens OnServiceFragment. An unlisted status yields null, and nothing
        // happens.
        val targetPage = when (response?.data?.basic_data?.order_info?.status) {
            1 -> WaitRspFragment::class.java
            4, 6, 7 -> OnServiceFragment::class.java
            2, 3, 5, 8, 9, 10 -> EndFragment::class.java
            else -> null
        }

        // The check compares the runtime class, so the in-place update fires only on exactly that
        // page class.
        if (targetPage == javaClass) {
            this.orderDetail = response
            onOrderDetail(response?.data ?: throw NullPointerException())
        } else if (targetPage != null) {
            val newBundle = bundle ?: Bundle()
            newBundle.putString("oid", response?.data?.basic_data?.order_info?.order_id)
            newBundle.putSerializable("order_detail", response)
            if (forward) replacePage(targetPage, newBundle) else startPage(targetPage, newBundle)
        }
    }

    open fun flowChanged(
            oid: String, replace: Boolean = true, bundle: Bundle? = null,
            tipsRes: Int = 0, callback: ((OrderDetail?) -> Unit)? = null
    ) {
        // An empty oid returns before any toast is shown or any request is sent.
        if (TextUtils.isEmpty(oid)) return

        var fragment: DialogFragment? = null
        if (tipsRes != 0) {
            fragment = DialogFactory.INSTANCE.showToast(host, ToastDialog.TYPE.TYPE_LOADING, tipsRes, null)
        }
        RideRequests.instance.requestOrderDetail(this, mapOf("oid" to oid)) {
            // The callback receives the raw response, which may be null, before routing runs. So
            // it always runs, even when routing later drops the response.
            fragment?.dismiss()
            callback?.invoke(it)
            routeOrderDetail(it, replace, bundle)
        }
    }

    open fun getOrderStatus(cycle: Boolean = false) {
        if (TextUtils.isEmpty(orderId)) return

        RideRequests.instance.requestOrderStatus(this, mapOf("oid" to orderId)) {
            if (it != null && it.data != null) {
                refreshInterval = it.data?.interval_time ?: refreshInterval
                onOrderStatus(it.data ?: throw NullPointerException())
            }
            // The next poll is scheduled even when the response was null, using the last known
            // interval. With interval_time 10, the next call comes 10,000 ms later.
            if (cycle && refreshInterval > 0) {
                handler.postDelayed({ getOrderStatus(true) }, refreshInterval * 1000)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing every callback stops the getOrderStatus polling loop, which would otherwise
        // keep requesting after the view is gone.
        handler.removeCallbacksAndMessages(null)
        PushManager.INSTANCE.removeListener(pushListener)
        loadingDialog?.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing oid becomes an empty string, which turns getOrderStatus and flowChanged with
        // this id into no-ops.
        orderId = arguments?.getString("oid") ?: ""

        orderDetail = arguments?.getSerializable("order_detail") as? OrderDetail
        orderDetail?.let {
            fromLocation = Location(it.data?.basic_data?.order_info?.from_lat, it.data?.basic_data?.order_info?.from_lng).apply {
                name = it.data?.basic_data?.order_info?.from_address ?: ""
            }
            toLocation = Location(it.data?.basic_data?.order_info?.to_lat, it.data?.basic_data?.order_info?.to_lng).apply {
                name = it.data?.basic_data?.order_info?.to_address ?: ""
            }
            // The status is seeded from the passed detail, so a later onOrderDetail with the same
            // status does not count as a change.
            status = it.data?.basic_data?.order_info?.status ?: 0
        }

        arguments?.getBoolean("is_recovery")
        PushManager.INSTANCE.addListener(pushListener)
    }
}
