/*
 * Implements the Router by stacking fragments in one container view of the host activity. Every
 * fragment this router adds gets a tag starting with "stack-", and those fragments, in
 * fragment-manager order, form the navigation stack with the last one on top. showFragment pushes
 * a fragment, replaceFragment swaps the top, and goBack or canGoBack pop it. Each navigation call
 * does nothing while the container view is missing, and a lifecycle observer tracks whether the
 * activity is started, which isReady reports.
 */
package com.dalterio.psnger.business.common.router

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ui.router.Router
import app.ui.router.RouterFragment
import app.util.Logger

/**
 * 利用Fragment实现的路由
 */
class FragmentRouter(val activity: FragmentActivity, val containerId: Int) : Router {

    private val fragmentManager = activity.supportFragmentManager

    /**
     * Only a found container is cached; while it is missing, every hasContainer call searches the
     * view tree again.
     */
    private var containerFound = false

    /**
     * Starts as true, so the router reports ready before the first onStart callback arrives.
     */
    private var started = true

    init {
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                Logger.logDebug("[FragmentRouter] activity onStart ${owner.lifecycle.currentState}")
                started = true
            }

            override fun onStop(owner: LifecycleOwner) {
                Logger.logDebug("[FragmentRouter] activity onStop ${owner.lifecycle.currentState}")
                started = false
            }

            override fun onDestroy(owner: LifecycleOwner) {
                Logger.logDebug("[FragmentRouter] activity onDestroy ${owner.lifecycle.currentState}")
            }
        })
    }

    override fun showFragment(fragmentClass: Class<out Fragment>, params: Bundle?, shutdownLast: Boolean) {
        if (!hasContainer()) {
            return
        }

        val stackFragments = getStackFragments()
        // Showing the class that is already on top does nothing, so repeated requests do not stack
        // duplicates.
        if (stackFragments.lastOrNull()?.javaClass == fragmentClass) {
            return
        }

        Logger.logDebug("[FragmentRouter] add ${fragmentClass.simpleName}")
        // newInstance needs a public no-argument constructor on the fragment class.
        val fragment = fragmentClass.newInstance()
        fragment.arguments = params
        val lastFragment = stackFragments.lastOrNull()
        val transaction = fragmentManager.beginTransaction()
        // The covered fragment gets the hidden callback directly but stays added under the new
        // one.
        lastFragment?.onHiddenChanged(true)
        transaction.add(containerId, fragment, "stack-${fragment.javaClass.simpleName}")
        // commitNow applies the add synchronously, so the next getStackFragments call already sees
        // the new top.
        transaction.commitNow()
    }

    override fun canGoBack(): Boolean {
        // If the top fragment's canShow returns false, back navigation is blocked: true is
        // returned so the caller treats back as handled, and nothing is popped. The cast needs
        // every stack fragment to implement RouterFragment.
        if (!isTopFragmentCloseable()) {
            return true
        }

        // Example: stack [A, B] pops B and returns true, while stack [A] returns false so the
        // caller can handle back itself.
        if (hasMultipleStackFragments()) {
            goBack()
            return true
        }
        return false
    }

    override fun goBack() {
        if (!hasContainer()) {
            return
        }

        val stackFragments = getStackFragments()
        stackFragments.lastOrNull()?.let { fragment ->
            val transaction = fragmentManager.beginTransaction()
            transaction.remove(fragment)
            transaction.commit()
            fragmentManager.popBackStack()

            // The list was captured before the removal, so index size - 2 is the newly exposed
            // fragment, which is told it is visible again.
            stackFragments.getOrNull(stackFragments.size - 2)?.onHiddenChanged(false)
        }
    }

    override fun replaceFragment(fragmentClass: Class<out Fragment>, params: Bundle?, shutdownLast: Boolean) {
        if (!hasContainer()) {
            return
        }

        val stackFragments = getStackFragments()
        val top = stackFragments.lastOrNull()
        if (top?.javaClass == fragmentClass) {
            return
        }

        Logger.logDebug("[FragmentRouter] replace ${fragmentClass.simpleName}")
        val transaction = fragmentManager.beginTransaction()
        // The remove and the add share one transaction, so only the top is swapped and fragments
        // beneath it stay.
        stackFragments.lastOrNull()?.let {
            transaction.remove(it)
        }
        val fragment = fragmentClass.newInstance()
        fragment.arguments = params
        transaction.add(containerId, fragment, "stack-${fragment.javaClass.simpleName}")
        transaction.commitNow()
    }

    override fun isReady(): Boolean {
        return started
    }

    private fun isTopFragmentCloseable(): Boolean {
        val fragment = getStackFragments().lastOrNull()
        if (fragment != null) {
            return (fragment as RouterFragment).canShow()
        }
        return true
    }

    private fun hasContainer(): Boolean {
        if (!containerFound) {
            containerFound = activity.findViewById<View>(containerId) != null
        }
        return containerFound
    }

    private fun getStackFragments(): List<Fragment> {
        val list = mutableListOf<Fragment>()
        fragmentManager.fragments.forEach {
            if (it.tag?.startsWith("stack-") == true) {
                list.add(it)
            }
        }
        return list
    }

    private fun hasMultipleStackFragments(): Boolean {
        return getStackFragments().size > 1
    }

}
