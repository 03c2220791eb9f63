/*
 * Mutable timing counters for an encode run, all starting at zero; the encoder thread creates one
 * or zeroes the existing one before its loop.
 */
package codec.info;

public final class EncodeStats {

    public long startTime;
    public long encodeTime;
    public long encodeIndex;
    public long averageEncodeTime;
    public long maxEncodeTime;

    public EncodeStats() {
        startTime = 0;
        encodeTime = 0;
        encodeIndex = 0;
        averageEncodeTime = 0;
        maxEncodeTime = 0;
    }
    
    @Override
    public final String toString() {
        // The text leaves out startTime and maxEncodeTime.
        return "{" +
                "encodeTime=" + encodeTime +
                ", encodeIndex=" + encodeIndex +
                ", averageEncodeTime=" + averageEncodeTime +
                '}';
    }
}
