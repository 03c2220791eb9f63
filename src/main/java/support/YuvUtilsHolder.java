package support;

import com.eldanex.encoder.utils.YuvUtils;

public abstract class YuvUtilsHolder {
    /**
     * Built once, when this class is first loaded; YuvUtils.getInstance returns it.
     */
    public static final YuvUtils INSTANCE = new YuvUtils(null);
}
