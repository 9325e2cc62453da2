/*
 * Stand-in for the JxBrowser browser engine, which no registry here serves: a plain replacement
 * with only the types and members that FishbowlBrowser and FBLogger use. It loads no pages and
 * runs no scripts; it keeps the navigation history and tells observers and callbacks.
 */
package com.teamdev.jxbrowser.engine;

import com.teamdev.jxbrowser.browser.Browser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Engine {
    private final EngineOptions options;
    private final List<Browser> browsers = new CopyOnWriteArrayList<>();
    private final HttpCache httpCache = new HttpCache();
    private final CookieStore cookieStore = new CookieStore();
    private volatile boolean closed;

    private Engine(EngineOptions options) {
        this.options = options;
    }

    public static Engine newInstance(EngineOptions options) {
        return new Engine(options);
    }

    public EngineOptions options() {
        return options;
    }

    public Browser newBrowser() {
        if (closed) {
            throw new IllegalStateException("The engine is closed");
        }
        Browser browser = new Browser(this);
        browsers.add(browser);
        return browser;
    }

    public HttpCache httpCache() {
        return httpCache;
    }

    public CookieStore cookieStore() {
        return cookieStore;
    }

    /**
     * Closes the engine and every browser it made.
     */
    public void close() {
        closed = true;
        for (Browser browser : browsers) {
            browser.close();
        }
        browsers.clear();
    }

    /**
     * The stand-in fetches nothing over the network, so its cache never holds anything.
     */
    public static final class HttpCache {
        public void clear() {
        }
    }

    /**
     * The stand-in makes no HTTP requests and runs no scripts, so it never holds cookies.
     */
    public static final class CookieStore {
        public void deleteAll() {
        }
    }
}
