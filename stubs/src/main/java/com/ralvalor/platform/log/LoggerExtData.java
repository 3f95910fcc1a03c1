// Stand-in for the maker's log library: extra fields of a business log record.
package com.ralvalor.platform.log;

import java.util.HashMap;

public class LoggerExtData extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;

    public static LoggerExtData create(String key, Object value) {
        LoggerExtData data = new LoggerExtData();
        data.put(key, value);
        return data;
    }
}
