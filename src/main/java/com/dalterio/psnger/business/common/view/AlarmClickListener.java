/*
 * Shared stateless click listener that asks DialogFactory to dial the fixed number string "110",
 * whichever view was clicked.
 */
package com.dalterio.psnger.business.common.view;

import android.view.View;

import app.util.DialogFactory;

public final class AlarmClickListener implements View.OnClickListener {

    public static final AlarmClickListener INSTANCE = new AlarmClickListener();

    @Override
    public final void onClick(View view) {
        DialogFactory.INSTANCE.dial("110");
    }
}
