/*
 * Process-wide registry mapping a protocol class to its service object. Registering the same class
 * again replaces the earlier service.
 */
package com.obrevo.utils.prototol;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's services, registered under their protocol type.
 */
public final class WLCGProtocolService {
    private static final ConcurrentHashMap<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private WLCGProtocolService() {
    }

    public static <T> void registerService(Class<T> protocol, T service) {
        SERVICES.put(protocol, service);
    }

    public static <T> T getService(Class<T> protocol) {
        // Class.cast of an absent entry returns null, so an unregistered protocol yields null.
        return protocol.cast(SERVICES.get(protocol));
    }
}
