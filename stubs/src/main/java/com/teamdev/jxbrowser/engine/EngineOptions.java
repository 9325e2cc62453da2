/*
 * Stand-in for the JxBrowser browser engine, which no registry here serves: a plain replacement
 * with only the types and members that FishbowlBrowser and FBLogger use. It loads no pages and
 * runs no scripts; it keeps the navigation history and tells observers and callbacks.
 */
package com.teamdev.jxbrowser.engine;

import java.util.ArrayList;
import java.util.List;

public final class EngineOptions {
    private final RenderingMode renderingMode;
    private String licenseKey;
    private boolean gpuDisabled;
    private Integer remoteDebuggingPort;
    private final List<String> switches = new ArrayList<>();

    private EngineOptions(RenderingMode renderingMode) {
        this.renderingMode = renderingMode;
    }

    public static Builder newBuilder(RenderingMode renderingMode) {
        return new Builder(new EngineOptions(renderingMode));
    }

    /**
     * The port of the remote debugging server, when one was set.
     */
    public Integer remoteDebuggingPort() {
        return remoteDebuggingPort;
    }

    public static final class Builder {
        private final EngineOptions options;

        private Builder(EngineOptions options) {
            this.options = options;
        }

        /**
         * Kept and not checked: the stand-in is not the maker's engine.
         */
        public Builder licenseKey(String licenseKey) {
            options.licenseKey = licenseKey;
            return this;
        }

        public Builder disableGpu() {
            options.gpuDisabled = true;
            return this;
        }

        public Builder remoteDebuggingPort(int port) {
            options.remoteDebuggingPort = port;
            return this;
        }

        public Builder addSwitch(String engineSwitch) {
            options.switches.add(engineSwitch);
            return this;
        }

        public EngineOptions build() {
            return options;
        }
    }
}
