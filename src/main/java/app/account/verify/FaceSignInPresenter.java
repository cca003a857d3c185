/*
 * Drives face-based sign-in for a FaceSignInView. signInByFace builds a request from the scene
 * plus the session id and cell held in the shared messenger, shows progress and sends it through
 * the NetworkClient singleton. The ResponseCallback subclass turns the server errno into one of
 * three outcomes, or a tracking event for any other code. saveSession passes the returned tokens
 * to the page transition listener.
 */
package app.account.verify;

import android.content.Context;

import app.login.core.base.net.NetworkClient;
import app.login.core.base.presenter.LoginBasePresenter;
import app.account.verify.contract.FaceSignInContract;
import app.listener.LoginCallbacks;
import app.listener.LoginMarker;
import app.listener.target.ParamBuilder;
import app.account.verify.ui.view.FaceSignInView;
import app.login.core.utils.EventTracker;
import login.net.callback.ResponseCallback;
import com.dalterio.unifylogin.base.net.pojo.request.SignInByFaceParam;
import com.dalterio.unifylogin.base.net.pojo.response.SignInByFaceResponse;
import com.dalterio.unifylogin.utils.LoginState;

public class FaceSignInPresenter extends LoginBasePresenter<FaceSignInView> implements
        FaceSignInContract {

    public FaceSignInPresenter(FaceSignInView view, Context context) {
        super(view, context);
    }

    @Override
    public void signInByFace() {
        SignInByFaceParam param = new SignInByFaceParam(context, getScene())
                .setSessionId(messenger.getSessionId())
                .setCell(messenger.getCell());

        view.showProgress(null);
        NetworkClient.getInstance(context).send(param, new ResponseCallback<SignInByFaceResponse>(view) {
            @Override
            public boolean isSuccessful(SignInByFaceResponse response) {
                // handled starts false, so any errno not matched below returns false to
                // ResponseCallback; only the three listed codes return true.
                boolean handled = false;
                switch (response.errno) {
                    case 0:
                        // 把成功处理交给父类
                        onLoginSuccess(response);
                        handled = true;
                        break;

                    // Errno 41000 switches the flow to the code-entry state instead of completing
                    // sign-in.
                    case 41000:
                        changeState(LoginState.STATE_CODE);
                        handled = true;
                        break;

                    // Errno 41030 keeps the returned session and moves to another page through
                    // saveSession.
                    case 41030:
                        saveSession(response);
                        handled = true;
                        break;

                    // Every other errno only records a tracking event; no state changes here.
                    default:
                        EventTracker.trackEvent("tone_p_x_login_face_failtoast");
                }
                return handled;

            }
        });
    }

    /**
     * Stores the response's session id in the messenger first, then builds the transition
     * parameters with the access token as primary text and the session id as secondary text; the
     * listener receives an empty LoginMarker.
     */
    public final void saveSession(SignInByFaceResponse response) {
        messenger.setSessionId(response.sessionId);
        ParamBuilder builder = new ParamBuilder();
        builder.withPrimaryText(response.accessToken);
        builder.withSecondaryText(response.sessionId);
        LoginCallbacks.getPageTransitionListener().onTransition(builder, new LoginMarker() {
        });
    }
}
