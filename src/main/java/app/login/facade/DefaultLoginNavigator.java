/*
 * Opens the login screens by starting their activities through one shared launch helper, and hands
 * sign-off to a new SignOffManager on each call.
 */
package app.login.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.listener.ActivityReadyListener;
import app.listener.LoginCallbacks;
import app.session.SignOffManager;

import com.dalterio.unifylogin.entrance.CancelActivity;
import com.dalterio.unifylogin.entrance.OneLoginActivity;

public class DefaultLoginNavigator implements LoginNavigator {

    @Override
    public void signOff(Context context) {
        new SignOffManager().signOff(context);
    }

    @Override
    public void startCancelLogin(Context context, ActivityReadyListener listener) {
        launch(context, CancelActivity.class);
        LoginCallbacks.setActivityListener(listener);
    }

    public final void launch(Context context, Class<?> clz) {
        Intent intent = new Intent(context, clz);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK; an Activity context launches into its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void startOneLogin(Context context) {
        launch(context, OneLoginActivity.class);
    }

}
