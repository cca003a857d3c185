/*
 * Compound view that inflates a location button and a safety button and hides either one when its
 * XML attribute is false. A location tap is posted as a LocationClickEvent on the default EventBus
 * for other components to handle. A safety tap opens the safety guard through DialogFactory, which
 * hands back the parameters that SafetyGuardMgr needs to show its dialog.
 */
package com.dalterio.psnger.business.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.huaweitravel.aiyowei.R
import app.payment.LocationClickEvent
import app.util.DialogFactory
import com.dalterio.sdk.safetyguard.api.SafetyGuardMgr
import org.greenrobot.eventbus.EventBus

class FloatBtnView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(
    context, attrs, defStyleAttr
) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_float_btn, this)

        // Both buttons default to visible.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.FloatBtnView, defStyleAttr, 0)
        val locVisible = ta.getBoolean(R.styleable.FloatBtnView_locVisible, true)
        val safeVisible = ta.getBoolean(R.styleable.FloatBtnView_safeVisible, true)
        ta.recycle()

        val location = findViewById<View>(R.id.float_location)
        if (!locVisible) {
            location.visibility = View.GONE
        }
        location.setOnClickListener(LocationClickListener)

        val safe = findViewById<View>(R.id.float_safe)
        if (!safeVisible) {
            safe.visibility = View.GONE
        }
        safe.setOnClickListener {
            // The lambda casts the view's context to FragmentActivity, so this view must be
            // created with a FragmentActivity context and not a wrapped one.
            DialogFactory.INSTANCE.showSafetyGuard(context) { iSceneParameters, safetyEventListener ->
                SafetyGuardMgr.showDialog(context as FragmentActivity, iSceneParameters, safetyEventListener)
            }
        }
    }

    /**
     * The listener holds no state, so one shared object serves every instance.
     */
    private object LocationClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            EventBus.getDefault().post(LocationClickEvent())
        }
    }

}
