/*
 * Builds the settings screen from a data-bound layout and wires its entries. About us opens
 * AboutUsActivity, and the law entry opens the legal terms page from Global.initInfo. Close
 * account checks the network first, then starts the cancel-login flow. Logout asks for
 * confirmation, then signs off and opens the login page.
 */
package com.dalterio.psnger.business.sidebar

import androidx.databinding.DataBindingUtil
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.huaweitravel.aiyowei.R
import app.login.facade.LoginFacade
import app.listener.ActivityReadyListener
import com.dalterio.psnger.app.CoreLoginFacade
import app.binding.layout.ActivityBindingBase
import com.dalterio.psnger.business.common.CloseAccountEvent
import com.dalterio.psnger.business.common.Global
import app.payment.web.WebBaseActivity
import com.dalterio.psnger.common.dialog.ToastDialog
import app.util.DialogFactory
import app.util.NetworkUtil
import app.util.WebNavigator
import org.greenrobot.eventbus.EventBus

class SettingActivity : WebBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ActivityBindingBase = DataBindingUtil.setContentView(this, R.layout.activity_setting)
        binding.titleBar.setLeftImage(null, { finish() }, true)
        binding.aboutUs.setOnClickListener { startActivity(Intent(this, AboutUsActivity::class.java)) }
        binding.law.setOnClickListener {
            // A null anywhere in this chain hands a null url to openWebPage.
            val url = Global.initInfo?.data?.about_us?.legal_terms_url
            WebNavigator.INSTANCE.openWebPage(this, url, getString(R.string.law_clause))
        }
        binding.closeAccount.setOnClickListener {
            val networkType = NetworkUtil.getNetworkType(this)
            // An empty network type is treated as no connection, so only a failure toast is shown
            // and the account flow is not started.
            if (networkType == "") {
                DialogFactory.INSTANCE.showToast(this, ToastDialog.TYPE.TYPE_FAIL, R.string.please_connect_network, null)
            } else {
                // The listener decides the outcome: onActivityReady posts the event, opens the
                // login page and finishes, while onCancel does nothing and leaves this screen
                // open.
                LoginFacade.getNavigator().startCancelLogin(this, object : ActivityReadyListener {
                    override fun onActivityReady(activity: Activity) {
                        // The CloseAccountEvent is posted before the login page opens, and
                        // this screen closes last.
                        EventBus.getDefault().post(CloseAccountEvent())
                        CoreLoginFacade.startOneLogin(this@SettingActivity)
                        finish()
                    }

                    override fun onCancel() {}
                })
            }
        }
        // Only the confirm button gets a listener; the cancel button is given null.
        binding.logout.setOnClickListener {
            // Nothing is done unless the user confirms. The navigator logout runs first, then the
            // login page opens, then the toast is shown before the activity finishes.
            DialogFactory.INSTANCE.showResDialog(
                    this, R.string.confirm_whether, 0,
                    R.string.cancel, null, R.string.confirm,
                    { _, _ ->
                        LoginFacade.getNavigator().signOff(this)
                        CoreLoginFacade.startOneLogin(this)
                        DialogFactory.INSTANCE.showToast(this, ToastDialog.TYPE.TYPE_SUCCESS, R.string.logout_success, null)
                        finish()
                    }, false, false, true
                                      )
        }
    }
}
