// Stand-in for the maker's log library: receives business log records.
package com.ralvalor.platform.log;

public interface LogListener {
    void log(LoggingEvent event);
}
