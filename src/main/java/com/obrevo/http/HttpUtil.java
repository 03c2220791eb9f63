/*
 * Static helpers that turn a parameter map into a query URL or into a NameValuePair array.
 */
package com.obrevo.http;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.Set;

/**
 * 网络获取数据的工具包
 */
public abstract class HttpUtil {
    public static final int defaultValue = 0;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * Appends key=value& for each entry after domain plus ?, then drops the trailing character. So
     * {k=v} on host gives host?k=v, an empty map gives domain unchanged, and a null map returns
     * domain without ?. Keys and values are cast to String, so other types throw
     * ClassCastException.
     */
    public static String buildUrlWithParams(String domain, Map map) {
        StringBuilder sb = new StringBuilder();
        sb.append(domain + "?");
        if (map != null) {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                sb.append(((String) entry.getKey()) + "=" + ((String) entry.getValue()) + "&");
            }
            domain = sb.toString().substring(0, sb.toString().length() - 1);
        }
        return domain;
    }

    /**
     * 工具方法，把map参数转换成NameValuePair数组
     *
     * @param params map
     * @return NameValuePair数组
     */
    public static NameValuePair[] toNameValuePairs(Map<String, String> params) {
        if (params == null) {
            return new NameValuePair[0];
        }

        // Array order follows the map's entry iteration order.
        NameValuePair[] pairs = new NameValuePair[params.size()];
        int index = 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            pairs[index] = new NameValuePair(entry.getKey(), entry.getValue());
            index++;
        }
        return pairs;
    }
}
