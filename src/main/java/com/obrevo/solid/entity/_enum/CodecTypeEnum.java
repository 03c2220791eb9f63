/*
 * Maps three video codecs to numeric values and MIME types, with a lookup by either.
 */
package com.obrevo.solid.entity._enum;

import android.text.TextUtils;

public enum CodecTypeEnum {

    H264(18, "h264编码解码"),
    H265(21, "h265编码解码"),

    AV1(25,"av1解码");


    public final int value;
    public final String desc;
    public final String mimeType;

    private CodecTypeEnum(int value, String desc) {
        this.value = value;
        this.desc = desc;
        // The MIME type follows the value: 25 gives video/av01, 21 video/hevc, any other
        // video/avc.
        if (value == 25){
            this.mimeType = "video/av01";
        }else if (value == 21){
            this.mimeType = "video/hevc";
        }else{
            this.mimeType = "video/avc";
        }
    }

    public static CodecTypeEnum create(int value) {
        for(CodecTypeEnum cte : values()) {
            if(cte.value == value) {
                return cte;
            }
        }
        // Unknown values fall back to H264, so create(99) returns H264 rather than null.
        return H264;
    }

    public static CodecTypeEnum create(String mimeType) {
        for (CodecTypeEnum cte : values()) {
            if(TextUtils.equals(cte.mimeType, mimeType)) {
                return cte;
            }
        }
        // Unlike the int lookup, an unmatched or null MIME type returns null; create("video/hevc")
        // gives H265.
        return null;
    }

}
