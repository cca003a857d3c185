/*
 * Shows ride price estimates for a start and end location and turns a chosen estimate into an
 * order. Entering through show or onHomeShown starts loadEstimatePrice, whose result drives
 * renderState to switch the card area between loading, done and failed states. On success,
 * showEstimateCards inflates up to three selectable cards, and each selection points the confirm
 * button at createOrder with that card and the response's trace id. createOrder then branches on
 * the server errno to advance the flow, start a prepayment, re-estimate or show a dialog. The
 * views bound in onViewCreated must exist before any of these paths run.
 */
package com.dalterio.psnger.business.home

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.network.RideRequests
import app.payment.PayCallback
import app.payment.PayLauncher
import app.util.DialogFactory
import app.util.DisplayUtils
import app.util.WebNavigator
import app.login.facade.LoginFacade
import com.huaweitravel.aiyowei.R
import com.dalterio.psnger.app.CoreLoginFacade
import com.dalterio.psnger.business.bean.EstimatePrice
import com.dalterio.psnger.business.common.view.DotLoadingView
import com.dalterio.psnger.business.map.Location
import com.dalterio.psnger.common.dialog.ToastDialog
import com.dalterio.psnger.utils.SettingUtil

class EstimateFragment : BaseOrderFragment() {

    /**
     * Holds either the estimate cards or a single failure TextView; renderState empties it on
     * every state change, so the two never stack.
     */
    private lateinit var llCardContainer: LinearLayout

    private lateinit var loadingView: DotLoadingView

    private lateinit var btConfirm: TextView

    override fun onHomeShown() {
        super.onHomeShown()
        loadEstimatePrice()
    }

    override fun show() {
        super.show()
        map?.drawRoute(null, null, null)
        // Converts 224dp to pixels for the current screen density before passing it to the map.
        map?.moveTo(0, DisplayUtils.INSTANCE.dp2px(host, 224f))
        map?.changeMap(fromLocation, toLocation, 2, false)
        setTitleLeft(2)
        loadEstimatePrice()
    }

    /**
     * Requires toLocation to be set, because its name is read with !!; the other fields go through
     * safe calls, and their lat and lng are stringified as they stand.
     */
    private fun loadEstimatePrice() {
        renderState(CODE_LOADING)
        val map = mutableMapOf<String, String?>()
        map["departure_time"] = System.currentTimeMillis().toString()
        map["from_area"] = fromLocation?.cityId
        map["from_lat"] = fromLocation?.lat.toString()
        map["from_lng"] = fromLocation?.lng.toString()
        map["to_area"] = toLocation?.cityId
        map["to_lat"] = toLocation?.lat.toString()
        map["to_lng"] = toLocation?.lng.toString()
        map["from_address"] = fromLocation?.name
        map["to_address"] = toLocation!!.name
        // The response counts as a success only when estimate_data has at least one entry; a null
        // response or an empty list both take the failure branch.
        RideRequests.instance.requestEstimatePrice(this, map) { estimatePrice ->
            val size = estimatePrice?.data?.estimate_data?.size ?: 0
            if (size > 0) {
                renderState(CODE_DONE)
                showEstimateCards(estimatePrice?.data)
            } else {
                val code = estimatePrice?.errno
                // The server's errmsg is shown only for errno 11001; any other code falls back to
                // the estimate_fail text in renderState. For example, errno 12026 shows the
                // default text and also triggers checkUpgrade.
                renderState(
                    CODE_FAIL,
                    estimatePrice?.errmsg.takeIf { code == INVALID_PICK_UP_LOC_CODE }
                )
                if (code == TOKEN_ERROR) {
                    SettingUtil.checkUpgrade(host, true)
                }
            }
        }
    }

    /**
     * Builds a full-size centred TextView on every call, but only the failure state adds it to the
     * container.
     */
    private fun renderState(code: Int, info: String? = null) {
        llCardContainer.removeAllViews()
        val tv = TextView(host).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            gravity = Gravity.CENTER
        }
        when (code) {
            CODE_LOADING -> {
                btConfirm.isClickable = false
                btConfirm.text = host.getString(R.string.wait_to_call)
                loadingView.start()
            }

            // The button text is not set here; it comes from the selected card's button_text in
            // showEstimateCards.
            CODE_DONE -> {
                btConfirm.isClickable = true
                loadingView.stop()
                btConfirm.isEnabled = true
            }

            CODE_FAIL -> {
                btConfirm.isClickable = false
                btConfirm.isEnabled = false
                btConfirm.text = host.getString(R.string.wait_to_call)
                loadingView.stop()
                tv.text = info ?: host.getString(R.string.estimate_fail)
                // Tapping the failure text starts a new estimate request, which switches the area
                // back to the loading state.
                tv.setOnClickListener { loadEstimatePrice() }
                llCardContainer.addView(tv)
            }
        }
    }

    /**
     * 弹出loading直到预下单结果回调
     */
    private fun createOrder(data: EstimatePrice.Data.EstimateData, traceId: String) {
        // The loading dialog is dismissed first in the callback, so it closes whatever the result
        // or errno.
        val loadingDlg = DialogFactory.INSTANCE.showToast(host, ToastDialog.TYPE.TYPE_LOADING, 0, null)
        val map = mutableMapOf<String, String?>()
        map["departure_time"] = System.currentTimeMillis().toString()
        map["estimate_id"] = data.estimate_id
        map["estimate_trace_id"] = traceId
        map["from_lat"] = fromLocation?.lat.toString()
        map["from_lng"] = fromLocation?.lng.toString()
        map["to_lat"] = toLocation?.lat.toString()
        map["to_lng"] = toLocation?.lng.toString()
        map["from_address"] = fromLocation?.name
        map["to_address"] = toLocation?.name
        map["type"] = "0"
        map["product_category"] = data.product_category
        RideRequests.instance.requestNewOrder(this, map) { order ->
            loadingDlg.dismiss()
            if (order != null) {
                // Falls back to an empty id when the response has no data; every flowChanged call
                // below uses this value.
                val oid: String = order.data?.oid ?: ""
                when (order.errno) {
                    0 -> {
                        order.data?.let {
                            // With prepayment, the flow only advances on payment success; a cancel
                            // leaves the user on this screen. The labelled return skips the
                            // unconditional flowChanged below.
                            if (it.is_prepay == 1) {
                                val outTradeId = order.data?.out_trade_id ?: ""
                                PayLauncher.INSTANCE.startPrepay(host, outTradeId,
                                    object : PayCallback {
                                        override fun onSuccess() {
                                            flowChanged(oid)
                                        }

                                        override fun onCancel() {}
                                    })
                                return@requestNewOrder
                            }
                        }
                        flowChanged(oid)
                    }
                    // This code triggers a fresh estimate request instead of creating an order.
                    12002 -> {
                        loadEstimatePrice()
                    }
                    12003 -> {
                        // The dialog is kept in the inherited loadingDialog field; its goto_pay
                        // button advances the flow with the returned oid.
                        loadingDialog = (
                            DialogFactory.INSTANCE.showTextDialog(
                                host, order.data?.tips, null,
                                getString(R.string.cancel), null,
                                getString(R.string.goto_pay), { _, _ ->
                                    flowChanged(oid)
                                }, false, false, true
                            )
                        )
                    }
                    12012 -> {
                        // Same dialog shape as for 12003, but the positive button is labelled
                        // goto_order.
                        loadingDialog = (
                            DialogFactory.INSTANCE.showTextDialog(
                                host, order.data?.tips, null,
                                getString(R.string.cancel), null,
                                getString(R.string.goto_order), { _, _ ->
                                    flowChanged(oid)
                                }, false, false, true
                            )
                        )
                    }
                    12004, 12005, 12006 -> {
                        DialogFactory.INSTANCE.showToast(host, ToastDialog.TYPE.TYPE_FAIL, 0, order.errmsg)
                    }
                    else -> {
                        DialogFactory.INSTANCE.showToast(host, ToastDialog.TYPE.TYPE_FAIL, 0, order.errmsg)
                    }
                }
            } else {
                // A null response shows the generic create_order_fail message instead of a server
                // errmsg.
                DialogFactory.INSTANCE.showToast(host, ToastDialog.TYPE.TYPE_FAIL, R.string.create_order_fail, null)
            }
        }
    }

    private fun showEstimateCards(data: EstimatePrice.Data?) {
        btConfirm.isClickable = true
        data?.estimate_data?.forEachIndexed { index, car ->
            if (index > 2) {
                return
            }
            val itemView = LayoutInflater.from(context).inflate(
                R.layout.item_confirm_car, llCardContainer, false
            )
            itemView.findViewById<TextView>(R.id.item_confirm_car_type).text =
                car.intro_msg
            itemView.findViewById<TextView>(R.id.item_confirm_price).text =
                car.fee_amount
            llCardContainer.addView(itemView)

            // The loop also clears this card, because it was added to the container above, so the
            // check below is true on every tap. Re-tapping a selected card re-binds the button to
            // the same estimate.
            itemView.setOnClickListener {
                for (i in 0 until llCardContainer.childCount) {
                    llCardContainer.getChildAt(i).isSelected = false
                }
                if (!itemView.isSelected) {
                    itemView.isSelected = true
                    btConfirm.text = car.button_text
                    btConfirm.setOnClickListener {
                        // The trace id comes from the response as a whole, not from the card, and
                        // is empty if it is absent.
                        createOrder(car, data.estimate_trace_id ?: "")
                    }
                }
            }
            // On an unselected card, the price-rule link only selects it; on the selected card it
            // opens the fee details page, or starts login when the session is not valid.
            itemView.findViewById<View>(R.id.item_confirm_price_rule).setOnClickListener {
                //如果未选中则移步到选中卡片
                if (!itemView.isSelected) {
                    itemView.performClick()
                } else {
                    if (LoginFacade.getSession().isValid()) {
                        WebNavigator.INSTANCE.openWebPage(
                            context, car.fee_detail_url, getString(R.string.free_estimate)
                        )
                    } else {
                        CoreLoginFacade.startOneLogin(host)
                    }
                }
            }
            //默认首系统选中卡片
            if (index == 0 || car.is_default == 1) {
                // A card marked is_default is clicked after card 0, so it ends up selected and
                // owns the button. For example, if index 1 has is_default 1, card 0 is selected
                // first and then card 1.
                itemView.performClick()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_estimate, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing bundle, a missing key or an object that is not a Location all leave the
        // location null.
        fromLocation = arguments?.run {
            getSerializable("from_location") as? Location
        }
        toLocation = arguments?.run {
            getSerializable("to_location") as? Location
        }

        llCardContainer = view.findViewById(R.id.estimate_card_container)
        loadingView = view.findViewById(R.id.estimate_card_loading)
        btConfirm = view.findViewById(R.id.confirm_btn)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * These three values select the branch in renderState.
         */
        const val CODE_LOADING = 0
        const val CODE_DONE = 1
        const val CODE_FAIL = 2

        /**
         * Compared with the errno of an estimate response: 12026 starts checkUpgrade, and 11001
         * lets the server message show in the failure view.
         */
        const val TOKEN_ERROR = 12026
        const val INVALID_PICK_UP_LOC_CODE = 11001
    }

}
