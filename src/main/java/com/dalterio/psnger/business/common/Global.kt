/*
 * Holds process-wide app state: server endpoints chosen once from saved preferences, the last init
 * config, and the login and logout hooks. The endpoint values are read when the object is first
 * touched. envIndex picks which set of saved keys is read, and each missing key falls back to an
 * address built from the host string resource. initialize wires up crash reporting, login, the
 * safety SDK, a network receiver and location start, then calls loadConfig. loadConfig keeps
 * asking for init info until one non-null answer arrives, then stores it, posts
 * InitInfoLoadedEvent and caches it for the next start.
 */
package com.dalterio.psnger.business.common

import android.app.Activity
import android.app.Application
import android.content.Intent

import app.context.AppContext
import app.network.RideRequests
import app.payment.InitInfoLoadedEvent
import app.payment.LoginEvent
import app.payment.LogoutEvent
import app.payment.PushManager
import app.util.DeviceUtil
import app.util.JsonHelper
import app.util.MainThreadExecutor
import app.util.NetworkUtil
import app.util.PreferenceWrapper
import app.login.facade.LoginFacade
import app.listener.ActivityEventListener
import app.listener.LogoutListener

import com.huaweitravel.aiyowei.R
import com.dalterio.psnger.app.CoreLoginFacade
import com.dalterio.psnger.business.bean.InitInfo
import com.dalterio.psnger.business.common.page.MainActivity
import com.dalterio.psnger.business.map.LocationManager
import com.dalterio.sdk.safetyguard.api.SafetyGuardMgr
import com.tencent.bugly.crashreport.CrashReport

import org.greenrobot.eventbus.EventBus

object Global {
    /**
     * Set only after a non-null init response; once it is true, loadConfig returns at once, so
     * later network changes never fetch again.
     */
    var initialized = false

    /**
     * Defaults to 1, so with no saved index the keys read are key_env_main1, key_env_login1 and so
     * on.
     */
    val envIndex = PreferenceWrapper.getInstance().getInt("key_env_index", 1)

    val apiBaseUrl = PreferenceWrapper.getInstance().getString("key_env_main$envIndex", null) ?: "https://api." + AppContext.application.getString(R.string.host) + "/api/v1/"

    val apiHost = PreferenceWrapper.getInstance().getString("key_env_login$envIndex", null) ?: "https://api." + AppContext.application.getString(R.string.host)

    val apiOrigin = PreferenceWrapper.getInstance().getString("key_env_pay$envIndex", null) ?: "https://api." + AppContext.application.getString(R.string.host)

    /**
     * Unlike the other endpoints, the push fallback carries a tls scheme and a fixed port, while
     * iotHost below is the bare host name.
     */
    val iotUrl = PreferenceWrapper.getInstance().getString("key_env_push$envIndex", null) ?: "tls://" + "p-iot." + AppContext.application.getString(R.string.host) + ":8020"

    val iotHost = PreferenceWrapper.getInstance().getString("key_env_push2$envIndex", null) ?: "p-iot." + AppContext.application.getString(R.string.host)

    /**
     * Restored from the JSON that loadConfig cached on an earlier run, so a config can exist
     * before the network answers; it stays nullable, hence the safe calls on it.
     */
    var initInfo = JsonHelper.instance.fromJson<InitInfo>(
        PreferenceWrapper.getInstance().getString("key_init_info", null), InitInfo::class.java
    )

    val activityListener = object : ActivityEventListener {
        // Opens MainActivity from the activity the login flow reports, without touching push or
        // posting any event.
        override fun onActivityShown(activity: Activity) {
            val intent = Intent(activity, MainActivity::class.java)
            activity.startActivity(intent)
        }

        // Reconnects push and posts LoginEvent before opening MainActivity; onLogout below
        // reverses this with a disconnect and LogoutEvent.
        override fun onActivityMessage(activity: Activity, type: String) {
            PushManager.INSTANCE.connect()
            EventBus.getDefault().post(LoginEvent())
            val intent = Intent(activity, MainActivity::class.java)
            activity.startActivity(intent)
        }
    }

    val logoutListener = object : LogoutListener {
        override fun onLogout() {
            PushManager.INSTANCE.disconnect()
            EventBus.getDefault().post(LogoutEvent())
        }
    }

    fun initialize(context: Application) {
        CrashReport.initCrashReport(AppContext.application, context.getString(R.string.bugly_appid), false)

        CoreLoginFacade.initLogin(context)

        LoginFacade.eventListener.setToken(context.getString(R.string.law_clause))
        LoginFacade.uiDelegate.addEventListener(activityListener)
        LoginFacade.uiDelegate.addLogoutListener(logoutListener)

        // Runs after the login listeners are registered, because its success path calls
        // LoginFacade.eventListener.setUid.
        loadConfig()

        SafetyGuardMgr.init(context, 0, "1.0", "1")
        SafetyGuardMgr.setHost(apiBaseUrl)

        // Each network change retries loadConfig, so a launch without connectivity still gets its
        // config later; after success the retries do nothing.
        NetworkUtil.registerNetworkReceiver(context) {
            loadConfig()
        }

        MainThreadExecutor.instance.runInBackground { DeviceUtil.preloadWebView(context) }

        // Location starts 500 ms after initialize rather than at once.
        MainThreadExecutor.instance.postDelayed({ LocationManager.startLocating() }, 500)
    }

    fun loadConfig() {
        if (initialized) return
        // A null info leaves initialized false and nothing is stored, so the next call or network
        // change asks again.
        RideRequests.instance.requestInitInfo(null) { info ->
            if (info != null) {
                initialized = true
                initInfo = info
                // The legal terms URL from the response is passed to setUid; it is null if any
                // level of the response lacks it.
                LoginFacade.eventListener.setUid(initInfo?.data?.about_us?.legal_terms_url)
                EventBus.getDefault().post(InitInfoLoadedEvent())
                // cache the received config for the next start
                MainThreadExecutor.instance.runInBackground {
                    PreferenceWrapper.getInstance().putString("key_init_info", JsonHelper.instance.toJson(info))
                }
            }
        }
    }
}
