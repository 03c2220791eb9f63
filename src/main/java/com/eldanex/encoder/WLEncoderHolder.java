/*
 * Holds the single WLEncoder, which is built eagerly when this class initialises.
 */
package com.eldanex.encoder;

public abstract class WLEncoderHolder {
    public static final WLEncoder instance =new WLEncoder(null);
}
