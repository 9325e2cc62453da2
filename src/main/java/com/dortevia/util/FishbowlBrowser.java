/*
 * Wraps an embedded JxBrowser Browser for Swing use, with one Engine shared by every instance.
 * start() must run before any instance is created, because each instance builds its browser from
 * the static engine during construction; later calls to start() return at once. Each instance
 * forwards navigation, script, print and dialog calls to its own browser. In debug mode it also
 * replaces the page context menu with one that opens developer tools in a separate window.
 */
package com.dortevia.util;

import com.peldatec.util.EnvConst;
import com.peldatec.util.Util;
import com.dortevia.util.logging.FBLogger;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.ConfirmCallback;
import com.teamdev.jxbrowser.browser.callback.InjectJsCallback;
import com.teamdev.jxbrowser.browser.callback.PrintCallback;
import com.teamdev.jxbrowser.browser.callback.PrintHtmlCallback;
import com.teamdev.jxbrowser.browser.callback.PrintPdfCallback;
import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.event.Observer;
import com.teamdev.jxbrowser.navigation.event.FrameLoadFinished;
import com.teamdev.jxbrowser.navigation.event.NavigationStarted;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.view.swing.BrowserView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class FishbowlBrowser {

    private static final String LICENSE_KEY = "YOUR_JXBROWSER_LICENSE_KEY";
    /**
     * The same port is also used to allow developer-tools connections from localhost.
     */
    private static final int remoteDebuggingPort = 9222;
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    private static Engine engine;
    /**
     * Field initializers run before the constructor body, so init() already has a browser; if
     * start() was not called first, the null engine throws a NullPointerException here.
     */
    private Browser browser = engine.newBrowser();
    private boolean showDebug;

    public FishbowlBrowser() {
        this(false, null);
    }

    public FishbowlBrowser(boolean showDebug) {
        this(showDebug, null);
    }

    public FishbowlBrowser(boolean showDebug, Component parent) {
        this.showDebug = showDebug;
        init(parent);
    }

    public static void start() {
        // compareAndSet lets only the first caller, even across threads, create the engine.
        if (!initialized.compareAndSet(false, true)) {
            return;
        }

        // A value already set, for example on the command line, is kept; otherwise DPI awareness
        // is turned off before the engine starts.
        if (System.getProperty("jxbrowser.force.dpi.awareness") == null){
            System.setProperty("jxbrowser.force.dpi.awareness", "false");
        }
        
        // Off-screen rendering with the GPU disabled relies on software rendering, capped at 60
        // frames per second.
        engine = Engine.newInstance(
                EngineOptions.newBuilder(RenderingMode.OFF_SCREEN)
                        .licenseKey(LICENSE_KEY)
                        .disableGpu()
                        .remoteDebuggingPort(remoteDebuggingPort)
                        .addSwitch("--disable-gpu-compositing") // Disable GPU compositing
                        .addSwitch("--software-rendering-fps=60")
                        .addSwitch("--enable-begin-frame-scheduling")
                        .addSwitch("--remote-allow-origins=http://localhost:" + remoteDebuggingPort)
                        .build()
        );

        // Warm up the engine in the background by creating and closing a browser
        new Thread(() -> engine.newBrowser().close()).start();
        Runtime.getRuntime().addShutdownHook(new Thread(engine::close));
    }

    public void loadUrl(String url) {
        browser.navigation().loadUrl(url);
    }

    public void loadHtml(String html) {
        if (Util.isEmpty(html)) {
            html = "<html></html>";
        }
        // Base64 encoding keeps characters such as '#' or '%' in the markup from being read as URL
        // syntax.
        html = "data:text/html;base64," + Base64.getEncoder().encodeToString(html.getBytes(StandardCharsets.UTF_8));
        browser.navigation().loadUrl(html);
    }

    public void reload() {
        browser.navigation().reload();
    }

    public void goBack() {
        if (browser.navigation().canGoBack())
            browser.navigation().goBack();

    }

    public void goForward() {
        if (browser.navigation().canGoForward())
            browser.navigation().goForward();
    }

    public void setContentParent(Component parentFrame) {
        // The custom menu is installed only with the development environment flag or showDebug;
        // otherwise this class sets no ShowContextMenuCallback.
        if (EnvConst.FishbowlDev.isSet() || showDebug) {
            browser.set(ShowContextMenuCallback.class, (params, tell) -> {
                new FishbowlContextMenuHandler(parentFrame).showContextMenu(params);
                tell.close(); // This method indicates that JxBrowser should not show its own context menu.
            });
        }
    }

    private void init(Component parent) {
        this.setContentParent(parent);
        // Logs each browser's developer-tools address at construction.
        FBLogger.debug("Remote Debugging: " + browser.devTools().remoteDebuggingUrl());
    }

    public void injectJs(InjectJsCallback callback) {
        browser.set(InjectJsCallback.class, callback);
    }

    public void onFinishedLoading(Observer<FrameLoadFinished> eventHandler) {
        browser.navigation().on(FrameLoadFinished.class, eventHandler);
    }

    public void onNavigationStarted(Observer<NavigationStarted> eventHandler) {
        browser.navigation().on(NavigationStarted.class, eventHandler);
    }

    public void setDialogHandler(ConfirmCallback callback) {
        browser.set(ConfirmCallback.class, callback);
    }

    public void setPrintHandler(PrintCallback callback) {
        browser.set(PrintCallback.class, callback);
    }

    public void setPrintPdfHandler(PrintPdfCallback callback) {
        browser.set(PrintPdfCallback.class, callback);
    }

    public void setPrintHtmlHandler(PrintHtmlCallback callback) {
        browser.set(PrintHtmlCallback.class, callback);
    }

    public void print() {
        browser.mainFrame().ifPresent(frame -> frame.print());
    }

    public <T> T executeJs(String js) {
        // The cast is unchecked, so a wrong type argument fails only where the caller stores the
        // result; null is returned when there is no main frame.
        return browser.mainFrame().map(frame -> (T) frame.executeJavaScript(js)).orElse(null);
    }

    public BrowserView getBrowserView() {
        return BrowserView.newInstance(browser);
    }

    public void clearCache() {
        // Clears the HTTP cache of the shared engine, so every instance is affected, not just this
        // one.
        engine.httpCache().clear();
    }

    public void clearCookies() {
        // browser.engine() is the same shared engine, so cookies are deleted for all instances.
        browser.engine().cookieStore().deleteAll();
    }

    public void close() {
        // The check lets close() be called more than once.
        if (!browser.isClosed()) {
            browser.close();
        }
    }

    public boolean isClosed() {
        return browser.isClosed();
    }


    /**
     * Builds a one-item popup whose Show Debug action opens a new frame holding a second browser
     * from the shared engine, pointed at this browser's remote debugging URL. The second browser
     * is closed when its window closes.
     */
    private class FishbowlContextMenuHandler {

        private Component parentFrame;

        private FishbowlContextMenuHandler(Component parentFrame) {
            this.parentFrame = parentFrame;
        }

        public void showContextMenu(ShowContextMenuCallback.Params params) {
            JPopupMenu popupMenu = new JPopupMenu();
            popupMenu.add(createMenuItem("Show Debug", () -> {
                Browser debugBrowser = engine.newBrowser();
                BrowserView browserView = BrowserView.newInstance(debugBrowser);
                JFrame frame = new JFrame();
                frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                frame.add(browserView, BorderLayout.CENTER);
                frame.setSize(900, 800);
                frame.setLocationRelativeTo(null);
                frame.setVisible(true);
                frame.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosing(WindowEvent e) {
                        debugBrowser.close();
                    }
                });

                String url = browser.devTools().remoteDebuggingUrl().get();
                debugBrowser.navigation().loadUrl(url);
            }));
            Point location = params.location();

            // With no parent supplied, the first AWT frame is used and kept in the field for later
            // menus.
            if (parentFrame == null) {
                parentFrame = getParentFrame();
            }

            // Swing components are meant to be shown on the event dispatch thread, so showing the
            // popup is queued there.
            SwingUtilities.invokeLater(() -> {
                popupMenu.show(parentFrame, location.x(), location.y());
            });
        }

        private JMenuItem createMenuItem(String title, Runnable action) {
            JMenuItem menuItem = new JMenuItem(title);
            menuItem.addActionListener(e -> action.run());
            return menuItem;
        }

        private java.awt.Frame getParentFrame() {
            java.awt.Frame[] frames = java.awt.Frame.getFrames();
            if (frames.length > 0) {
                return frames[0];
            }

            // Null is returned when the application has no frames yet.
            return null;
        }
    }
}
