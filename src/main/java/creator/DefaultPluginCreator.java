package creator;

import exception.PatchApplyException;
import util.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A patch of no known type: the base plugin stays the plugin.
 */
public class DefaultPluginCreator implements PluginCreator {
    @Override
    public void create(File oldPlugin, File patch, File newPlugin) throws PatchApplyException {
        try (InputStream in = new FileInputStream(oldPlugin); OutputStream out = new FileOutputStream(newPlugin)) {
            StreamUtils.copy(in, out);
        } catch (IOException e) {
            throw new PatchApplyException("copy " + oldPlugin + " fail", e);
        }
    }
}
