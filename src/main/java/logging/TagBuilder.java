package logging;

/**
 * Builds the log tags of the encoder classes.
 */
public final class TagBuilder {
    private TagBuilder() {
    }

    public static String build(String name) {
        return "WLEncoder_" + name;
    }
}
