/*
 * Shared click listener that dials the phone from kefu_info in Global's init info, going from
 * InitInfo to its data and then to kefu_info.
 */
package com.dalterio.psnger.business.common.view;

import android.view.View;

import app.util.DialogFactory;

import com.dalterio.psnger.business.bean.InitInfo;
import com.dalterio.psnger.business.common.Global;

public final class ServiceClickListener implements View.OnClickListener {
    public static final ServiceClickListener INSTANCE=new ServiceClickListener();

    @Override
    public final void onClick(View view) {
        InitInfo initInfo = Global.INSTANCE.getInitInfo();
        if (initInfo!=null) {
            InitInfo.Data data=initInfo.getData();
            if (data!=null) {
                InitInfo.Data.KefuInfo kefuInfo=data.getKefu_info();
                if (kefuInfo!=null) {
                    // The phone value is passed as it is, even when it is null.
                    DialogFactory.INSTANCE.dial(kefuInfo.getPhone());
                    return;
                }
            }
        }

        // Reached when the init info, its data or its kefu_info is null; the dial is still
        // requested, with null.
        DialogFactory.INSTANCE.dial(null);
    }
}
