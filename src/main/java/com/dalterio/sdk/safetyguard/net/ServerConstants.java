/*
 * Relative paths of the two dashboard config endpoints, which match the AppService GET
 * annotations, and base URLs for the passenger online and test environments.
 */
package com.dalterio.sdk.safetyguard.net;

public class ServerConstants {
    public static final class ApiPath {
        public static final String API_DRV_GUARD_DASHBOARD_CONFIG = "driver/dGuard/dashboardConfig";
        public static final String API_PSG_GUARD_DASHBOARD_CONFIG = "passenger/pGuard/dashboardConfig";
    }

    public static final String PSG_ONLINE_URL = "http://10.96.107.50:8000/";
    public static final String PSG_TEST_URL = "http://10.96.107.50:8000/";
}
