/*
 * Callers check canTryAgain, then call doTryAgain, which bumps the count and logs count/max. Both
 * methods are synchronized.
 */
package com.obrevo.utils;

import com.obrevo.utils.log.WLLog;

/**
 * Counts the retries of one task up to a maximum.
 */
public final class WLCGTryAgainUtils {
    private final String name;
    private final int max;
    private int count;

    public WLCGTryAgainUtils(String name, int max) {
        this.name = name;
        this.max = max;
    }

    public synchronized boolean canTryAgain() {
        // With max 3, counts 0, 1 and 2 allow another try; at 3 this returns false.
        return count < max;
    }

    public synchronized void doTryAgain() {
        count++;
        WLLog.d(WLCGTAGUtils.INSTANCE.buildLogTAG("TryAgain"), name + " try again " + count + "/" + max);
    }
}
