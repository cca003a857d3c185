/*
 * Shows the end-of-trip card for an order, picking a cancellation card or a finished-trip card
 * from the status in the held order detail. Views are bound once in onViewCreated.
 * refreshStatusView then runs at creation and again on every order detail update, and each update
 * also re-fits the map padding to the card's height. A status push that differs from the
 * fragment's current status goes to flowChanged instead. On the finished card, a pay button
 * appears when payment is due and hides itself once payment succeeds.
 */
package com.dalterio.psnger.business.home

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.payment.PayCallback
import app.payment.PayLauncher
import app.util.DisplayUtils
import app.util.MainThreadExecutor
import app.util.WebNavigator
import com.huaweitravel.aiyowei.R
import com.dalterio.psnger.business.bean.OrderDetail
import com.dalterio.psnger.business.bean.OrderStatus
import com.dalterio.psnger.business.common.view.ControlPanelView

/**
 * 结单页
 */
class EndFragment : BaseOrderFragment() {

    /**
     * Cancel-card views, shown only when refreshStatusView meets status 2, 3, 5 or 9.
     */
    private lateinit var vCancelContainer: View
    private lateinit var tvCancelTitle: TextView

    private lateinit var tvCancelPrepayDetail: TextView
    private lateinit var tvCancelPrepayDetailIcon: View

    /**
     * Finish-card container, shown only for status 8 or 10.
     */
    private lateinit var vFinishContainer: View

    private lateinit var tvFinishCarNumber: TextView
    private lateinit var tvFinishCarModel: TextView
    private lateinit var tvFinishDriverName: TextView

    private lateinit var tvFinishPrice: TextView
    private lateinit var tvFinishChargeDetail: TextView

    private lateinit var tvFinishPrepayDetail: TextView
    private lateinit var tvFinishPrepayDetailIco: ImageView
    /**
     * Shared by both cards: showCancelCard always hides it, and showFinishCard shows it only when
     * pay_status is 1.
     */
    private lateinit var tvConfirmPay: TextView

    private lateinit var vControlPanel: ControlPanelView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_end, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        vCancelContainer = view.findViewById(R.id.end_card_cancel_container)
        tvCancelTitle = view.findViewById(R.id.end_card_cancel_title)
        tvCancelPrepayDetail = view.findViewById(R.id.end_card_cancel_prepay_detail)

        tvCancelPrepayDetailIcon = view.findViewById(R.id.end_card_cancel_prepay_detail_icon)

        vFinishContainer = view.findViewById(R.id.end_card_finish_container)
        tvFinishCarNumber = view.findViewById(R.id.end_card_finish_car_number)
        tvFinishCarModel = view.findViewById(R.id.end_card_finish_car_model)
        tvFinishDriverName = view.findViewById(R.id.end_card_finish_driver_name)
        tvFinishPrice = view.findViewById(R.id.end_card_finish_price)

        tvFinishChargeDetail = view.findViewById(R.id.end_card_finish_charge_detail)
        tvFinishPrepayDetail = view.findViewById(R.id.end_card_finish_prepay_detail)
        tvFinishPrepayDetailIco = view.findViewById(R.id.end_card_finish_prepay_detail_ico)

        tvConfirmPay = view.findViewById(R.id.end_confirm_pay)

        // The panel's call button is wired here once; which buttons show is set again on every
        // card refresh.
        vControlPanel = view.findViewById(R.id.end_control_panel)
        vControlPanel.setCallListener {
            callDriver()
        }

        // Uses whatever detail is already held; if none has arrived, the status is null and the
        // whole card stays hidden until onOrderDetail runs.
        refreshStatusView()
    }

    override fun onResume() {
        super.onResume()
        // Re-fits the map padding on return, since the card may have changed height while paused.
        updateMapPadding()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun show() {
        super.show()

        map?.drawRoute(null, null, null)
        // The bottom offset is the measured height of end_whole, so the route stays visible above
        // the card; updateMapPadding repeats this later on.
        map?.moveTo(DisplayUtils.INSTANCE.dp2px(host, 45f), view!!.findViewById<View>(R.id.end_whole).height)
        map?.changeMap(fromLocation, toLocation, 7, false)

        setTitleLeft(2)
    }

    override fun onOrderStatus(data: OrderStatus.Data) {
        super.onOrderStatus(data)
        // Only a real change of status hands the order on, so repeated pushes of the same status
        // leave this fragment in place.
        if (data.status != status) {
            flowChanged(orderId)
        }
    }

    override fun onOrderDetail(data: OrderDetail.Data) {
        super.onOrderDetail(data)
        // Content first, then padding, because new text or a hidden pay button changes the card
        // height.
        refreshStatusView()
        updateMapPadding()
    }

    /**
     * Maps the order status to a card: 2, 3, 5 and 9 show the cancel card with their own messages,
     * and 8 and 10 show the finish card. Any other value, including a null status before detail
     * arrives, hides the whole end card until a status with a card arrives.
     */
    private fun refreshStatusView() {
        val status = orderDetail?.data?.basic_data?.order_info?.status
        // Made visible first so every card branch starts from a visible container; only the
        // fallback branch hides it again.
        view?.findViewById<View>(R.id.end_whole)?.visibility = View.VISIBLE
        val cancelMessage = if (status == 2) {
            host.getString(R.string.no_driver_and_order_cancel)
        } else if (status == 3 || status == 5) {
            host.getString(R.string.current_order_is_canceled)
        } else if (status == 9) {
            host.getString(R.string.closed_by_kefu)
        } else if (status == 8 || status == 10) {
            showFinishCard()
            return
        } else {
            view?.findViewById<View>(R.id.end_whole)?.visibility = View.GONE
            return
        }

        showCancelCard(cancelMessage)
    }

    private fun updateMapPadding() {
        // Posting with zero delay defers the move to a later main-thread turn, after this turn's
        // visibility and text changes. The host check skips it if the host is gone by then.
        MainThreadExecutor.instance.postDelayed(Runnable {
            if (isHostAlive()) {
                map?.moveTo(DisplayUtils.INSTANCE.dp2px(host, 45f), view!!.findViewById<View>(R.id.end_whole).height)
            }
        }, 0)
    }

    private fun showFinishCard() {
        vCancelContainer.visibility = View.GONE
        vFinishContainer.visibility = View.VISIBLE

        // These texts come straight from the detail; a null value leaves the field blank.
        tvFinishPrice.text = orderDetail?.data?.basic_data?.pay_result?.bill_basic?.need_pay_fee_text
        tvFinishCarNumber.text = orderDetail?.data?.basic_data?.driver_info?.license_num
        tvFinishCarModel.text = orderDetail?.data?.basic_data?.driver_info?.car_desc
        tvFinishDriverName.text = orderDetail?.data?.basic_data?.driver_info?.name

        // Same flags as the cancel card except the second, which only the finished card turns on.
        vControlPanel.setButtonsVisible(true, true, true, false)

        /**
         * 支付状态 1-需要支付
         */
        val payStatus = orderDetail?.data?.basic_data?.pay_result?.pay_status
        if (payStatus == 1) {
            vControlPanel.setBottomLineVisible(true)
            tvConfirmPay.text = orderDetail?.data?.basic_data?.pay_result?.bill_detail?.pay_btn_title
            tvConfirmPay.visibility = View.VISIBLE
            // The listener is set again on each refresh and replaces the earlier one. The trade id
            // is read at click time, with an empty string when it is null.
            tvConfirmPay.setOnClickListener {
                PayLauncher.INSTANCE.startPayment(host
                        , orderDetail?.data?.basic_data?.pay_result?.out_trade_id
                        ?: "",
                        object : PayCallback {
                            override fun onSuccess() {
                                // Payment done: drop the button and line, then re-fit the padding
                                // for the shorter card. onCancel changes nothing, so the button
                                // stays visible for another try.
                                vControlPanel.setBottomLineVisible(false)
                                tvConfirmPay.visibility = View.GONE
                                updateMapPadding()
                            }

                            override fun onCancel() {

                            }
                        })

            }
        } else {
            vControlPanel.setBottomLineVisible(false)
            tvConfirmPay.visibility = View.GONE
        }
        tvFinishChargeDetail.setOnClickListener {
            // Read at click time, so the latest detail's fee URL is opened.
            val feeDetailUrl = orderDetail?.data?.basic_data?.pay_result?.fee_detail_url
            WebNavigator.INSTANCE.openWebPage(host, feeDetailUrl, "")
        }

        val prepayDetailUrl = orderDetail?.data?.basic_data?.pay_result?.prepay_detail_url
        // A null or empty URL hides both the label and its icon.
        tvFinishPrepayDetail.visibility = if (TextUtils.isEmpty(prepayDetailUrl)) View.GONE else View.VISIBLE
        tvFinishPrepayDetailIco.visibility = if (TextUtils.isEmpty(prepayDetailUrl)) View.GONE else View.VISIBLE
        tvFinishPrepayDetail.setOnClickListener {
            WebNavigator.INSTANCE.openWebPage(host, prepayDetailUrl, "")
        }
    }

    private fun showCancelCard(message: String) {
        vCancelContainer.visibility = View.VISIBLE
        vFinishContainer.visibility = View.GONE

        // Second button off, matching the finished card's flags except that one.
        vControlPanel.setButtonsVisible(true, false, true, false)

        tvCancelTitle.text = message

        val prepayDetailUrl = orderDetail?.data?.basic_data?.pay_result?.prepay_detail_url

        tvCancelPrepayDetail.visibility = if (TextUtils.isEmpty(prepayDetailUrl)) View.GONE else View.VISIBLE
        tvCancelPrepayDetailIcon.visibility = if (TextUtils.isEmpty(prepayDetailUrl)) View.GONE else View.VISIBLE
        tvCancelPrepayDetail.setOnClickListener {
            WebNavigator.INSTANCE.openWebPage(host, prepayDetailUrl, "")
        }
        // Hides a pay button that an earlier finished-card refresh may have shown.
        tvConfirmPay.visibility = View.GONE
    }

}
