// Stand-in for the network library's set-up call: keeps the base URL that RestClient builds its service on.
package com.bazooka.networklibs;

public class NetworkConfig {
    private static String baseUrl;

    /**
     * Called once from the Application. The debug flag is accepted and not used here.
     */
    public static void init(String baseUrl, boolean debug) {
        NetworkConfig.baseUrl = baseUrl;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }
}
