/*
 * Records a start time; endTime stays 0 until a caller sets it.
 */
package com.obrevo.http;

public final class TimestampPair {
    public long startTime;
    public long endTime;

    public TimestampPair(long startTime) {
        this.startTime = startTime;
        this.endTime = 0L;
    }
}
