/*
 * Stand-in for the JxBrowser browser engine, which no registry here serves: a plain replacement
 * with only the types and members that FishbowlBrowser and FBLogger use. It loads no pages and
 * runs no scripts; it keeps the navigation history and tells observers and callbacks.
 */
package com.teamdev.jxbrowser.browser;

import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.navigation.Navigation;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public final class Browser {
    private final Engine engine;
    private final Navigation navigation = new Navigation(this);
    private final Frame mainFrame = new Frame(this);
    private final Map<Class<?>, Object> callbacks = new ConcurrentHashMap<>();
    private volatile boolean closed;

    public Browser(Engine engine) {
        this.engine = engine;
    }

    public Engine engine() {
        return engine;
    }

    public Navigation navigation() {
        return navigation;
    }

    public Optional<Frame> mainFrame() {
        return closed ? Optional.empty() : Optional.of(mainFrame);
    }

    public <C> void set(Class<C> callbackType, C callback) {
        callbacks.put(callbackType, callback);
    }

    /**
     * The callback of this type, or null when none is set.
     */
    public <C> C get(Class<C> callbackType) {
        return callbackType.cast(callbacks.get(callbackType));
    }

    public DevTools devTools() {
        return new DevTools();
    }

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    public final class DevTools {
        /**
         * The remote debugging address when the engine's options set a port.
         */
        public Optional<String> remoteDebuggingUrl() {
            Integer port = engine.options().remoteDebuggingPort();
            return port == null ? Optional.empty() : Optional.of("http://localhost:" + port);
        }
    }
}
