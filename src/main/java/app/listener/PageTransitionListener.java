/*
 * Receives a ParamBuilder of two texts plus a LoginMarker when the page changes.
 */
package app.listener;

import app.listener.target.ParamBuilder;

public interface PageTransitionListener {

    void onTransition(ParamBuilder param, LoginMarker marker);

}
