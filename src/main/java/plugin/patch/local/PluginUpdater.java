package plugin.patch.local;

import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;

import java.io.File;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * State of the plugin updates: one at a time under updateLock.
 */
public class PluginUpdater {
    public final String tag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("PluginUpdater");
    public final Lock updateLock = new ReentrantLock();
    /**
     * 正在应用的补丁文件
     */
    public File patchFile;
    public boolean applySuccess;

    /**
     * Ends an update: the patch file is no longer in use.
     */
    public static void finishUpdate(PluginUpdater updater) {
        WLLog.i(updater.tag, "finishUpdate patchFile=" + updater.patchFile + " applySuccess=" + updater.applySuccess);
        updater.patchFile = null;
    }
}
