/*
 * Downloads update archives on a background thread, then reports the outcome to the owning panel
 * on the Swing event thread. doInBackground sorts the requested versions by the text after their
 * last dot and fetches each missing archive in that order. Two flags record whether anything new
 * arrived and whether a download failed. done then passes the first flag to the panel and shows
 * either an error dialog or a prompt that can create the apply-update marker file.
 */
package com.dortevia.util;

import com.peldatec.util.URLConst;
import com.peldatec.util.Util;
import com.dortevia.util.logging.FBLogger;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.apache.commons.io.FileUtils;

/**
 * Downloads file updates.
 *
 */
public class DownloadWorker extends SwingWorker<Boolean, Void> {
    private PnlVersioning parent;
    private List<String> availableVersionList;
    private String companyName;
    private String licenseKey;

    /**
     * Both flags are set in doInBackground and read in done, which SwingWorker runs after the
     * background work has finished.
     */
    private boolean hasError, downloadedFiles;

    public DownloadWorker(PnlVersioning parent, List<String> availableVersionList, String companyName, String licenseKey) {
        this.parent = parent;
        this.availableVersionList = availableVersionList;
        this.companyName = companyName;
        this.licenseKey = licenseKey;
    }

    @Override
    protected Boolean doInBackground() {
        // Sort the available versions - oldest first.
        List<String> versionList = new ArrayList<>(availableVersionList);
        versionList.sort(new Comparator<String>() {
            @Override
            public int compare(String version1, String version2) {
                String dateStamp1 = getDateStamp(version1);
                String dateStamp2 = getDateStamp(version2);

                // Stamps are compared as text, so they sort chronologically only when they share
                // one length and format; for example, "9" sorts after "10".
                return dateStamp1.compareTo(dateStamp2);
            }

            /**
             * Obtains the date stamp from the complete version number.
             *
             */
            private String getDateStamp(String version) {
                // A version without a dot gives -1, so the whole string becomes its stamp;
                // "1.4.20" gives "20".
                int s = version.lastIndexOf('.');
                return version.substring(s + 1);
            }
        });

        try {
            // Download updates oldest to newest
            for (String version : versionList) {
                // The first failure stops the loop; archives fetched before it stay on disk, and
                // downloadedFiles stays true.
                downloadUpdateFile(version);
            }
        }
        catch (IOException e) {
            FBLogger.error(e.getMessage(), e);
            hasError = true;
            return false;
        }

        return true;
    }

    @Override
    protected void done() {
        // A worker without a panel still downloads but reports nothing.
        if (parent == null) {
            return;
        }

        parent.setDownloadedFiles(downloadedFiles);

        if (hasError) {
            handleError();
        }
        else {
            downloadComplete();
        }
    }

    /**
     * @return {@code true} if files were downloaded, {@code false} otherwise.
     *
     */
    public boolean isDownloadedFiles() {
        return downloadedFiles;
    }

    private void handleError() {
        parent.setDownloadMessage("Download error");
        JOptionPane.showMessageDialog(parent,
                "There was an error downloading available updates.",
                "Northwind Updates",
                JOptionPane.ERROR_MESSAGE);
    }

    private void downloadComplete() {
        parent.setDownloadMessage("Download complete");
        String confirmMessage = "Do you want to apply updates on server restart?";
        int response = JOptionPane.showConfirmDialog(parent, confirmMessage, "Northwind Updates", JOptionPane.YES_NO_OPTION);

        if (response == JOptionPane.YES_OPTION) {
            // Create a new empty 'apply update file'
            try {
                // createNewFile returns false without error when the marker already exists, so
                // answering Yes again changes nothing.
                new File(Util.APPLY_UPDATE_FILE).createNewFile();
            }
            catch (IOException e) {
                FBLogger.error(e.getMessage(), e);
                JOptionPane.showMessageDialog(parent,
                        "The updates could not be set to apply on server restart.",
                        "Northwind Updates",
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private void downloadUpdateFile(String version) throws IOException {
        String fileName = "updates-" + version + ".zip";

        File updateFile = new File(Util.UPDATES_DIR + File.separator + fileName);

        // An existing archive counts as already downloaded; it is neither logged nor counted in
        // downloadedFiles.
        if (updateFile.exists()) {
            return;
        }

        URL url = new URL(URLConst.FB_DOWNLOAD_UPDATES.getUrl() + "/" + fileName);
        try {
            FileUtils.copyURLToFile(url, updateFile);
        }
        catch (IOException e) {
            // A partial file would be skipped as already downloaded on the next run.
            FileUtils.deleteQuietly(updateFile);
            throw e;
        }
        // Runs only after the copy succeeded, so each logged download has a complete file on disk.
        Util.logUpdate(companyName, licenseKey, version, "download");
        downloadedFiles = true;
    }
}
