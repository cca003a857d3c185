/*
 * Sets up the login SDK facade with this app's adapters and then starts its one-tap flow on
 * request. initLogin builds a LoginConfig with language, location, web navigation, stats logging,
 * environment, device-info and dialog adapters, and registers two login plugins in the global
 * PluginRegistry. It then calls LoginFacade.init. After that it attaches a permission listener, a
 * fragment lifecycle hook and a view binder. Most nested adapters keep no state and read
 * LocationManager, DeviceUtil or NetworkUtil on each call; only the dialog presenter holds state,
 * the loading dialog now shown.
 */
package com.dalterio.psnger.app

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.network.BaseApi
import app.util.DeviceUtil
import app.util.DialogFactory
import app.util.MainThreadExecutor
import app.util.NetworkUtil
import app.util.WebNavigator
import app.permission.dialog.PermissionDialog
import app.statusbar2.StatusBarHelper
import app.country.info.PhoneConfig
import app.stats.config.StatsConfig
import app.login.facade.LoginConfig
import app.login.facade.LoginFacade
import app.listener.ActivityTargetListener
import app.listener.DialogPresenter
import app.listener.FragmentLifecycleAdapter
import app.listener.GeoInfo
import app.listener.PermissionListener
import app.listener.TextProvider
import app.listener.ViewBinder
import app.listener.target.ActivityTarget
import com.huaweitravel.aiyowei.R
import com.dalterio.psnger.business.map.LocationManager
import com.dalterio.psnger.common.dialog.ToastDialog
import com.dalterio.unifylogin.base.net.LoginEnvironment

object CoreLoginFacade {

    /**
     * Returns a fixed language tag whatever the device locale is.
     */
    class LanguageProvider : app.listener.LanguageProvider {
        override fun getLanguage(): String {
            return "zh-CN"
        }
    }

    /**
     * Reads LocationManager.curLocation on every call, so the SDK sees the latest fix and not a
     * snapshot taken at init.
     */
    class LocationProvider : GeoInfo {
        override fun getLatitude(): Double {
            return LocationManager.curLocation.lat
        }

        override fun getLongitude(): Double {
            return LocationManager.curLocation.lng
        }

        override fun getCode(): Int {
            // cityId is held as text; "131" gives 131, while an empty or non-numeric value such as
            // "abc" gives 0 instead of throwing.
            return LocationManager.curLocation.cityId.toIntOrNull() ?: 0
        }

        override fun getName(): String? {
            return "soso"
        }

        override fun getType(): Int {
            return -1
        }
    }

    object LogSink : StatsConfig {
        override fun log(msg: String?) {
            // msg.toString() turns a null message into the text "null", so Log.d never gets a null
            // string.
            Log.d("LoginSDK", msg.toString())
        }
    }

    object EnvironmentProvider : PhoneConfig {
        override fun getEnv(): LoginEnvironment? {
            // Reports LoginEnvironment.DEBUG on every call, whatever the build type.
            return LoginEnvironment.DEBUG
        }
    }

    object WebViewHandler : ActivityTargetListener {
        override fun onActivityTarget(webViewModel: ActivityTarget) {
            WebNavigator.INSTANCE.openWebPage(webViewModel.activity, webViewModel.secondaryText, webViewModel.primaryText)
        }
    }

    /**
     * Fills the TextProvider slots with device facts and not dialog wording: message gives the app
     * version, positive the network type, negative the IMEI and hint the channel, while title is
     * null. Each getter ignores its context argument and uses the appContext passed at
     * construction.
     */
    class DeviceInfoProvider(private val appContext: Context) : TextProvider {
        override fun getMessage(context: Context?): String? {
            return DeviceUtil.getAppVersion(appContext)
        }

        override fun getPositiveText(context: Context?): String? {
            return NetworkUtil.getNetworkType(appContext)
        }

        override fun getNegativeText(context: Context?): String? {
            return DeviceUtil.getImei(appContext)
        }

        override fun getHint(context: Context?): String? {
            return DeviceUtil.getChannel(appContext)
        }

        override fun getTitle(context: Context?): String? {
            return null
        }
    }

    object PermissionRequester : PermissionListener {
        /**
         * Shows a dialog only for the first permission, so for a list of camera and location just
         * camera is shown. A null or empty list does nothing.
         */
        override fun requestPermissions(host: FragmentActivity?, permissions: List<String?>?) {
            if (permissions != null && permissions.size > 0) {
                PermissionDialog.show(host, permissions[0], null)
            }
        }
    }

    class FocusCallback : ViewBinder {
        /**
         * attach hides the keyboard for the view; detach gives focus back and reopens the keyboard
         * after a delay.
         */
        override fun attach(context: Context?, view: View?) {
            if (view != null) {
                DeviceUtil.hideKeyboard(view)
            }
        }

        override fun detach(context: Context?, view: View?) {
            if (view != null) {
                // The 1200 ms delayed task keeps a reference to the view and runs on the main
                // thread even if the view has left the screen by then.
                MainThreadExecutor.instance.postDelayed({
                    view.requestFocus()
                    DeviceUtil.showKeyboard(view)
                }, 1200L)
            }
        }
    }

    class LoginPageStyler : FragmentLifecycleAdapter() {
        /**
         * activity!! throws if the SDK passes null. Theme and light status bar are applied before
         * the base class handles the restore.
         */
        override fun onFragmentRestored(bundle: Bundle?, activity: FragmentActivity?) {
            activity!!.setTheme(R.style.AppTheme)
            StatusBarHelper.setLightMode(activity, true)
            super.onFragmentRestored(bundle, activity)
        }
    }

    fun initLogin(context: Context) {
        // Style and base URL are set on the event listener before LoginFacade.init runs below.
        LoginFacade.getEventListener().setStyle(R.style.DIYLoginStyle)
        LoginFacade.getEventListener().setBaseUrl(BaseApi.getBaseUrl())

        val loginConfig = LoginConfig(10000, context.getString(R.string.login_captcha_appid))
        loginConfig.languageProvider = LanguageProvider()
        loginConfig.geoInfo = LocationProvider()
        loginConfig.activityTargetListener = WebViewHandler
        loginConfig.pageTransitionListener = app.face.sdk.FaceSdk()
        // Plugins go into the global PluginRegistry, not into loginConfig.
        app.plugin.PluginRegistry.register(app.signin.sdk.OperatorLoginPlugin())
        app.plugin.PluginRegistry.register(app.signin.sdk.WeChatLoginPlugin())
        loginConfig.stats = LogSink
        loginConfig.phoneConfig = EnvironmentProvider
        loginConfig.strings = DeviceInfoProvider(context)
        loginConfig.dialogPresenter = object : DialogPresenter {

            // Tracks the one loading dialog, so that dismiss or the next showLoading can close it.
            private var loadingDialog: DialogFragment? = null

            // showTip and showInfo both show a success toast with the message.
            override fun showTip(activity: FragmentActivity, msg: String?) {
                DialogFactory.INSTANCE.showToast(activity, ToastDialog.TYPE.TYPE_SUCCESS, 0, msg)
            }

            override fun showOptionDialog(
                activity: FragmentActivity,
                title: String?,
                msg: String?,
                positiveText: String?,
                negativeText: String?,
                cancelable: Boolean,
                positiveListener: View.OnClickListener?,
                negativeListener: View.OnClickListener?
            ) {
                // DialogFactory takes the negative text and listener before the positive ones.
                // Each click forwards only the view, and a null listener is skipped.
                DialogFactory.INSTANCE.showTextDialog(activity, title, msg, negativeText, { _, view ->
                    negativeListener?.onClick(view)
                }, positiveText, { _, view ->
                    positiveListener?.onClick(view)
                }, cancelable, false, true)
            }

            // Closes any earlier loading dialog first, so at most one is tracked. The message and
            // cancelable arguments are not passed on; the loading toast shows with null text.
            override fun showLoading(fragmentActivity: FragmentActivity, message: String?, cancelable: Boolean) {
                if (this.loadingDialog != null) {
                    this.loadingDialog!!.dismiss()
                }
                this.loadingDialog =
                    DialogFactory.INSTANCE.showToast(fragmentActivity, ToastDialog.TYPE.TYPE_LOADING, 0, null)
            }

            // The field is cleared even when it is already null, so calling dismiss twice is
            // harmless.
            override fun dismiss() {
                if (this.loadingDialog != null) {
                    this.loadingDialog!!.dismiss()
                }
                this.loadingDialog = null
            }

            override fun showError(activity: FragmentActivity, msg: String?) {
                DialogFactory.INSTANCE.showToast(activity, ToastDialog.TYPE.TYPE_FAIL, 0, msg)
            }

            override fun showInfo(activity: FragmentActivity, msg: String?) {
                DialogFactory.INSTANCE.showToast(activity, ToastDialog.TYPE.TYPE_SUCCESS, 0, msg)
            }
        }

        // init runs only after loginConfig is fully filled in; the permission listener, lifecycle
        // hook and tool helper are attached afterwards.
        LoginFacade.init(context, loginConfig)
        LoginFacade.getEventListener().setPermissionListener(PermissionRequester)
        LoginFacade.getEventListener().setFragmentLifecycle(LoginPageStyler())
        LoginFacade.getUiDelegate().setToolHelper(FocusCallback())
    }

    fun startOneLogin(context: Context) {
        // Only forwards to the navigator of LoginFacade, so it relies on the setup done in
        // initLogin.
        LoginFacade.getNavigator().startOneLogin(context)
    }
}
