package creator;

import exception.PatchApplyException;

import java.io.File;

/**
 * The patch file is a whole plugin: it becomes the new plugin.
 */
public class PrimaryPluginCreator implements PluginCreator {
    @Override
    public void create(File oldPlugin, File patch, File newPlugin) throws PatchApplyException {
        PluginCreator.copy(patch, newPlugin);
    }
}
