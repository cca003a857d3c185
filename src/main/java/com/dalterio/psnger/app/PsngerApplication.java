/*
 * Sets up app-wide state once per process when Android creates the Application, before any
 * activity. It registers the application object with AppContext, then the preference wrapper, then
 * the Global singleton, in that order.
 */
package com.dalterio.psnger.app;

import android.app.Application;

import app.context.AppContext;

import app.util.PreferenceWrapper;

import com.dalterio.psnger.business.common.Global;

/**
 * PSNGer Application class
 * -Init Global
 */
public class PsngerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        AppContext.setApplication(this);
        PreferenceWrapper.getInstance().init(this);
        Global.INSTANCE.initialize(this);
    }
}
