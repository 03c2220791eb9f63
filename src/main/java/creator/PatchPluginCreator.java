/*
 * Builds the new plugin by reading the base plugin and the patch fully into memory, applying the
 * patch with jbsdiff and writing the result to newPlugin. Any failure while reading or patching is
 * rethrown as a PatchApplyException naming the patch file.
 */
package creator;

import exception.PatchApplyException;
import io.sigpipe.jbsdiff.Patch;
import util.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The patch file is a bsdiff patch of the base plugin.
 */
public class PatchPluginCreator implements PluginCreator {
    @Override
    public void create(File oldPlugin, File patch, File newPlugin) throws PatchApplyException {
        // newPlugin is opened before either input is read, so it exists, possibly empty, even when
        // reading or patching then fails.
        try (OutputStream out = new FileOutputStream(newPlugin)) {
            Patch.patch(read(oldPlugin), read(patch), out);
        } catch (Exception e) {
            throw new PatchApplyException("bspatch " + patch + " fail", e);
        }
    }

    /**
     * Reads a whole file into a byte array, because Patch.patch takes both inputs as arrays.
     * Memory use therefore grows with the size of the plugin and the patch.
     */
    private static byte[] read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            StreamUtils.copy(in, out);
            return out.toByteArray();
        }
    }
}
