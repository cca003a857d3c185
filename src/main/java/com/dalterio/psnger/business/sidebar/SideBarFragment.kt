/*
 * Builds the side menu. It inflates the layout and shows the session's phone number with its
 * middle digits masked. It wires four buttons: close the drawer and open the order history, show
 * the safety-guard dialog, dial customer service, or open settings. The fragment stays subscribed
 * to EventBus from onViewCreated to onDestroyView, so a LoginEvent re-renders the phone number.
 */
package com.dalterio.psnger.business.sidebar

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.huaweitravel.aiyowei.R
import com.dalterio.psnger.business.common.Global
import com.dalterio.psnger.business.common.page.BaseFragment
import com.dalterio.psnger.business.home.HistoryOrderFragment
import com.dalterio.sdk.safetyguard.api.SafetyGuardMgr
import app.payment.LoginEvent
import app.util.DialogFactory
import app.login.facade.LoginFacade
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SideBarFragment : BaseFragment() {
    companion object {
        /**
         * A single stateless listener reads the service number at click time, so it picks up
         * whatever init info has loaded by then, and a missing number is passed to dial as null.
         */
        private object CustomerServiceClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                val phone = Global.initInfo?.data?.kefu_info?.phone
                DialogFactory.INSTANCE.dial(phone)
            }
        }
    }

    private fun updatePhoneNumber() {
        view?.findViewById<TextView>(R.id.tv_sidebar_phone)?.apply {
            // mask the middle digits of the phone number
            val phone = LoginFacade.getSession().phone?.replaceRange(3, 7, "****")
            text = phone
        }
    }

    @Subscribe
    fun login(login: LoginEvent) {
        updatePhoneNumber()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sidebar, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewCreated so each view lifetime registers once,
        // since EventBus throws when an already registered subscriber registers again.
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        updatePhoneNumber()
        view.findViewById<View>(R.id.btn_order_list)!!.setOnClickListener {
            drawer?.close()
            startPage(HistoryOrderFragment::class.java)
        }
        view.findViewById<View>(R.id.btn_safety)!!.setOnClickListener {
            drawer?.close()
            DialogFactory.INSTANCE.showSafetyGuard(host) { iSceneParameters, safetyEventListener ->
                SafetyGuardMgr.showDialog(host, iSceneParameters, safetyEventListener)
            }
        }
        view.findViewById<View>(R.id.btn_customer_service)!!.setOnClickListener(CustomerServiceClickListener)
        view.findViewById<View>(R.id.btn_settings)!!.setOnClickListener {
            val settingIntent = Intent(host, SettingActivity::class.java)
            startActivity(settingIntent)
        }
    }
}
