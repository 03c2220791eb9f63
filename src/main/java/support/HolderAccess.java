package support;

/**
 * Parameter type of the YuvUtils constructor used by YuvUtilsHolder.
 */
public abstract class HolderAccess {
}
