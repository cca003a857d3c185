/*
 * Turns a Kotlin no-argument function into a click listener: each click calls the stored function
 * once and ignores the clicked view.
 */
package com.dalterio.psnger.business.common.view;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CallClickListener implements View.OnClickListener {
    public final Function0<Unit> listener;

    @Override
    public final void onClick(View view) {
        this.listener.invoke();
    }

    public CallClickListener(Function0<Unit> listener) {
        this.listener = listener;
    }
}
