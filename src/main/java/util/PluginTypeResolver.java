package util;

import plugin.PluginCreatorTypes;

public abstract class PluginTypeResolver {

    /**
     * PluginCreatorTypes 中的类型：1 完整插件，2 补丁，3 默认
     */
    public static final int[] types = {PluginCreatorTypes.PRIMARY, PluginCreatorTypes.PATCH, PluginCreatorTypes.DEFAULT};

    /**
     * Returns a new array holding the first count types.
     */
    public static int[] values(int count) {
        int[] copy = new int[count];
        System.arraycopy(types, 0, copy, 0, count);
        return copy;
    }

    /**
     * The creator a type uses: 1 primary, 2 patch, 0 (any other type) the default one.
     */
    public static int ordinal(int type) {
        for (int i = 0; i < types.length; i++) {
            if (types[i] == type) {
                return i + 1;
            }
        }
        return 0;
    }
}
