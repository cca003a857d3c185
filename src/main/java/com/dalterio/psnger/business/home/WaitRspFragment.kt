/*
 * Shows the waiting screen after an order is placed, with an elapsed-time counter, a cancel button
 * and a no-driver dialog on timeout. onViewCreated calls getOrderStatus(true), and status data is
 * handled in onOrderStatus. That method starts the counter once from broadcast_time, updates the
 * timeout limit, and hands off to flowChanged for statuses 3 through 10. The counter ticks each
 * second on the main thread and writes minutes and seconds into tvTime. When elapsed seconds reach
 * timeoutSeconds, it stops itself and shows the no-driver dialog. Cancelling goes through a
 * confirm dialog to cancelOrder, which either hands off to flowChanged or refreshes the status.
 */
package com.dalterio.psnger.business.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import com.huaweitravel.aiyowei.R
import com.dalterio.psnger.business.bean.OrderStatus
import com.dalterio.psnger.common.dialog.ToastDialog
import app.network.RideRequests
import app.util.DialogFactory
import app.util.DisplayUtils
import java.util.concurrent.TimeUnit

/**
 * 等待模式
 */
class WaitRspFragment : BaseOrderFragment() {
    /**
     * Elapsed time shown by the counter; it is seeded from broadcast_time on the first status and
     * advanced by startCountdown.
     */
    private var minutes = 0
    private var seconds = 0
    /**
     * Limit in elapsed seconds. It starts at Int.MAX_VALUE, so the counter cannot time out until a
     * status sets data.timeout.
     */
    private var timeoutSeconds = Int.MAX_VALUE

    private var viewCache: HashMap<*, *>? = null

    private lateinit var tvTitle: TextView
    private lateinit var tvTime: TextView

    /**
     * Null until the first status arrives; onOrderStatus relies on that null to start the counter
     * only once.
     */
    private var countdownTimer: Disposable? = null

    override fun canShow(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_wait, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing stops ticks that would otherwise keep writing to tvTime after the view is
        // gone.
        countdownTimer?.dispose()  //停止计时
        clearCachedViews()
    }

    override fun show() {
        super.show()
        //调整中心点
        map?.drawRoute(null, null, null)
        map?.moveTo(
                DisplayUtils.INSTANCE.dp2px(host, 100f),
                DisplayUtils.INSTANCE.dp2px(host, 48f))
        map?.changeMap(fromLocation, toLocation, 3, false)
        //改变page mode
        setTitleLeft(if (canShow()) 2 else 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //获取标题和剩余时间控件
        tvTitle = view.findViewById(R.id.wait_title)
        tvTitle.text = orderDetail?.data?.push_info?.title
        tvTime = view.findViewById(R.id.wait_time)

        //取消订单的点击事件,选择dialog
        view.findViewById<View>(R.id.wait_cancel_order).setOnClickListener {
            loadingDialog = (DialogFactory.INSTANCE.showResDialog(host,
                    R.string.cancel_order_whether,
                    R.string.driver_is_finding,
                    R.string.wait_continue,
                    null,
                    R.string.order_cancel, { _, _ ->
                cancelOrder()
            }, false, false, true))
        }
        getOrderStatus(true)
    }

    override fun clearCachedViews() {
        viewCache?.clear()
    }

    /**
     * 取消订单
     */
    private fun cancelOrder() {
        val loading = DialogFactory.INSTANCE.showToast(host, ToastDialog.TYPE.TYPE_LOADING, 0, null) //dialog等待效果
        RideRequests.instance.cancelOrder(this, mapOf("oid" to orderId)) {
            loading.dismiss()
            // Success needs both a response and errno 0; a null response counts as a failure.
            if (it != null && it.errno == 0) {
                //取消订单成功
                DialogFactory.INSTANCE.showToast(host, ToastDialog.TYPE.TYPE_SUCCESS, R.string.cancel_order_success, null)
                flowChanged(orderId)
            } else {
                //取消订单失败,刷新订单状态
                DialogFactory.INSTANCE.showToast(host, ToastDialog.TYPE.TYPE_FAIL, R.string.cancel_order_fail, null)
                // Refreshing after a failed cancel lets the screen follow whatever state the order
                // is actually in.
                getOrderStatus()
            }
        }
    }

    /**
     * 计时功能
     */
    private fun startCountdown() {
        countdownTimer = Observable.interval(1, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.functions.Consumer<Long> {
                    override fun accept(t: Long) {
                        // The limit is checked before incrementing. With a timeout of 180 and 179
                        // seconds elapsed, this tick advances to 3 minutes 0 seconds, and the next
                        // tick calls timeout().
                        if (minutes * 60 + seconds < timeoutSeconds) {
                            // Seconds roll over after 59, so 1 minute 59 becomes 2 minutes 0.
                            if (seconds < 59)
                                seconds++
                            else {
                                seconds = 0
                                minutes++
                            }
                            // The padding arguments add a leading zero to single digits; 2 minutes
                            // 5 seconds is passed as "0", "2", "0", "5".
                            tvTime.text = host.getString(R.string.wait_time,
                                    if (minutes < 10) "0" else "",
                                    minutes.toString(),
                                    if (seconds < 10) "0" else "",
                                    seconds.toString())
                        } else {
                            timeout()
                        }
                    }
                })
    }

    /**
     * 无司机应答dialog弹框
     */
    private fun timeout() {
        // Stopping first prevents later ticks past the limit from calling timeout() again and
        // stacking dialogs.
        countdownTimer?.dispose() //停止计时器
        // Confirming this dialog hands off with the please_wait message instead of the plain flow
        // change used elsewhere.
        loadingDialog = (DialogFactory.INSTANCE.showResDialog(
                host,
                R.string.sorry_there_is_no_driver,
                R.string.sorry_there_is_no_driver_content,
                R.string.i_know, { _, _ ->
            flowChanged(orderId, false, null, R.string.please_wait)
        }, 0, null, false, false, true))
    }

    /**
     * 多模式,状态分发
     */
    override fun onOrderStatus(data: OrderStatus.Data) {
        super.onOrderStatus(data)
        //第一次进入页面会创建计时器
        if (countdownTimer == null) {
            // broadcast_time is in seconds, so 125 gives 2 minutes and 5 seconds.
            minutes = data.broadcast_time / 60
            seconds = data.broadcast_time % 60
            startCountdown()
        }
        // Updated on every status, so the limit can change while the counter is running.
        timeoutSeconds = data.timeout
        // Any status from 3 to 10 inclusive moves the flow on through flowChanged.
        if (data.status in 3..10) {
            flowChanged(orderId)
        }
    }
}
