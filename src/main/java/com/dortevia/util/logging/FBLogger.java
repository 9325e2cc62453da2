/*
 * Static facade over one log4j logger, with helpers that silence named packages in both
 * java.util.logging and log4j. Level labels map to ranks in an unmodifiable map built once when
 * the class loads. When test mode is set, getLogger resets the log4j configuration and turns the
 * logger off on each call. The logging methods use the logger field directly, so test mode only
 * takes effect after getLogger has been called.
 */
package com.dortevia.util.logging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class FBLogger {

    /**
     * The order here sets each label's rank: ERROR 1, WARN 2, INFO 3, DEBUG 4.
     */
    public static final String[] LOG_LEVEL_LABELS = {Level.ERROR.toString(), Level.WARN.toString(), Level.INFO.toString(), Level.DEBUG.toString()};
    public static final String DEFAULT_LOG_LEVEL = Level.ERROR.toString();
    public static final String DEFAULT_LOG = "log4j.rootLogger";
    private static final Logger LOGGER = Logger.getLogger(FBLogger.class);
    public static final Map<String, Integer> LOG_LEVEL_MAP;
    /**
     * java.util.logging holds its loggers only weakly, so the ones turned off are kept here to
     * keep their level.
     */
    private static final Map<String, java.util.logging.Logger> SILENCED_LOGGERS = new ConcurrentHashMap<>();

    static {
        Map<String, Integer> levelMap = new HashMap<>();
        for (int i = 0; i < LOG_LEVEL_LABELS.length; i++) {
            // Ranks start at 1, so ERROR at index 0 maps to 1.
            levelMap.put(LOG_LEVEL_LABELS[i], i + 1);
        }
        LOG_LEVEL_MAP = Collections.unmodifiableMap(levelMap);
    }
    /**
     * Read only by getLogger; no other method checks it.
     */
    private static boolean isTest = false;

    private FBLogger() {
    }

    public static void setTest(boolean test) {
        FBLogger.isTest = test;
    }

    public static Logger getLogger() {
        if (isTest) {
            // Resetting drops appenders and levels for every log4j logger, not just this one, and
            // happens again on every call while test mode is on.
            LogManager.resetConfiguration();
            LOGGER.setLevel(Level.OFF);
        }
        return LOGGER;
    }

    public static void turnOffLogging(String packageName) {
        java.util.logging.Logger julLogger = java.util.logging.Logger.getLogger(packageName);
        julLogger.setLevel(java.util.logging.Level.OFF);
        SILENCED_LOGGERS.put(packageName, julLogger);
        // The log4j logger of the same name is switched off too, since a package may log through
        // either framework.
        Logger.getLogger(packageName).setLevel(Level.OFF);
    }

    public static void turnOffGuiLogging() {
        turnOffLogging("sun.awt");
        turnOffLogging("java.awt");
        turnOffLogging("javax.swing");
        turnOffLogging("com.jidesoft");
        // JxBrowser's own logger is turned off through its own API, apart from the package loggers
        // above.
        com.teamdev.jxbrowser.logging.Logger.level(com.teamdev.jxbrowser.logging.Level.OFF);
    }

    /**
     * Logs at the Error level.
     */
    public static void message(Object message) {
        // Unlike error(Object), no throwable is attached, so no stack trace is printed.
        LOGGER.error(message);
    }

    public static void error(Object message) {
        // The new Exception records the caller's stack trace, so each plain error message also
        // shows where it was logged.
        LOGGER.error(message, new Exception());
    }

    public static void error(Object message, Throwable t) {
        LOGGER.error(message, t);
    }

    public static void warn(Object message) {
        LOGGER.warn(message);
    }

    public static void warn(Object message, Throwable t) {
        LOGGER.warn(message, t);
    }

    public static void info(Object message) {
        LOGGER.info(message);
    }

    public static void info(Object message, Throwable t) {
        LOGGER.info(message, t);
    }

    public static void debug(Object message) {
        LOGGER.debug(message);
    }

    public static void debug(Object message, Throwable t) {
        LOGGER.debug(message, t);
    }


}
