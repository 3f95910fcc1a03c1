// Stand-in for the maker's log library: one business log record.
package com.ralvalor.platform.log;

import java.util.Collections;
import java.util.Map;

public class LoggingEvent {
    private final String level;
    private final int type;
    private final String content;
    private final String className;
    private final String method;
    private final long time;
    private final Map<String, Object> extData;

    public LoggingEvent(String level, int type, String content, String className, String method, long time,
                        Map<String, Object> extData) {
        this.level = level;
        this.type = type;
        this.content = content;
        this.className = className;
        this.method = method;
        this.time = time;
        this.extData = extData == null ? Collections.emptyMap() : extData;
    }

    public String getLevel() { return level; }
    public int getType() { return type; }
    public String getContent() { return content; }
    public String getClassName() { return className; }
    public String getMethod() { return method; }
    public long getTime() { return time; }
    public Map<String, Object> getExtData() { return extData; }
}
