/*
 * Callbacks for patching the plugin: the start and end of applying a patch, a failure with code
 * and message, or the installed update.
 */
package callback;

import com.eldanex.gamesdk.entity.WLApplyPatchInfo;
import com.eldanex.gamesdk.entity.WLPluginUpdate;

/**
 * 插件补丁更新回调
 */
public interface UpdateCallback {
    void onPatchApplyStart(WLApplyPatchInfo info);

    void onPatchApplyEnd(WLApplyPatchInfo info);

    /**
     * 更新失败
     *
     * @param code 错误码，如 -1022 版本不匹配、-3103 补丁MD5不一致
     */
    void onUpdateFail(int code, String msg);

    /**
     * 新插件已安装，下次初始化时加载
     */
    void onUpdateSuccess(WLPluginUpdate update);
}
