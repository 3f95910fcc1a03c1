// Stand-in for the maker's kit: caches Prop objects by file name, loading on first use.
package com.ralvalor.platform.common.lite.kit.prop;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PropKit {
    private static final Map<String, Prop> CACHE = new ConcurrentHashMap<>();

    public static Prop use(String fileName) {
        return CACHE.computeIfAbsent(fileName, Prop::new);
    }

    public static Prop getProp(String fileName) {
        return use(fileName);
    }
}
