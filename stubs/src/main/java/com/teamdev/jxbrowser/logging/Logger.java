/*
 * Stand-in for the JxBrowser browser engine, which no registry here serves: a plain replacement
 * with only the types and members that FishbowlBrowser and FBLogger use. It loads no pages and
 * runs no scripts; it keeps the navigation history and tells observers and callbacks.
 */
package com.teamdev.jxbrowser.logging;

/**
 * The engine's logging level; the stand-in writes no log of its own.
 */
public final class Logger {
    private static volatile Level level = Level.SEVERE;

    private Logger() {
    }

    public static void level(Level newLevel) {
        level = newLevel;
    }

    public static Level level() {
        return level;
    }
}
