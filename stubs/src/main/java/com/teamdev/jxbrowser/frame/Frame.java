/*
 * Stand-in for the JxBrowser browser engine, which no registry here serves: a plain replacement
 * with only the types and members that FishbowlBrowser and FBLogger use. It loads no pages and
 * runs no scripts; it keeps the navigation history and tells observers and callbacks.
 */
package com.teamdev.jxbrowser.frame;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.PrintCallback;

public final class Frame {
    private final Browser browser;

    public Frame(Browser browser) {
        this.browser = browser;
    }

    /**
     * Hands the print request to the browser's PrintCallback, if one is set.
     */
    public void print() {
        PrintCallback callback = browser.get(PrintCallback.class);
        if (callback != null) {
            callback.on(this);
        }
    }

    /**
     * There is no script engine, so no script runs and the result is always null.
     */
    public Object executeJavaScript(String javaScript) {
        return null;
    }
}
