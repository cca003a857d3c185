/*
 * A Retrofit callback that passes a response body, or null on failure, to a result function, but
 * only while its owning activity or fragment can still use it. After delivery it checks response
 * beans for a session-expiry error code. If it finds one, it signs the user off and starts login
 * again. Unsuccessful HTTP responses are logged whether or not the owner is still valid.
 */
package app.network;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.login.facade.LoginFacade;
import app.context.AppContext;
import app.util.Logger;

import com.dalterio.psnger.app.CoreLoginFacade;
import com.dalterio.psnger.business.bean.Base;
import com.dalterio.psnger.business.bean.RunningOrder;

import kotlin.jvm.functions.Function1;

import retrofit2.Call;
import retrofit2.Response;

public final class Callback implements retrofit2.Callback {
    public final Function1 callback;
    public final Activity activity;
    public final Fragment fragment;

    public Callback(Function1 callback, Activity activity, Fragment fragment) {
        this.callback = callback;
        this.activity = activity;
        this.fragment = fragment;
    }

    // whether the activity or fragment can still take the result
    public final boolean isContextValid() {

        // When an activity is set, the fragment is ignored, and a destroyed activity blocks
        // delivery.
        if (this.activity != null) {
            if (!this.activity.isDestroyed()) {
                return true;
            }
        } else if (this.fragment == null || this.fragment.isAdded() && this.fragment.getView() != null && this.fragment.getContext() != null) {
            return true;
        }
        return false;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        if (isContextValid()) {
            Function1 function = this.callback;
            if (function != null) {
                // On failure the function gets null, just as it does for an error response whose
                // Retrofit body is null.
                function.invoke(null);
            }
        }
    }

    @Override
    public void onResponse(Call call, Response response) {

        if (isContextValid()) {
            Object body = response.body();
            Function1 function = this.callback;
            if (function != null) {
                function.invoke(body);
            }
            // on errno 12010 the login is reset
            if (body instanceof Base && !(body instanceof RunningOrder)) {
                Integer errno = ((Base) body).getErrno();
                if (errno != null && errno == 12010) {
                    LoginFacade.getNavigator().signOff(AppContext.getApplication());
                    CoreLoginFacade.INSTANCE.startOneLogin(AppContext.getApplication());
                }
            }
        }

        // This runs even when the owner is gone, so HTTP errors are logged for dropped results
        // too.
        if (!response.isSuccessful()) {
            Logger.INSTANCE.logError("net error " + response.isSuccessful() + ", " + response.body());
        }
    }
}
