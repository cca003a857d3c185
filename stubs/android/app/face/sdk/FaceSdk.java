/*
 * Stand-in for the host app's face-check SDK (a sign-in service that can't be reached here). The
 * login SDK hands a face sign-in to it through PageTransitionListener: the access token as the
 * primary text and the session id as the secondary text. This plain stand-in takes the face check
 * of that session as passed and keeps what it was handed; the user then signs in with the session.
 */
package app.face.sdk;

import app.listener.LoginMarker;
import app.listener.PageTransitionListener;
import app.listener.target.ParamBuilder;

public class FaceSdk implements PageTransitionListener {
    /** The access token and session id of the last face check handed over. */
    public static volatile String accessToken;
    public static volatile String sessionId;

    @Override
    public void onTransition(ParamBuilder param, LoginMarker marker) {
        accessToken = param.getPrimaryText();
        sessionId = param.getSecondaryText();
        System.out.println("[face stand-in] face check passed for session " + sessionId);
    }
}
