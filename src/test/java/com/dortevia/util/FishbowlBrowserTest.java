/*
 * Drives FishbowlBrowser through navigation history and its observers, the print, dialog and
 * JavaScript hooks, the Swing view, cache and cookie clearing, closing, and the right-click debug
 * menu. An empty invokeAndWait is used to let the events already queued on the Swing thread run
 * before the UI is checked.
 */
package com.dortevia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.jxbrowser.view.swing.BrowserView;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs on the JxBrowser stand-in in stubs/.
 */
class FishbowlBrowserTest {

    @BeforeAll
    static void startEngine() {
        // Start is called twice to check that a repeated start does not fail.
        FishbowlBrowser.start();
        FishbowlBrowser.start();
    }

    private static String dataUrl(String html) {
        // Loaded HTML shows up as a base64 data URL, so the expected URLs are built the same way.
        return "data:text/html;base64," + Base64.getEncoder().encodeToString(html.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void movesThroughTheHistoryAndTellsTheObservers() {
        FishbowlBrowser browser = new FishbowlBrowser();
        List<String> started = new ArrayList<>();
        List<String> finished = new ArrayList<>();
        AtomicInteger injected = new AtomicInteger();
        browser.onNavigationStarted(event -> started.add(event.url()));
        browser.onFinishedLoading(event -> finished.add(event.url()));
        browser.injectJs(frame -> injected.incrementAndGet());

        // goBack on an empty history does nothing. Then: load orders, load Hi, and load empty
        // HTML, seen as <html></html>. Back goes to Hi, back again to orders, and a third back
        // past the start does nothing. Forward returns to Hi and reload loads Hi again. That is
        // seven loads in all, each started, finished and given one script injection.
        browser.goBack();
        browser.loadUrl("http://localhost/orders");
        browser.loadHtml("<p>Hi</p>");
        browser.loadHtml("");
        browser.goBack();
        browser.goBack();
        browser.goBack();
        browser.goForward();
        browser.reload();

        String hi = dataUrl("<p>Hi</p>");
        List<String> loads = List.of("http://localhost/orders", hi, dataUrl("<html></html>"), hi, "http://localhost/orders", hi, hi);
        assertEquals(loads, started);
        assertEquals(loads, finished);
        assertEquals(loads.size(), injected.get());
    }

    @Test
    void callbacksViewAndClose() throws Exception {
        FishbowlBrowser browser = new FishbowlBrowser();
        AtomicInteger printed = new AtomicInteger();
        browser.setPrintHandler(frame -> printed.incrementAndGet());
        browser.setPrintPdfHandler(frame -> { });
        browser.setPrintHtmlHandler(frame -> { });
        browser.setDialogHandler(message -> true);
        // Print calls the print handler once.
        browser.print();
        assertEquals(1, printed.get());
        assertNull(browser.executeJs("1 + 1"));

        BrowserView view = browser.getBrowserView();
        browser.loadUrl("http://localhost/report");
        // Lets the view's queued updates run so the url label shows the new address.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("http://localhost/report", SwingTesting.find(view, JLabel.class, "url").getText());

        browser.clearCache();
        browser.clearCookies();
        assertFalse(browser.isClosed());
        // A second close must not throw, and the browser reports itself closed afterwards.
        browser.close();
        browser.close();
        assertTrue(browser.isClosed());
    }

    @Test
    void debugMenuOpensTheRemoteDebugger() throws Exception {
        JFrame parent = new JFrame();
        // Both browsers share one parent, but only the debug view is added to the shown frame.
        FishbowlBrowser plain = new FishbowlBrowser(false, parent);
        FishbowlBrowser debug = new FishbowlBrowser(true, parent);
        BrowserView plainView = plain.getBrowserView();
        BrowserView debugView = debug.getBrowserView();
        SwingUtilities.invokeAndWait(() -> {
            parent.add(debugView);
            parent.setSize(400, 300);
            parent.setVisible(true);
        });

        // Right-clicking the plain view should bring up no Show Debug item.
        rightClick(plainView);
        SwingUtilities.invokeAndWait(() -> { });
        assertNull(menuItem());

        rightClick(debugView);
        // The popup can appear after later events, so the test polls for it.
        SwingTesting.waitUntil(() -> menuItem() != null);
        SwingUtilities.invokeAndWait(menuItem()::doClick);

        BrowserView debugger = null;
        // The debugger opens its own frame. Any showing frame other than the parent that holds a
        // BrowserView is taken as that frame.
        for (Frame frame : Frame.getFrames()) {
            BrowserView found = frame != parent && frame.isShowing() ? SwingTesting.find((JFrame) frame, BrowserView.class, null) : null;
            debugger = found == null ? debugger : found;
        }
        assertTrue(debugger != null, "no debug frame");
        SwingUtilities.invokeAndWait(() -> { });
        // The debugger view is pointed at localhost port 9222.
        assertEquals("http://localhost:9222", SwingTesting.find(debugger, JLabel.class, "url").getText());
        SwingUtilities.invokeAndWait(() -> {
            // Disposes every window so no frame outlives the test.
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
    }

    private static void rightClick(Component view) throws Exception {
        // A MOUSE_PRESSED with button 3 held, popupTrigger true and position (10, 20) acts as a
        // right-click.
        SwingUtilities.invokeAndWait(() -> view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED,
                System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, 10, 20, 1, true, MouseEvent.BUTTON3)));
    }

    private static JMenuItem menuItem() {
        for (Window window : Window.getWindows()) {
            // Only a showing Show Debug item in a showing window counts, so a hidden popup left
            // from earlier is ignored.
            JMenuItem item = window.isShowing() ? SwingTesting.find(window, JMenuItem.class, "Show Debug") : null;
            if (item != null && item.isShowing()) {
                return item;
            }
        }
        return null;
    }
}
