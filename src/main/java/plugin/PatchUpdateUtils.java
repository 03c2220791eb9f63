/*
 * Shared helpers for a patch update: onUpdateFail logs the failure under TAG and passes it on to
 * the callback, and toPluginUpdate turns a patch update into a plain WLPluginUpdate.
 */
package plugin;

import callback.UpdateCallback;

import com.eldanex.bridge.WLCGPluginInfo;
import com.eldanex.gamesdk.entity.WLPatchPluginUpdate;
import com.eldanex.gamesdk.entity.WLPluginUpdate;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;

public abstract class PatchUpdateUtils {
    public static final String TAG = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("PatchUpdate");

    public static void onUpdateFail(WLPatchPluginUpdate patchUpdate, WLCGPluginInfo pluginInfo, int code, String msg,
                                    UpdateCallback callback) {
        WLLog.e(TAG, "update fail,code=" + code + ",msg=" + msg + ",patch=" + patchUpdate.getPatchPath());
        if (callback != null) {
            // A null callback only skips this notice; the failure has already been logged above.
            callback.onUpdateFail(code, msg);
        }
    }

    public static WLPluginUpdate toPluginUpdate(WLPatchPluginUpdate patchUpdate) {
        WLPluginUpdate update = new WLPluginUpdate();
        // Only the version code is carried over, so every other field keeps its value from a new
        // WLPluginUpdate.
        update.setVersionCode(patchUpdate.getVersionCode());
        return update;
    }
}
