/*
 * Lists the two video codecs an encoder can select, each pairing an integer code with its MIME
 * type string.
 */
package com.eldanex.encoder.video;

public enum VideoCodecEnum {
    /**
     * 使用H264编码
     */
    H264(18, "video/avc"),

    /**
     * 使用H265编码
     */
    H265(21, "video/hevc");

    public int codec;
    public String mimeType;

    VideoCodecEnum(int codec, String mime) {
        this.codec = codec;
        this.mimeType = mime;
    }
}
