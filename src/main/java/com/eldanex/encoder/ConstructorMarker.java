package com.eldanex.encoder;

/**
 * Parameter type of the WLEncoder constructor used by WLEncoderHolder.
 */
public abstract class ConstructorMarker {

}
