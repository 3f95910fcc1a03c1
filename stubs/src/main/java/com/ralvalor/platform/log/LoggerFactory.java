// Stand-in for the maker's log library: makes business loggers over slf4j.
package com.ralvalor.platform.log;

public class LoggerFactory {
    public static Logger getLogger(Class<?> clazz) {
        return new Logger(org.slf4j.LoggerFactory.getLogger(clazz));
    }

    public static Logger getLogger(String name) {
        return new Logger(org.slf4j.LoggerFactory.getLogger(name));
    }
}
