/*
 * Static logging facade: callers pass either an explicit tag or any object, whose simple class
 * name becomes the tag, and every level-specific method ends in one private write step carrying an
 * android.util.Log priority. A separate static registry holds listener objects keyed by their
 * runtime class name, so at most one instance per class is kept, and the class of the default
 * logcat listener is refused. register flushes a listener before storing it, and unregister closes
 * it before removing it.
 */
package com.ql.fawn.utils;

import com.ql.fawn.utils.logging.LogcatLogger;

import java.util.HashMap;

public class Logger {

    /**
     * Level constants reuse the android.util.Log priorities, so any of these values can be passed
     * to log(...) as its level.
     */
    public static final int LEVEL_DEBUG = android.util.Log.DEBUG;
    public static final int LEVEL_ERROR = android.util.Log.ERROR;
    public static final int LEVEL_INFO = android.util.Log.INFO;
    public static final int LEVEL_VERBOSE = android.util.Log.VERBOSE;
    public static final int LEVEL_WARN = android.util.Log.WARN;
    public static final int LEVEL_ASSERT = android.util.Log.ASSERT;

    /**
     * Keyed by fully qualified class name; unregister closes the instance passed in but drops
     * whichever instance is stored under that name.
     */
    private static HashMap<String, com.ql.fawn.utils.logging.Logger> registeredListeners = new HashMap<String, com.ql.fawn.utils.logging.Logger>();

    /**
     * Used here only for its class name in register; a listener whose class name matches it,
     * ignoring case, is never added.
     */
    private static final com.ql.fawn.utils.logging.Logger defaultListener = new LogcatLogger();

    public static void register(com.ql.fawn.utils.logging.Logger listener) {
        String className = listener.getClass().getName();
        String defaultListenerName = defaultListener.getClass().getName();
        // Both checks must pass, so a duplicate class or the default listener's class is silently
        // ignored and flush is not called.
        if ((!registeredListeners.containsKey(className))
                && (!defaultListenerName.equalsIgnoreCase(className))) {
            // flush runs before the listener is stored, so it happens once per successful
            // registration.
            listener.flush();
            registeredListeners.put(className, listener);
        }
    }

    public static void unregister(com.ql.fawn.utils.logging.Logger listener) {
        String className = listener.getClass().getName();
        // An instance that was never registered, or whose class was refused, is neither closed nor
        // removed.
        if (registeredListeners.containsKey(className)) {
            listener.close();
            registeredListeners.remove(className);
        }
    }

    public static void debug(Object reference, String message) {
        logWithClassTag(Logger.LEVEL_DEBUG, reference, message);
    }

    public static void error(Object reference, String message) {
        logWithClassTag(Logger.LEVEL_ERROR, reference, message);
    }

    public static void info(Object reference, String message) {
        logWithClassTag(Logger.LEVEL_INFO, reference, message);
    }

    public static void verbose(Object reference, String message) {
        logWithClassTag(Logger.LEVEL_VERBOSE, reference, message);
    }

    public static void warn(Object reference, String message) {
        logWithClassTag(Logger.LEVEL_WARN, reference, message);
    }

    public static void debug(String tag, String message) {
        write(Logger.LEVEL_DEBUG, tag, message);
    }

    public static void error(String tag, String message) {
        write(Logger.LEVEL_ERROR, tag, message);
    }

    public static void info(String tag, String message) {
        write(Logger.LEVEL_INFO, tag, message);
    }

    public static void verbose(String tag, String message) {
        write(Logger.LEVEL_VERBOSE, tag, message);
    }

    public static void warn(String tag, String message) {
        write(Logger.LEVEL_WARN, tag, message);
    }

    public static void log(int level, String tag, String message) {
        write(level, tag, message);
    }

    private static void logWithClassTag(int level, Object reference,
                                        String message) {
        // The tag is the last dot-separated segment of the runtime class name, so a.b.Foo gives
        // Foo and a nested class keeps its $ part, as in Outer$Inner; a null reference throws
        // here.
        String className = reference.getClass().getName();
        String[] names = className.split("\\.");
        String tagName = names[names.length - 1];
        write(level, tagName, message);
    }

    private static void write(int level, String tag, String message) {
    }

    private static void notifyListener(com.ql.fawn.utils.logging.Logger listener,
                                       int level,
                                       String tag,
                                       String message) {
        switch (level) {
            case Logger.LEVEL_VERBOSE:
                listener.verbose(tag, message);
                break;
            case Logger.LEVEL_DEBUG:
                listener.debug(tag, message);
                break;
            case Logger.LEVEL_INFO:
                listener.info(tag, message);
                break;
            case Logger.LEVEL_WARN:
                listener.warn(tag, message);
                break;
            case Logger.LEVEL_ERROR:
                listener.error(tag, message);
                break;
        }
    }
}
