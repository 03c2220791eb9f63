package com.eldanex.gamesdk;

/**
 * The SDK session set up by WLCGConfig.init: the vendor host and the tenant key. The queue client
 * reads both fields by reflection.
 */
public final class CloudGameService {
    private static final CloudGameService INSTANCE = new CloudGameService();

    String hostUrl;
    String mTenantKey;

    private CloudGameService() {
    }

    public static CloudGameService getInstance() {
        return INSTANCE;
    }
}
