/*
 * Stand-in for the JxBrowser browser engine, which no registry here serves: a plain replacement
 * with only the types and members that FishbowlBrowser and FBLogger use. It loads no pages and
 * runs no scripts; it keeps the navigation history and tells observers and callbacks.
 */
package com.teamdev.jxbrowser.view.swing;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback;
import com.teamdev.jxbrowser.navigation.event.FrameLoadFinished;
import com.teamdev.jxbrowser.ui.Point;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A Swing component that shows the URL of the browser's current page; a right click asks the
 * browser's ShowContextMenuCallback for a menu.
 */
public final class BrowserView extends JPanel {
    private final JLabel urlLabel = new JLabel();

    private BrowserView(Browser browser) {
        super(new BorderLayout());
        urlLabel.setName("url");
        urlLabel.setText(browser.navigation().currentUrl());
        add(urlLabel, BorderLayout.NORTH);
        browser.navigation().on(FrameLoadFinished.class,
                event -> SwingUtilities.invokeLater(() -> urlLabel.setText(event.url())));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                ShowContextMenuCallback callback = browser.get(ShowContextMenuCallback.class);
                if (callback != null && SwingUtilities.isRightMouseButton(e)) {
                    callback.on(new ShowContextMenuCallback.Params(Point.of(e.getX(), e.getY())),
                            new ShowContextMenuCallback.Action());
                }
            }
        });
    }

    public static BrowserView newInstance(Browser browser) {
        return new BrowserView(browser);
    }
}
