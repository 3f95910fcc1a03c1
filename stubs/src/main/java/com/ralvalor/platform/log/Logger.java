// Stand-in for the maker's log library: an slf4j logger that also hands typed business log records
// to the application's LogListener beans, in the calling thread.
package com.ralvalor.platform.log;

import com.ralvalor.platform.core.spring.SpringBeanUtil;
import org.slf4j.ext.LoggerWrapper;
import org.slf4j.helpers.MessageFormatter;

public class Logger extends LoggerWrapper {
    private static final String FQCN = Logger.class.getName();

    public Logger(org.slf4j.Logger logger) {
        super(logger, FQCN);
    }

    public void info(int type, String format, Object... args) {
        info(type, null, format, args);
    }

    public void info(int type, LoggerExtData extData, String format, Object... args) {
        String content = MessageFormatter.arrayFormat(format, args).getMessage();
        info(content);
        StackTraceElement caller = callerFrame();
        LoggingEvent event = new LoggingEvent("info", type, content, caller.getClassName(),
                caller.getMethodName(), System.currentTimeMillis(), extData);
        for (LogListener listener : SpringBeanUtil.getBeansOfType(LogListener.class).values()) {
            try {
                listener.log(event);
            } catch (RuntimeException e) {
                warn("log listener failed: " + e.getMessage(), e);
            }
        }
    }

    private static StackTraceElement callerFrame() {
        for (StackTraceElement e : new Throwable().getStackTrace()) {
            if (!e.getClassName().equals(FQCN)) {
                return e;
            }
        }
        return new StackTraceElement("?", "?", null, -1);
    }
}
