/*
 * Holds the process-wide Application in a static field. setApplication must run before
 * getApplication, which throws an uninitialized-property exception rather than return null.
 */
package app.context;

import android.app.Application;

import kotlin.jvm.internal.Intrinsics;

public final class AppContext {
    public static Application application;

    public final static Application getApplication() {
        Application application = AppContext.application;
        if (application != null) {
            return application;
        }
        // throws, the application has not been set yet
        Intrinsics.throwUninitializedPropertyAccessException("application");
        throw null;
    }

    public final static void setApplication(Application application) {
        AppContext.application = application;
    }
}
