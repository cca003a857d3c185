/*
 * Entry screen that waits for PmsActivity's permission flow and then routes. With a valid session
 * it connects PushManager and opens MainActivity; without one it starts the login flow. It
 * finishes in both cases.
 */
package com.dalterio.psnger.business.common.page;

import android.content.Intent;

import app.payment.PushManager;
import app.login.facade.LoginFacade;
import app.login.facade.UserSession;

import com.dalterio.psnger.app.CoreLoginFacade;

import kotlin.jvm.internal.Intrinsics;

public final class SplashActivity extends PmsActivity {

    @Override
    public void onPermissionsGranted() {
        this.checkLoginAndNavigate();
    }

    public final void checkLoginAndNavigate() {
        // Checks the permissions again. If any is missing, a new request starts and nothing else
        // happens here.
        if (this.checkPermissions()) {
            UserSession session = LoginFacade.getSession();
            Intrinsics.checkExpressionValueIsNotNull(session, "OneLoginFacade.getStore()");
            if (session.isValid()) {
                PushManager.INSTANCE.connect();
                this.startActivity(new Intent(this, MainActivity.class));
            } else {
                CoreLoginFacade.INSTANCE.startOneLogin(this);
            }

            // Runs after either branch, so this screen never stays under MainActivity or the login
            // screen.
            this.finish();
        }

    }

    /**
     * Because back is ignored, the screen closes only through finish() above or the permission
     * dialog's cancel button.
     */
    @Override
    public void onBackPressed() {
        // no operation
    }
}
