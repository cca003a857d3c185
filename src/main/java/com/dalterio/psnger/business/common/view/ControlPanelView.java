/*
 * Panel view that inflates view_control_panel and keeps references to four button containers and a
 * bottom line. The constructor attaches fixed shared listeners to the alarm and service
 * containers. The call and cancel containers react to clicks only after setCallListener or
 * setCancelListener gives them a function. Visibility switches between VISIBLE and GONE, so hidden
 * parts also give up their layout space.
 */
package com.dalterio.psnger.business.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.huaweitravel.aiyowei.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ControlPanelView extends FrameLayout {
    public View serviceContainer;
    public View callContainer;
    public View cancelContainer;
    public View alarmContainer;
    public View bottomLine;

    public final void setBottomLineVisible(boolean visible) {
        this.bottomLine.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * All four containers are set on every call, in the order alarm, call, service, cancel; a
     * false hides one with GONE.
     */
    public final void setButtonsVisible(boolean alarm, boolean call, boolean service, boolean cancel) {
        this.alarmContainer.setVisibility(alarm ? VISIBLE : GONE);
        this.callContainer.setVisibility(call ? VISIBLE : GONE);
        this.serviceContainer.setVisibility(service ? VISIBLE : GONE);
        this.cancelContainer.setVisibility(cancel ? VISIBLE : GONE);
    }

    public final void setCallListener(Function0<Unit> block) {
        Intrinsics.checkParameterIsNotNull(block, "listener");
        // Each call replaces the container's previous listener with a new wrapper around the given
        // function.
        this.callContainer.setOnClickListener(new CallClickListener(block));
    }

    public final void setCancelListener(Function0<Unit> block) {
        Intrinsics.checkParameterIsNotNull(block, "listener");
        this.cancelContainer.setOnClickListener(new CancelClickListener(block));
    }

    public ControlPanelView(Context context) {
        // Goes through the Kotlin default-argument bridge with mask 6 (bits 2 and 4), so attrs
        // becomes null and defStyleAttr becomes 0.
        this(context, null, 0, 6, null);
    }

    public ControlPanelView(Context context, AttributeSet attrs) {
        // Mask 4 sets only bit 4, so the given attrs are kept and defStyleAttr becomes 0.
        this(context, attrs, 0, 4, null);
    }

    public ControlPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Inflates with this view as the root and attaches the children, so every findViewById
        // below must come after this line.
        LayoutInflater.from(context).inflate(R.layout.view_control_panel, this);
        View view = this.findViewById(R.id.alarm_container);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.alarm_container)");
        this.alarmContainer = view;
        this.alarmContainer.setOnClickListener(AlarmClickListener.INSTANCE);
        view = this.findViewById(R.id.call_container);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.call_container)");
        this.callContainer = view;
        view = this.findViewById(R.id.service_container);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.service_container)");
        this.serviceContainer = view;
        this.serviceContainer.setOnClickListener(ServiceClickListener.INSTANCE);
        view = this.findViewById(R.id.cancel_container);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.cancel_container)");
        this.cancelContainer = view;
        view = this.findViewById(R.id.bottom_line);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.bottom_line)");
        this.bottomLine = view;
    }

    public ControlPanelView(Context context, AttributeSet attrs, int defStyleAttr, int defaultMask, DefaultConstructorMarker defaultConstructorMarker) {

        // Bit 2 replaces attrs with null and bit 4 replaces defStyleAttr with 0; context is always
        // passed through unchanged.
        this(context, (defaultMask & 2) != 0 ? null : attrs, (defaultMask & 4) != 0 ? 0 : defStyleAttr);
    }

}
