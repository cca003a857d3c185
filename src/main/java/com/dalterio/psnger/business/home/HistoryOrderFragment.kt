/*
 * Shows order history as a list that pages backward by month. loadOrders sends the current year
 * and month to RideRequests, appends the returned orders to the shared orders list and ends the
 * list with a Space marker for the next month. HistoryOrderAdapter renders that same list as two
 * row types: orders and the marker. A further page is requested when the marker row is tapped,
 * when the scroll listener sees the list stop on its last row, or when refresh is pressed after an
 * error. While firstLoad is still true, show() clears year, month and the list and starts again.
 */
package com.dalterio.psnger.business.home

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.huaweitravel.aiyowei.R
import com.dalterio.psnger.business.bean.OrderList
import com.dalterio.psnger.business.common.Global
import com.dalterio.psnger.common.dialog.ToastDialog
import app.network.RideRequests
import app.util.DialogFactory
import app.util.WebNavigator

class HistoryOrderFragment : BaseOrderFragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var errorContainer: View
    private lateinit var errorMsgView: TextView
    private lateinit var refreshView: ImageView

    /**
     * Holds OrderList.Data.Order rows followed by a Space marker after each successful load;
     * loadOrders writes it and the adapter reads it.
     */
    private val orders = mutableListOf<Any>()
    /**
     * These hold the month to request next, as strings; both empty marks the first page, and
     * loadOrders shows errors only in that state.
     */
    private var year = ""
    private var month = ""
    // Stays true until a further page has been appended; while true, show() reloads from the start
    private var firstLoad = true

    override fun show() {
        super.show()

        setTitleLeft(2)

        titleBar?.apply {
            setCenterImage(null, null, false)
            setCenterText(host.getString(R.string.my_order), true)

            val titleText = host.getString(R.string.print_bill)
            // Tapping the right-hand title action opens the print-bill page only when the init
            // info carries a URL; otherwise the tap does nothing.
            setRightText(titleText, {
                Global.initInfo?.data?.print_bill_url?.let {
                    WebNavigator.INSTANCE.openWebPage(host, it, "")
                }
            }, true)
        }

        // The list is reset only before a second page has been appended, so coming back after
        // paging keeps the list and the next month to load.
        if (firstLoad) {
            year = ""
            month = ""
            orders.clear()
            loadOrders()
        }
    }

    /**
     * Requests one page for year and month, then appends it and moves year and month back one
     * calendar month.
     */
    private fun loadOrders() {
        val param = mutableMapOf<String, String>()
        param["year"] = year
        param["month"] = month

        // The loading toast is dismissed first in the callback, whether or not a response arrived.
        val toast = DialogFactory.INSTANCE.showToast(host, ToastDialog.TYPE.TYPE_LOADING, 0, null)
        RideRequests.instance.requestHistoryOrder(this, param) {
            toast.dismiss()
            // Errors are only shown for the first page, before any year and month are known
            val msg = if (year == "" && month == "") {
                when {
                    it == null -> host.getString(R.string.network_error)
                    it.errno != 0 && !TextUtils.isEmpty(it.errmsg) -> it.errmsg!!
                    else -> ""
                }
            } else ""

            // An empty msg covers success and also any failure on a later page; in that case data
            // is null, nothing is appended and the list stays as it was.
            if (msg == "") {
                errorContainer.visibility = View.GONE

                val data = it?.data
                if (it != null && data != null) {
                    // The list is non-empty here only when an earlier page was loaded, so
                    // firstLoad turns false just as the second page is appended.
                    if (orders.isNotEmpty()) {
                        firstLoad = false
                    }

                    // The old marker is dropped so the new page follows the previous one and only
                    // one marker stays at the end.
                    if (orders.lastOrNull() is OrderList.Data.Space) {
                        orders.removeAt(orders.lastIndex)
                    }

                    orders.addAll(data.orders ?: mutableListOf())

                    // For data.month "7" the next request asks for month "6" of the same year; for
                    // "1" it asks for "12" of the year before. If either field is missing or not
                    // numeric, year and month keep their values and the same month is requested
                    // again.
                    val y = data.year?.toIntOrNull()
                    val m = data.month?.toIntOrNull()
                    if (y != null && m != null) {
                        if (m > 1) {
                            year = y.toString()
                            month = (m - 1).toString()
                        } else {
                            year = (y - 1).toString()
                            month = "12"
                        }
                    }

                    // The marker is added even when the page had no orders, so the user can keep
                    // stepping back.
                    orders.add(OrderList.Data.Space(year, month))

                    recyclerView.adapter?.notifyDataSetChanged()
                }
            } else {
                // Refresh retries with the same year and month, which are still empty on the first
                // page.
                errorContainer.visibility = View.VISIBLE
                errorMsgView.text = msg
            }

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_history_order, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        drawer?.connect()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = view.findViewById(R.id.order_list)
        errorContainer = view.findViewById(R.id.order_error)
        errorMsgView = view.findViewById(R.id.order_error_msg)
        refreshView = view.findViewById(R.id.order_refresh)

        refreshView.setOnClickListener {
            loadOrders()
        }

        recyclerView.layoutManager = LinearLayoutManager(host)
        recyclerView.adapter = HistoryOrderAdapter()
        recyclerView.addOnScrollListener(OrderScrollListener())
    }

    private inner class HistoryOrderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val orderViewType = 0
        private val spaceViewType = 1

        override fun getItemCount(): Int = orders.size

        /**
         * Any item that is not an Order gets the space layout.
         */
        override fun getItemViewType(position: Int): Int {
            return if (orders[position] is OrderList.Data.Order) {
                orderViewType
            } else {
                spaceViewType
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == orderViewType) {
                OrderViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_history_order, parent, false)
                )
            } else {
                SpaceViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_order_space, parent, false)
                )
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val data = orders[position]
            // Both checks are needed because the view type only tests for Order; a non-Order item
            // that is not a Space binds nothing.
            if (holder is OrderViewHolder && data is OrderList.Data.Order) {
                holder.typeView.text = data.product
                holder.timeView.text = data.departure_time
                holder.fromView.text = data.starting_name
                holder.toView.text = data.dest_name

                holder.stateView.text = data.status_text
                // A status_color of 1 selects the grey color resource; any other value shows
                // black.
                val color = if (data.status_color == 1) {
                    ContextCompat.getColor(host, R.color.color_878D99)
                } else {
                    ContextCompat.getColor(host, android.R.color.black)
                }
                holder.stateView.setTextColor(color)

                holder.itemView.setOnClickListener {
                    // Orders without an order_id ignore taps.
                    data.order_id?.let {
                        flowChanged(it, false, bundleOf("is_recovery" to true))
                    }
                }
            } else if (holder is SpaceViewHolder && data is OrderList.Data.Space) {
                // Uses the fragment's current year and month, which match the values stored in the
                // trailing Space marker after a load.
                holder.textView.text = host.getString(R.string.press_to_get_next_order, year, month)
                holder.textView.setOnClickListener {
                    loadOrders()
                }
            }
        }
    }

    private class OrderViewHolder(val itemView: View) : RecyclerView.ViewHolder(itemView) {
        val typeView = itemView.findViewById<TextView>(R.id.item_type)
        val timeView = itemView.findViewById<TextView>(R.id.item_time)
        val fromView = itemView.findViewById<TextView>(R.id.item_from)
        val toView = itemView.findViewById<TextView>(R.id.item_to)

        val stateView = itemView.findViewById<TextView>(R.id.item_state)
    }

    private class SpaceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The root of item_order_space must be a TextView, or this cast throws.
         */
        val textView = itemView as TextView
    }

    private inner class OrderScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // When scrolling stops with the last row visible (normally the Space marker), the next
            // month is requested.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) { //滑动停止
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastVisible = layoutManager.findLastVisibleItemPosition()
                val count = layoutManager.itemCount
                // On an empty list findLastVisibleItemPosition gives -1 and lastPosition would
                // also be -1, so without this check a load would start.
                if (count > 0) {
                    val lastPosition = count - 1
                    if (lastVisible == lastPosition) loadOrders()
                }
            }
        }
    }
}
