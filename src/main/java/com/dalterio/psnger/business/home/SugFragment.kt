/*
 * Shows an address search screen for either the pickup or the destination, chosen by the
 * "type_key" argument, and lists suggestions fetched for the typed keyword. Each text change goes
 * through getSugData, whose callback refills the shared suggestions list and refreshes SugAdapter,
 * which reads that same list. Tapping a row turns the suggestion into a Location. For the pickup,
 * that Location is sent back as an event and the screen closes. For the destination, it is paired
 * with the "from_location" argument and the estimate page opens. The text watcher and the request
 * callback both use recyclerView, so it must be assigned before either of them runs.
 */
package com.dalterio.psnger.business.home

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.RideRequests
import app.util.DeviceUtil
import app.util.NetworkUtil
import com.huaweitravel.aiyowei.R
import com.dalterio.psnger.business.bean.SugInfo
import com.dalterio.psnger.business.common.view.PointView
import com.dalterio.psnger.business.map.Location

/**
 * Sug地址搜索Fragment.
 */
class SugFragment : BaseOrderFragment() {

    private var viewCache: HashMap<*, *>? = null
    /**
     * Defaults to pickup mode and is replaced in onViewCreated by the "type_key" argument; only
     * "sug_result_to" switches behaviour to destination mode.
     */
    private var typeKey: String = "sug_result_from"
    private lateinit var tvError: TextView
    private lateinit var etAddress: EditText
    private lateinit var recyclerView: RecyclerView
    /**
     * The text watcher, getSugData and SugAdapter all share this list; it is changed in place and
     * the adapter is told to refresh after each change.
     */
    private val suggestions = mutableListOf<SugInfo.Data.Suggestion>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_sug, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //初始化类型参数,出发地或目的地
        typeKey = arguments?.getString("type_key") ?: "sug_result_from"
        // Destination searches send its coordinates as the reference point and pass it on to the
        // estimate page; a missing or non-Location argument leaves it null.
        fromLocation = (arguments?.getSerializable("from_location") as? Location)
        tvError = view.findViewById(R.id.tv_sug_error)
        etAddress = view.findViewById(R.id.et_sug_address)
        //edittext增加textwatcher
        etAddress.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //输入目的地为空时,清空列表
                if (typeKey == "sug_result_to" && etAddress.text.toString() == "") {
                    tvError.text = ""
                    suggestions.clear()
                    recyclerView.adapter?.notifyDataSetChanged()
                } else
                    getSugData(etAddress.text.toString())
            }
        })
        recyclerView = view.findViewById(R.id.et_sug_list)
        val pointView = view.findViewById<PointView>(R.id.iv_sug_point)
        //区分出发地和目的地,设置输入提示跟图钉图标的颜色
        when (typeKey) {
            "sug_result_from" -> {
                etAddress.hint = getString(R.string.where_to_from)
                pointView.setColor(ContextCompat.getColor(host, R.color.main_color))
            }
            "sug_result_to" -> {
                etAddress.hint = getString(R.string.where_to_go)
                pointView.setColor(ContextCompat.getColor(host, android.R.color.black))
            }
        }
        //初始化RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = SugAdapter()
        setTitleLeft(2)
        //出发地默认以空关键词加载列表
        if (typeKey == "sug_result_from")
            getSugData()
        //输入框获取焦点,展开键盘
        etAddress.requestFocus()
        DeviceUtil.showKeyboard(etAddress)
        //判断网络
        if (NetworkUtil.getNetworkType(host) == "")
            tvError.text = host.getString(R.string.sug_error_network)
    }

    override fun clearCachedViews() {
        viewCache?.clear()
    }

    //sug地址搜索
    private fun getSugData(keyword: String = "") {
        val params = LinkedHashMap<String, String>()
        params["keyword"] = keyword
        params["mark_lat"] = "${fromLocation?.lat}" //如果是搜索目的地,要参考搜索出发地
        params["mark_lng"] = "${fromLocation?.lng}"
        RideRequests.instance.requestSuggestion(this, params) {
            // Responses can arrive out of order, so a result is applied only if the box still
            // holds the keyword it was requested for; after typing "a" then "ab", a late "a"
            // response is ignored.
            if (etAddress.text.toString() == keyword) {
                suggestions.clear()
                // A null response shows the network error, and a missing or empty list shows the
                // empty message; otherwise the list is filled and the error text is cleared.
                tvError.text = when {
                    it == null -> host.getString(R.string.sug_error_network) //网络连接失败
                    it.data?.suggestion.isNullOrEmpty() -> host.getString(R.string.sug_error_empty) //未查询到地址数据
                    else -> {
                        suggestions.addAll(it.data?.suggestion!!)
                        ""
                    }
                }
                recyclerView.adapter?.notifyDataSetChanged()
            }
        }
    }

    inner class SugAdapter : RecyclerView.Adapter<SugViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SugViewHolder =
                SugViewHolder(LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_sug_address, parent, false))

        override fun onBindViewHolder(holder: SugViewHolder, position: Int) {
            val suggestion = suggestions[position]
            holder.titleView.text = suggestion.title
            holder.addressView.text = suggestion.address
            /**
             * location转换,item点击事件:
             * 如果是出发地,event回传填写结果到homeFragment
             * 如果是目的地,将两地均传入estimate,到预估价页面
             */
            val onItemClick: (View) -> Unit = {
                val bundle = Bundle()
                val location = Location(suggestion.lat, suggestion.lng).apply {
                    // Null fields from the suggestion become empty strings, so the Location built
                    // here carries non-null text.
                    city = suggestion.city ?: ""
                    cityId = suggestion.city_id ?: ""
                    name = suggestion.title ?: ""
                    address = suggestion.address ?: ""
                }
                bundle.putSerializable("key_address_result", location)
                if (typeKey == "sug_result_from") {
                    // The event key is typeKey itself, so the receiver matches on
                    // "sug_result_from".
                    sendEvent(typeKey, bundle)
                    hideKeyboardAndGoBack()
                } else {
                    // This may be null when no "from_location" argument was given.
                    bundle.putSerializable("from_location", fromLocation)
                    bundle.putSerializable("to_location", location)
                    replacePage(EstimateFragment::class.java, bundle)
                }
            }
            // The listener is rebuilt on every bind, so it captures the suggestion at this
            // position rather than a recycled one.
            holder.itemView.setOnClickListener(onItemClick)
        }

        /**
         * Sized from the shared list, so it is only correct after notifyDataSetChanged follows
         * each change.
         */
        override fun getItemCount() = suggestions.size
    }

    class SugViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.item_sug_title)
        val addressView: TextView = itemView.findViewById(R.id.item_sug_address)
    }

    companion object
}
