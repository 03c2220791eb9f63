package creator;

import exception.PatchApplyException;

import java.io.File;

/**
 * A patch of no known type: the base plugin stays the plugin.
 */
public class DefaultPluginCreator implements PluginCreator {
    @Override
    public void create(File oldPlugin, File patch, File newPlugin) throws PatchApplyException {
        PluginCreator.copy(oldPlugin, newPlugin);
    }
}
