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
 * Builds the new plugin file from the base plugin and the patch file.
 */
public interface PluginCreator {
    void create(File oldPlugin, File patch, File newPlugin) throws PatchApplyException;

    /** A whole plugin file becomes the new plugin. */
    static void copy(File from, File newPlugin) throws PatchApplyException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(newPlugin)) {
            StreamUtils.copy(in, out);
        } catch (IOException e) {
            throw new PatchApplyException("copy " + from + " fail", e);
        }
    }
}
