/*
 * An immutable profile and level pair whose natural order looks only at profile and puts higher
 * profiles first.
 */
package codec.info;

public final class CodecProfileLevel implements Comparable{
    public final int profile;
    public final int level;

    public CodecProfileLevel(int profile, int level) {
        this.profile = profile;
        this.level = level;
    }

    @Override
    public final int compareTo(Object o) {
        // Comparing with anything other than a CodecProfileLevel throws ClassCastException.
        CodecProfileLevel c = (CodecProfileLevel) o;
        // The other's profile minus this one gives descending order: this 8 against other 2 yields
        // 2-8=-6, so 8 sorts first, and equal profiles tie whatever their levels.
        return c.profile - profile;
    }
    
    @Override
    public final String toString() {
        return "CodecProfileLevel{" +
                "profile=" + profile +
                ", level=" + level +
                '}';
    }
}
