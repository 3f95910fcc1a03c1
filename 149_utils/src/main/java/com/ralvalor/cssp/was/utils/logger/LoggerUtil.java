/*
 * Static logging helpers that prefix each message with the caller's file, line, a lid value and a
 * Class.method tag. Everything is logged through one SLF4J logger named after LoggerUtil. The
 * public methods build the template and its arguments, locating the caller by walking the current
 * stack past LoggerUtil frames. print routes a ServiceException to one of those methods by its
 * level.
 */
package com.ralvalor.cssp.was.utils.logger;

import com.ralvalor.cssp.was.utils.exception.ServiceException;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoggerUtil {
    private static final String LOG_HEADER = "[{}:{}] - [lid:{}][{}] ";
    public static Logger getLogger(){
        return LoggerFactory.getLogger(LoggerUtil.class);
    }
    private static String getCallerClassName() {
        return getCurrentStack().getClassName();
    }

    private static String getLogFlag() {
        StackTraceElement callerStack = getCurrentStack();
        String callerSimpleClassName = callerStack.getFileName().replace(".java", "");
        String callerMethodName = callerStack.getMethodName();
        return callerSimpleClassName + "." + callerMethodName;
    }

    /**
     * The scan skips index 0 and returns the first frame whose class is not LoggerUtil, which is
     * the code that called a public method. If every later frame is in LoggerUtil, it returns
     * index 1.
     */
    private static StackTraceElement getCurrentStack() {
        StackTraceElement[] callerStacks = Thread.currentThread().getStackTrace();
        for(int i = 1; i < callerStacks.length; i++) {
            if(!callerStacks[i].getClassName().equals(LoggerUtil.class.getName()))
                return callerStacks[i];
        }
        return callerStacks[1];
    }

    private static String generateFormatTemplate(String msg) {
        return LOG_HEADER + msg;
    }

    private static Object[] generateFormatArguments(Object... arguments) {
        StackTraceElement traceElement = getCurrentStack();
        Object[] logArguments = new Object[]{
                traceElement.getFileName(),
                traceElement.getLineNumber(),
                -System.currentTimeMillis(),
                getLogFlag()
        };

        return ArrayUtils.addAll(logArguments, arguments);
    }

    /**
     * DEBUG and ERROR pass the exception as a trailing argument, which SLF4J logs with its stack
     * trace. INFO and WARN log only the message, and NONE logs nothing.
     */
    public static void print(ServiceException e) {
        switch (e.getLevel()) {
            case INFO:
                info(e.getMessage());
                break;
            case DEBUG:
                debug(e.getMessage(), e);
                break;
            case WARN:
                warn(e.getMessage());
                break;
            case ERROR:
                error(e.getMessage(), e);
                break;
            case NONE:
            default:
                break;
        }
    }

    public static void warn(String format, Object... arguments) {
        getLogger().warn(generateFormatTemplate(format), generateFormatArguments(arguments));
    }

    public static void info(String format, Object... arguments) {
        getLogger().info(generateFormatTemplate(format), generateFormatArguments(arguments));
    }

    public static void debug(String format, Object... arguments) {
        getLogger().debug(generateFormatTemplate(format), generateFormatArguments(arguments));
    }

    public static void error(String format, Object... arguments) {
        getLogger().error(generateFormatTemplate(format), generateFormatArguments(arguments));
    }
}
