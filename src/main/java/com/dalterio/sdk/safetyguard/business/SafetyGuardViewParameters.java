package com.dalterio.sdk.safetyguard.business;

import com.dalterio.sdk.safetyguard.api.ISceneParameters;
import com.dalterio.sdk.safetyguard.api.SafetyEventListener;

/**
 * What a safety dialog is opened with: the scene parameters, the event listener and a dismiss
 * listener.
 */
public interface SafetyGuardViewParameters {

    OnDismissListener getOnDismissListener();

    ISceneParameters getParametersCallback();

    SafetyEventListener getSceneEventListener();

    interface OnDismissListener {
        void onDismiss(boolean closed);
    }
}
