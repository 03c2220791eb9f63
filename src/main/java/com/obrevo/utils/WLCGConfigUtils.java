package com.obrevo.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WLCGConfigUtils {
    private WLCGConfigUtils() {
    }

    /**
     * Both hosts in random order, to spread the load: [0] is tried first, [1] is the backup.
     */
    public static List<String> randomUrl(String url, String urlBackup) {
        List<String> list = new ArrayList<>();
        list.add(url);
        list.add(urlBackup);
        Collections.shuffle(list);
        return list;
    }
}
