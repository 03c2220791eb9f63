package plugin;

import android.content.Context;

import callback.UpdateCallback;

import com.eldanex.bridge.WLCGPluginInfo;
import com.eldanex.gamesdk.entity.WLPluginUpdate;

import java.io.IOException;

/**
 * Installs a new plugin file as the plugin that the next SDK init loads.
 */
public interface PatchPluginService {
    void update(Context context, WLCGPluginInfo pluginInfo, WLPluginUpdate update, UpdateCallback callback) throws IOException;

    void updateWithoutVersionCheck(Context context, WLCGPluginInfo pluginInfo, WLPluginUpdate update, UpdateCallback callback) throws IOException;
}
