package com.dortevia.util;

import com.peldatec.util.URLConst;
import com.dortevia.util.logging.FBLogger;
import com.jidesoft.dialog.JideOptionPane;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JOptionPane;

public final class BrowserLauncher {
    private BrowserLauncher() {}

    public static void openURL(URLConst url) {
        openURL(url.getUrl());
    }

    /**
     * Attempts to open {@code url} in the default browser, or opens it as a local file when it has
     * no http, https or file protocol.
     *
     * @param url the url to open
     */
    public static void openURL(String url) {
        try {
            String finalUrl = checkForUrlProtocol(url);
            Desktop desktop = Desktop.getDesktop();

            // The check uses contains, not startsWith, so the scheme may appear anywhere in the
            // text.
            if (finalUrl.contains("http://") || finalUrl.contains("https://")
                    || finalUrl.contains("file://")) {
                desktop.browse(new URI(finalUrl));
            }
            else {
                File file = new File(finalUrl);
                desktop.open(file);
            }
        }
        catch (URISyntaxException | IOException e) {
            FBLogger.error(e.getMessage(), e);
            JideOptionPane.showMessageDialog(
                    null,
                    e.getMessage(),
                    "Error Opening Page",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    private static String checkForUrlProtocol(String url) {
        String protocol = "http://";
        return (url.contains("://") || url.contains(":\\") || url.startsWith("/") || url.startsWith("\\") ? url
                : new StringBuilder(url).insert(0, protocol).toString());
    }

}
