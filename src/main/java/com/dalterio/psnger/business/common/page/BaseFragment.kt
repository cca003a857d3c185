/*
 * Base for the app's pages. It binds each fragment to its hosting activity on attach, then routes
 * navigation, title bar, drawer, map and event calls through that host. The host is kept in
 * iActivity from onAttach, so the delegating properties and helpers only work after attach. The
 * navigation helpers first hide the soft keyboard, then ask the host's page router to switch pages
 * after a short delay.
 */
package com.dalterio.psnger.business.common.page

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import app.payment.web.WebHost
import app.ui.router.RouterFragment
import app.ui.titlebar.TitleBar
import app.map.MapControl
import app.connection.Connection
import app.util.DeviceUtil

import com.huaweitravel.aiyowei.R

open class BaseFragment : RouterFragment() {
    companion object

    /**
     * Each access reads through the lateinit iActivity, so using drawer, titleBar or map before
     * onAttach throws an uninitialized-property exception.
     */
    protected val drawer: Connection
        get() = iActivity.drawer

    protected val titleBar: TitleBar?
        get() = iActivity.titleBar

    val map: MapControl
        get() = iActivity.map


    protected lateinit var iActivity: WebHost

    protected fun hideKeyboardAndGoBack() {
        view?.let { DeviceUtil.hideKeyboard(it) }
        iActivity.pageRouter.goBack()
    }

    /**
     * A type of 0 or any unknown value clears the image, 1 shows the menu icon and 2 the back
     * icon; the third argument is true only when an image is set. With no listener, a tap calls
     * hideKeyboardAndGoBack.
     */
    protected fun setTitleLeft(type: Int, listener: (() -> Unit)? = null) {
        val image = when (type) {
            0 -> null
            1 -> ContextCompat.getDrawable(activity!!, R.mipmap.ic_menu)
            2 -> ContextCompat.getDrawable(activity!!, R.mipmap.ic_back)
            else -> null
        }

        titleBar?.setLeftImage(image, listener ?: { hideKeyboardAndGoBack() }, image != null)
    }

    /**
     * Does nothing when the fragment has no view. Otherwise the keyboard is hidden and the router
     * call runs 100 ms later on the view's queue; startPage below does the same with showFragment
     * instead of replaceFragment.
     */
    protected fun replacePage(fragmentClass: Class<out BaseFragment>, bundle: Bundle? = null, addToStack: Boolean = true) {
        view?.let {
            DeviceUtil.hideKeyboard(it)
            it.postDelayed({ iActivity.pageRouter.replaceFragment(fragmentClass, bundle, addToStack) }, 100)
        }
    }

    protected fun startPage(fragmentClass: Class<out BaseFragment>, bundle: Bundle? = null, addToStack: Boolean = true) {
        view?.let {
            DeviceUtil.hideKeyboard(it)
            it.postDelayed({ iActivity.pageRouter.showFragment(fragmentClass, bundle, addToStack) }, 100)
        }
    }

    /**
     * Events pass through the host, so fragments in the same activity can reach each other by
     * event type.
     */
    protected fun sendEvent(type: String, data: Bundle?) {
        iActivity.dispatchEvent(type, data)
    }

    protected fun addEventListener(type: String, listener: (type: String, data: Bundle?) -> Unit) {
        iActivity.addEventListener(type, listener)
    }

    protected fun removeEventListener(type: String, listener: (type: String, data: Bundle?) -> Unit) {
        iActivity.removeEventListener(type, listener)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host must both implement WebHost and be a FragmentActivity; otherwise attaching
        // fails, so drawer, titleBar and map can rely on iActivity.
        if (context is WebHost && context is FragmentActivity)
            iActivity = context
        else
            throw RuntimeException()
    }

    /**
     * clearCachedViews runs after the parent's teardown every time the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    /**
     * The common enter animation is applied to every activity launched from a page;
     * overridePendingTransition has to come right after startActivity to take effect.
     */
    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        activity?.overridePendingTransition(R.anim.common_activity_enter_in, R.anim.common_activity_enter_out)
    }

    override fun clearCachedViews() = super.clearCachedViews()
}
