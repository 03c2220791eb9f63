package plugin;

/**
 * Plugin creator types, told apart by the prefix of the patch file's name.
 */
public abstract class PluginCreatorTypes {
    public static final int PRIMARY = 1;
    public static final int PATCH = 2;
    public static final int DEFAULT = 3;

    public static String prefixOf(int type) {
        switch (type) {
            case PRIMARY: return "primary";
            case PATCH: return "patch";
            default: return "default";
        }
    }

    public static String nameOf(int type) {
        switch (type) {
            case PRIMARY: return "PRIMARY";
            case PATCH: return "PATCH";
            default: return "DEFAULT";
        }
    }
}
