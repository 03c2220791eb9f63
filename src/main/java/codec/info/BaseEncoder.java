/*
 * Base for encoders that gives each one a log tag built by TagBuilder, which subclasses can
 * overwrite.
 */
package codec.info;

import logging.TagBuilder;

public abstract class BaseEncoder {

    public String tag;

    public abstract void createEncoder();

    public BaseEncoder() {
        tag = TagBuilder.build("BaseEncoder");
    }
}
