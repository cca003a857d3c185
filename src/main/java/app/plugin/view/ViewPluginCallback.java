/*
 * Marker type for view-plugin results, adding nothing to ThirdPartyLoginCallback.
 */
package app.plugin.view;

import app.plugin.ThirdPartyLoginCallback;

public interface ViewPluginCallback extends ThirdPartyLoginCallback {
}
