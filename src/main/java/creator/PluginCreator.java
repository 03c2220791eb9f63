package creator;

import exception.PatchApplyException;

import java.io.File;

/**
 * Builds the new plugin file from the base plugin and the patch file.
 */
public interface PluginCreator {
    void create(File oldPlugin, File patch, File newPlugin) throws PatchApplyException;
}
