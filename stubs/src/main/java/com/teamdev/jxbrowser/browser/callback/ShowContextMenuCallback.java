/*
 * Stand-in for the JxBrowser browser engine, which no registry here serves: a plain replacement
 * with only the types and members that FishbowlBrowser and FBLogger use. It loads no pages and
 * runs no scripts; it keeps the navigation history and tells observers and callbacks.
 */
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.ui.Point;

@FunctionalInterface
public interface ShowContextMenuCallback {
    void on(Params params, Action tell);

    final class Params {
        private final Point location;

        public Params(Point location) {
            this.location = location;
        }

        /**
         * Where the click was, in the view's coordinates.
         */
        public Point location() {
            return location;
        }
    }

    /**
     * The answer to the request; the stand-in has no menu of its own, so closing it changes nothing.
     */
    final class Action {
        public void close() {
        }
    }
}
