/*
 * Installs a downloaded plugin file. update refuses any version that is not strictly above the
 * installed one and reports this to the callback. updateWithoutVersionCheck checks the file's
 * length and MD5, copies the file to PATCHED_PLUGIN, and hands the update to onUpdateSuccess with
 * its path pointing at the copy. A size, MD5 or copy failure is thrown as IOException, and the
 * callback does not hear of it.
 */
package plugin.patch.local;

import android.content.Context;

import callback.UpdateCallback;
import plugin.PatchPluginService;
import plugin.PatchUpdateUtils;
import util.StreamUtils;

import com.eldanex.bridge.WLCGPluginInfo;
import com.eldanex.gamesdk.R;
import com.eldanex.gamesdk.entity.WLPluginUpdate;
import com.obrevo.utils.WLCGFileUtils;
import com.obrevo.utils.WLCGResUtils;
import com.obrevo.utils.log.WLLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Installs a new plugin file as the plugin that the next WLCGConfig.init loads: it is checked and
 * copied to PATCHED_PLUGIN under the app's files folder.
 */
public class PatchPluginServiceImpl implements PatchPluginService {

    /**
     * The installed plugin, relative to Context.getFilesDir().
     */
    public static final String PATCHED_PLUGIN = "wlcg_plugin/patched_plugin.apk";

    @Override
    public void update(Context context, WLCGPluginInfo pluginInfo, WLPluginUpdate update, UpdateCallback callback) throws IOException {
        // The new plugin must be strictly newer than the installed one.
        if (update.getVersionCode() <= pluginInfo.getPluginVersionCode()) {
            // Equal versions are refused too: with installed version 5, an update to 5 stops here
            // with code -1022 and nothing is copied.
            WLLog.e(PatchUpdateUtils.TAG, "version " + update.getVersionCode() + " is not newer");
            if (callback != null) {
                callback.onUpdateFail(-1022, WLCGResUtils.INSTANCE.getString(R.string.wlplugin_plugin_version_not_match2));
            }
            return;
        }
        updateWithoutVersionCheck(context, pluginInfo, update, callback);
    }

    @Override
    public void updateWithoutVersionCheck(Context context, WLCGPluginInfo pluginInfo, WLPluginUpdate update, UpdateCallback callback) throws IOException {
        File plugin = new File(update.getPluginPath());
        // The length is compared first, so a file of the wrong size fails without being read for
        // its MD5.
        if (plugin.length() != update.getPluginFileSize() || !WLCGFileUtils.checkMd5(plugin, update.getPluginMD5())) {
            throw new IOException("plugin " + plugin + " does not match its size or MD5");
        }
        File installed = new File(context.getFilesDir(), PATCHED_PLUGIN);
        // Creates wlcg_plugin on the first install and does nothing once it exists.
        installed.getParentFile().mkdirs();
        // Overwrites any plugin installed earlier; both streams are closed even when the copy
        // throws, and the IOException goes to the caller.
        try (InputStream in = new FileInputStream(plugin); OutputStream out = new FileOutputStream(installed)) {
            StreamUtils.copy(in, out);
        }
        // onUpdateSuccess receives the path of the installed copy, not the path of the download.
        update.setPluginPath(installed.getAbsolutePath());
        WLLog.i(PatchUpdateUtils.TAG, "plugin " + update.getVersionCode() + " installed at " + installed);
        if (callback != null) {
            callback.onUpdateSuccess(update);
        }
    }
}
