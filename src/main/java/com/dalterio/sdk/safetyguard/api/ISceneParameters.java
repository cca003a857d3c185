package com.dalterio.sdk.safetyguard.api;

import java.util.Map;

/**
 * Scene data the host app hands to the SDK: the common query parameters and the session token
 * sent with the dashboard request, plus the business, language and order of the current scene.
 */
public interface ISceneParameters {
    Map<String, String> getCommonParameters();

    String getToken();

    int getBusinessId();

    String getLanguage();

    String getOrderId();
}
