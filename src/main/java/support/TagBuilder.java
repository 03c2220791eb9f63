package support;

/**
 * Builds the log tags of the YUV classes.
 */
public final class TagBuilder {
    private TagBuilder() {
    }

    public static String build(String name) {
        return "WLEncoder_" + name;
    }
}
