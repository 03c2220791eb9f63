/*
 * Rebuilds a plugin APK from a base plugin bundled in the app's assets plus a local patch file,
 * then hands the rebuilt file to a PatchPluginServiceImpl for installation. run() may first reject
 * a patch whose version code is not newer than the current plugin, then checks that the patch file
 * is accessible and matches its MD5. Under the updater's updateLock it copies the asset to a temp
 * file, picks a creator from the patch file-name prefix and writes the merged result to a second
 * temp file. Progress is reported through onPatchApplyStart/onPatchApplyEnd and failures through
 * PatchUpdateUtils.onUpdateFail with a numeric code; once the locked section is entered, the
 * finally block closes streams, calls PluginUpdater.finishUpdate and releases the lock.
 */
package plugin.patch.local;

import android.content.Context;
import android.text.TextUtils;

import exception.PatchApplyException;

import plugin.PatchPluginService;
import plugin.PatchUpdateUtils;
import plugin.PluginCreatorTypes;

import util.PluginTypeResolver;
import util.StreamUtils;

import creator.DefaultPluginCreator;
import creator.PatchPluginCreator;
import creator.PrimaryPluginCreator;

import callback.UpdateCallback;

import com.obrevo.utils.WLCGCommonUtils;
import com.obrevo.utils.WLCGFileUtils;
import com.obrevo.utils.WLCGResUtils;
import com.obrevo.utils.WLCGTempFile;
import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.prototol.WLCGProtocolService;
import com.eldanex.bridge.WLCGPluginInfo;
import com.eldanex.gamesdk.R;
import com.eldanex.gamesdk.entity.WLApplyPatchInfo;
import com.eldanex.gamesdk.entity.WLPatchPluginUpdate;
import com.eldanex.gamesdk.entity.WLPluginUpdate;
import com.eldanex.gamesdk.utils.WLCGSdkSingleTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 描述：本地补丁更新
 */
public final class LocalPatchPluginUpdater implements Runnable {
    /**
     * Shared with the caller: supplies the log tag and updateLock, and receives patchFile and
     * applySuccess as results of this run.
     */
    public final PluginUpdater updater;
    public final Context context;
    public final WLPatchPluginUpdate patchUpdate;
    public final WLCGPluginInfo pluginInfo;
    public final UpdateCallback callback;
    /**
     * When true, both the version comparison in run() and the service's own check are bypassed,
     * the latter through updateWithoutVersionCheck.
     */
    public final boolean skipVersionCheck;

    public LocalPatchPluginUpdater(PluginUpdater updater,
                                   Context context,
                                   WLPatchPluginUpdate patchUpdate,
                                   WLCGPluginInfo pluginInfo,
                                   boolean skipVersionCheck,
                                   UpdateCallback callback) {
        this.updater = updater;
        this.context = context;
        this.patchUpdate = patchUpdate;
        this.pluginInfo = pluginInfo;
        this.callback = callback;
        this.skipVersionCheck = skipVersionCheck;
    }

    @Override
    public void run() {
        WLLog.v(updater.tag, "update plugin by [LocalPatchPluginUpdater] withBasePlugin");
        WLLog.i(PatchUpdateUtils.TAG, "will check version=" + !skipVersionCheck);
        if (!skipVersionCheck) {
            try {
                // Only a strictly newer patch passes: patch version 5 against installed 5 fails
                // with -1022. A NumberFormatException from either getter is logged and the update
                // then carries on.
                if (patchUpdate.getVersionCode() <= pluginInfo.getPluginVersionCode()) {
                    PatchUpdateUtils.onUpdateFail(patchUpdate, pluginInfo, -1022,
                            WLCGResUtils.INSTANCE.getString(R.string.wlplugin_plugin_version_not_match2), callback);
                    return;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                WLLog.e(PatchUpdateUtils.TAG, "version code check fail:" + WLCGCommonUtils.getStackFromException(e));
            }
        }
        File patchFile = new File(patchUpdate.getPatchPath());
        // Permissions are adjusted first so that the accessibility test and the MD5 read below see
        // the adjusted file.
        WLCGFileUtils.openFilePermission(patchFile);
        if (!WLCGFileUtils.isAccessableFile(patchFile)) {
            PatchUpdateUtils.onUpdateFail(patchUpdate, pluginInfo, -3102,
                    WLCGResUtils.INSTANCE.getString(R.string.wlplugin_access_patchfile_fail), callback);
            return;
        }
        // These checks run before the lock is taken, so a missing or corrupt patch returns early
        // without touching updateLock or finishUpdate.
        if (!WLCGFileUtils.checkMd5(patchFile, patchUpdate.getPatchMD5())) {
            PatchUpdateUtils.onUpdateFail(patchUpdate, pluginInfo, -3103,
                    WLCGResUtils.INSTANCE.getString(R.string.wlplugin_patchfile_md5_nor_match), callback);
            return;
        }

        WLApplyPatchInfo applyPatchInfo = null;
        InputStream oldPluginStream = null;
        FileOutputStream oldPluginTempStream = null;
        WLCGTempFile oldPluginTempFile = null;
        WLCGTempFile newPluginTempFile = null;
        try {
            // The lock is taken inside the try, so every path after this point reaches the finally
            // that unlocks it.
            updater.updateLock.lock();

            applyPatchInfo = new WLApplyPatchInfo();
            long startApplyTime = System.currentTimeMillis();
            /**
             * 1、获取基座文件
             */
            String basePluginAssetsName = pluginInfo.getBasePluginAssetsName();
            // The base plugin is read from the APK assets by name; if it cannot be opened, the
            // exception falls to the catch and reports -3120.
            oldPluginStream = context.getAssets().open(basePluginAssetsName);
            WLLog.v(updater.tag, "create inputStream by base plugin file!!!");

            /**
             * 2、创建oldTempPlugin文件，并拷贝基座文件
             */
            oldPluginTempFile = new WLCGTempFile("patchUpdate", "oldPlugin.apk");
            WLLog.v(updater.tag, "create oldPluginTempFile:" + oldPluginTempFile.file.getAbsolutePath());

            oldPluginTempStream = new FileOutputStream(oldPluginTempFile.file);
            StreamUtils.copy(oldPluginStream, oldPluginTempStream);
            WLLog.v(updater.tag, "copy oldPluginTempFile success");

            // Published on the updater so that code holding the updater can see which patch was
            // applied.
            updater.patchFile = new File(patchUpdate.getPatchPath());
            // MD5 hashing of both inputs is done only when someone listens, so runs without a
            // callback skip that cost.
            if (callback != null) {
                applyPatchInfo.setPatchPath(patchUpdate.getPatchPath());
                applyPatchInfo.setOldPluginMD5(WLCGFileUtils.getFileMD5ToString(oldPluginTempFile.file));
                applyPatchInfo.setPatchMD5(WLCGFileUtils.getFileMD5ToString(updater.patchFile));
                callback.onPatchApplyStart(applyPatchInfo);
            }
            /**
             * 3、创建newTempPlugin文件
             */
            newPluginTempFile = new WLCGTempFile("patchUpdate", "newPlugin.apk");
            WLLog.v(updater.tag, "create newPluginTempFile:" + newPluginTempFile.file.getAbsolutePath());
            /**
             * 4、应用本地补丁
             * 利用PluginCreator类，使用old.apk和patch.apk来创建新的插件文件
             */
            // type used when no prefix matches the patch file name
            int patchType = PluginCreatorTypes.DEFAULT;
            // The first type whose prefix starts the file name wins, so the order returned by
            // values(3) decides overlapping prefixes; an empty name or no match keeps DEFAULT.
            String name = updater.patchFile.getName();
            if (!TextUtils.isEmpty(name)) {
                int[] types = PluginTypeResolver.values(3);
                for (int type : types) {
                    if (name.startsWith(PluginCreatorTypes.prefixOf(type))) {
                        patchType = type;
                        break;
                    }
                }
            }

            WLLog.d(updater.tag, "PluginCreator.Type is[" + PluginCreatorTypes.nameOf(patchType) + "] created by [" + updater.patchFile.getName() + "]");
            // Ordinal 1 selects PrimaryPluginCreator, 2 selects PatchPluginCreator, and any other
            // value falls back to DefaultPluginCreator; each creator writes into the new temp file
            // from the old copy and the patch.
            int creatorOrdinal = PluginTypeResolver.ordinal(patchType);
            (creatorOrdinal == 1 ? new PrimaryPluginCreator()
                    : creatorOrdinal == 2 ? new PatchPluginCreator()
                    : new DefaultPluginCreator())
                    .create(oldPluginTempFile.file,
                            updater.patchFile,
                            newPluginTempFile.file);

            // Success is judged only by a non-empty output; applySuccess records that result for
            // the updater, and the code below runs in both cases.
            long length = newPluginTempFile.file.length();
            if (length > 0) {
                WLLog.v(updater.tag, "apply newPluginTempFile success");
                updater.applySuccess = true;
            } else {
                WLLog.e(updater.tag, "apply newPluginTempFile fail,length<=0!!!");
                updater.applySuccess = false;
            }

            //补丁合成时间
            if (callback != null) {
                // Produces a message suffix such as
                // ",oldPlguinSize=1024,patchSize=200,newPlguinSize=1100".
                String oldPlguinSize = ",oldPlguinSize=" + oldPluginTempFile.file.length();
                String patchSize = ",patchSize=" + updater.patchFile.length();
                String newPlguinSize = ",newPlguinSize=" + newPluginTempFile.file.length();

                // The measured time starts before the asset copy, so it includes the copy and
                // input hashing as well as the merge.
                applyPatchInfo.setApplyTime(System.currentTimeMillis() - startApplyTime);
                applyPatchInfo.setNewPluginMD5(WLCGFileUtils.getFileMD5ToString(newPluginTempFile.file));
                applyPatchInfo.setMessage("use the base plugin!" + oldPlguinSize + patchSize + newPlguinSize);
                callback.onPatchApplyEnd(applyPatchInfo);
            }

            /**
             * 5、应用插件
             */
            WLPluginUpdate pluginUpdate = PatchUpdateUtils.toPluginUpdate(patchUpdate);
            // The descriptor converted from the patch update is repointed at the locally merged
            // file, with its size and MD5 taken from that file and marked as not remote.
            pluginUpdate.setPluginPath(newPluginTempFile.file.getAbsolutePath());   //设置新生成的插件路径
            pluginUpdate.setRemoteData(false);
            pluginUpdate.setPluginFileSize((int) newPluginTempFile.file.length());  //设置新生成的插件大小
            pluginUpdate.setPluginMD5(WLCGFileUtils.getFileMD5ToString(newPluginTempFile.file));  //设置新生成的文件MD5

            PatchPluginServiceImpl service = new PatchPluginServiceImpl();
            // A fresh service instance is registered under the PatchPluginService interface on
            // each run before it is used to install.
            WLCGProtocolService.registerService(PatchPluginService.class, service);
            if (skipVersionCheck) {
                service.updateWithoutVersionCheck(this.context, this.pluginInfo, pluginUpdate, this.callback);
            } else {
                service.update(this.context, this.pluginInfo, pluginUpdate, this.callback);
            }
        } catch (Exception e) {
            String stackTrace = WLCGCommonUtils.getStackFromException(e);
            WLLog.e(updater.tag, "fail:" + stackTrace);
            // A PatchApplyException maps to -3104 and any other exception to -3120; the stack
            // trace is carried in the failure message.
            int errorCode = e instanceof PatchApplyException ? -3104 : -3120;
            PatchUpdateUtils.onUpdateFail(patchUpdate, pluginInfo, errorCode, "updateByPatch fail:" + stackTrace, callback);
        } finally {
            WLCGFileUtils.closeIo(oldPluginStream);
            WLCGFileUtils.closeIo(oldPluginTempStream);
            // The streams are closed in every case, but the two temp files are passed to closeIo
            // only when the WLCGSdkSingleTest flag isDelTempFile is set.
            if (WLCGSdkSingleTest.getInstance().isDelTempFile()) {
                WLLog.d(updater.tag, "will del oldPluginTempFile_newPluginTempFile");
                WLCGFileUtils.closeIo(oldPluginTempFile);
                WLCGFileUtils.closeIo(newPluginTempFile);
            }
            // finishUpdate runs before unlock, so the updater's completion work happens while the
            // lock is still held.
            PluginUpdater.finishUpdate(updater);
            updater.updateLock.unlock();
        }
    }
}
