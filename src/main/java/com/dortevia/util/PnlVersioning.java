/*
 * Shows the installed and latest available versions in a Swing panel and lets the user either
 * download an update or open a browser page. A caller passes in the version list through
 * setAvailableVersionList. That method may pull a leading "message=" entry off the list, then
 * calls setLatestVersion to set label text, button visibility and button state. The button opens a
 * page when any entry carries the "force-" prefix; otherwise it shows the progress bar and hands
 * the list, company name and license key to a DownloadWorker. Progress text arrives through
 * setDownloadMessage, and both link labels share one saved cursor.
 */
package com.dortevia.util;

import com.peldatec.util.URLConst;
import com.peldatec.util.Util;
import com.dortevia.qb.QBType;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class PnlVersioning extends JPanel {
	/**
	 * Cursor in effect before the pointer entered a link label. switchToHandCursor overwrites it
	 * and restoreCursor puts it back, so an exit with no earlier enter restores the default
	 * cursor.
	 */
	private Cursor prevCursor = Cursor.getDefaultCursor();
	
	/**
	 * Stored here only to be passed unchanged to the DownloadWorker; the no-argument constructor
	 * leaves both values null.
	 */
	private String companyName;
	private String licenseKey;
	
	/**
	 * Set by setLatestVersion from hasForceDownload. When true, the button opens the manual
	 * download page instead of starting a download.
	 */
	private boolean requiresDownload;
	/**
	 * The caller's own list object, after any leading "message=" entry has been removed from it;
	 * the same list goes to DownloadWorker.
	 */
	private List<String> availableVersionList;
	/**
	 * Text after "message=" in the first list entry. It is assigned only when such an entry is
	 * present, so a value from an earlier call stays in place.
	 */
	private String message;
	/**
	 * Flag held for outside callers; the panel only stores it through the setter and returns it
	 * from downloadedFiles().
	 */
	private boolean downloadedFiles;
	
	/** Creates new form PnlVersioning */
	public PnlVersioning() {
		// Components must exist before showDownloadProgress and the region check use them. Hiding
		// the bar and message leaves only the button visible at first.
		initComponents();
		showDownloadProgress(false);
		
		// test for AU region and modify labels
        if (System.getProperty(PropertyConst.DB_COUNTRY.getName(), QBType.US.getName()).equalsIgnoreCase(QBType.AU.getName())) {
        	// Runs only when the country system property, defaulting to the US name, equals the AU
        	// name ignoring case. Then the first link gets a shorter label and the second link
        	// shows.
        	lblReleaseNotesLink.setText("<html><a href=''>Release Notes</a></html>");
        	lblFileLink.setVisible(true);
        }
        else {
        	lblFileLink.setVisible(false);
        }
	}
    
	public PnlVersioning(String companyName, String licenseKey) {
		// Chains to the no-argument constructor so components and region-specific labels are built
		// before the two values are stored.
		this();
		this.companyName = companyName;
		this.licenseKey = licenseKey;
	}

	public void setHeader(String header) {
	    lblVersionHeader.setText(header);
    }
	
	/**
	 * Opens a fixed URLConst address through BrowserLauncher; the button uses the same address
	 * when a forced download is required.
	 */
	private void lblReleaseNotesLinkMouseClicked() {
	    BrowserLauncher.openURL(URLConst.FB_MANUAL_DOWNLOAD_AND_RELEASE_NOTES);
    }

	private void lblReleaseNotesLinkMouseEntered() {
	    switchToHandCursor();
    }

	private void lblReleaseNotesLinkMouseExited() {
	    restoreCursor();
    }

	private void lblFileLinkMouseEntered() {
		switchToHandCursor();
	}

	private void lblFileLinkMouseExited() {
	    restoreCursor();
	}

	private void lblFileLinkMouseClicked() {
	    BrowserLauncher.openURL(URLConst.FB_DOWNLOAD_PAGE_AU);
	}

	/**
	 * Switches between the idle state (button only) and the downloading state (bar and message
	 * only).
	 */
	private void showDownloadProgress(boolean downloading) {
		btnDownload.setVisible(!downloading);
		barDownloading.setVisible(downloading);
		lblDownloadingMessage.setVisible(downloading);
	}

	private void switchToHandCursor() {
    	// Saves the current cursor so restoreCursor can return to it; enter and exit events are
    	// expected to alternate.
    	prevCursor = getCursor();
    	setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    private void restoreCursor() {
    	setCursor(prevCursor);
    }

	
    public void setInstalledVersion(String installedVersion) {
    	lblInstalledVersion.setText(installedVersion);
    }
    
    public void setAvailableVersionList(List<String> availableVersionList) {
    	// Stores the list by reference, so removing the message entry also changes the caller's
    	// list. For example, "message=Server busy" gives "Server busy" (text after the first '=').
    	// Whatever is then at index 0 becomes the latest version, or null when nothing remains.
    	this.availableVersionList = availableVersionList;

		if (!Util.isEmpty(availableVersionList)) {
			String firstEntry = availableVersionList.get(0);
			if (firstEntry.startsWith("message=")) {
				message = firstEntry.substring(firstEntry.indexOf('=')+1);
				availableVersionList.remove(0);
			}
		}
		
		if (Util.isEmpty(availableVersionList)) {
    		setLatestVersion(null);
    	}
    	else {
    		setLatestVersion(availableVersionList.get(0));
    	}
    }

	private void setLatestVersion(String latestVersion) {
		// True for any non-empty latest version, including a "force-" one; it alone drives the
		// visibility of the version label, value and button.
		boolean needsUpdate = !Util.isEmpty(latestVersion);
		lblLatestVersionLabel.setVisible(needsUpdate);
		lblLatestVersion.setVisible(needsUpdate);
		btnDownload.setVisible(needsUpdate);
		
		// Strips the prefix for display only. For "force-15.2.1", indexOf('-') is 5, so the label
		// shows "15.2.1".
		if (latestVersion != null && latestVersion.startsWith("force-")) {
			latestVersion = latestVersion.substring(latestVersion.indexOf('-')+1);
		}

		// Scans the whole list, not just the shown entry, so a "force-" entry anywhere makes the
		// button open the page and keep its original text.
		requiresDownload = hasForceDownload();
		
		if (needsUpdate && !requiresDownload) {
			btnDownload.setText("Update Fishbowl");
		}
		
		// A message overrides the button: it is disabled, and the text shows as its tooltip and in
		// red in the downloading label, though no download is running.
		if (!Util.isEmpty(message)) {
			btnDownload.setEnabled(false);
			btnDownload.setToolTipText(message);
			lblDownloadingMessage.setText(message);
			lblDownloadingMessage.setVisible(true);
			lblDownloadingMessage.setForeground(Color.RED);
		}
		
		lblLatestVersion.setText(latestVersion);
	}
	
	public boolean hasForceDownload() {
		// Returns false on an empty list; otherwise returns true at the first entry starting with
		// "force-".
		if (Util.isEmpty(availableVersionList)) return false;
		
		for (String version : availableVersionList) {
			if (version.startsWith("force-")) {
				return true;
			}
		}
		
		return false;
	}

	private void btnDownloadActionPerformed() {
		if (requiresDownload) {
			BrowserLauncher.openURL(URLConst.FB_MANUAL_DOWNLOAD_AND_RELEASE_NOTES);
		}
		else {	
			// Swaps the button for the progress bar before the worker starts. The worker receives
			// this panel, the list, the company name and the license key.
			showDownloadProgress(true);

			DownloadWorker downloadWorker = new DownloadWorker(this, availableVersionList, companyName, licenseKey);
			downloadWorker.execute();
		}
	}

	public void setDownloadedFiles(boolean downloadedFiles) {
		this.downloadedFiles = downloadedFiles;
	}

	public boolean downloadedFiles() {
		return downloadedFiles;
	}

	/**
	 * Leaving indeterminate mode makes the bar show its value. A message containing "complete" in
	 * any case sets it to 100, which fills the bar's default 0 to 100 range.
	 */
	public void setDownloadMessage(String message) {
		lblDownloadingMessage.setText(message);
		barDownloading.setIndeterminate(false);
		if (message.toLowerCase().contains("complete")) {
			barDownloading.setValue(100);
		}
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		lblVersionHeader = new JLabel();
		JLabel lblYourVersion = new JLabel();
		lblInstalledVersion = new JLabel();
		lblLatestVersionLabel = new JLabel();
		lblLatestVersion = new JLabel();
		lblReleaseNotesLink = new JLabel();
		lblFileLink = new JLabel();
		btnDownload = new JButton();
		barDownloading = new JProgressBar();
		lblDownloadingMessage = new JLabel();

		//======== this ========
		setName("this");
		// Two columns and eight rows. Column 1's weight of 1.0 takes spare width, and the trailing
		// 1.0E-4 entries take what is left below and to the right.
		setLayout(new GridBagLayout());
		((GridBagLayout)getLayout()).columnWidths = new int[] {0, 0, 0};
		((GridBagLayout)getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0};
		((GridBagLayout)getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
		((GridBagLayout)getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

		//---- lblVersionHeader ----
		lblVersionHeader.setName("lblVersionHeader");
		// The header spans both columns, with a 15-pixel gap below it.
		add(lblVersionHeader, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 15, 0), 0, 0));

		//---- lblYourVersion ----
		lblYourVersion.setText("Your Version:");
		lblYourVersion.setName("lblYourVersion");
		add(lblYourVersion, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 5), 0, 0));

		//---- lblInstalledVersion ----
		lblInstalledVersion.setText("14.0.20131122");
		lblInstalledVersion.setName("lblInstalledVersion");
		// Values in column 1 are inset 20 pixels from their captions in column 0.
		add(lblInstalledVersion, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 20, 5, 0), 0, 0));

		//---- lblLatestVersionLabel ----
		lblLatestVersionLabel.setText("Latest Version:");
		lblLatestVersionLabel.setName("lblLatestVersionLabel");
		add(lblLatestVersionLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 5), 0, 0));

		//---- lblLatestVersion ----
		lblLatestVersion.setText("14.0.20131122");
		lblLatestVersion.setName("lblLatestVersion");
		add(lblLatestVersion, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 20, 5, 0), 0, 0));

		//---- lblReleaseNotesLink ----
		lblReleaseNotesLink.setText("<html><a href=\"\">Manual Download and Release Notes</a></html>"); //NON-NLS
		lblReleaseNotesLink.setName("lblReleaseNotesLink");
		// Click, enter and exit are passed to private handlers that swap the cursor or open the
		// URL.
		lblReleaseNotesLink.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				lblReleaseNotesLinkMouseClicked();
			}
			@Override
			public void mouseEntered(MouseEvent e) {
				lblReleaseNotesLinkMouseEntered();
			}
			@Override
			public void mouseExited(MouseEvent e) {
				lblReleaseNotesLinkMouseExited();
			}
		});
		// Both links span the two columns in rows 3 and 4; lblFileLink keeps its row but is hidden
		// outside the AU region.
		add(lblReleaseNotesLink, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 0), 0, 0));

		//---- lblFileLink ----
		lblFileLink.setText("<html><a href=\"\">Manual Download</a></html>"); //NON-NLS
		lblFileLink.setName("lblFileLink");
		lblFileLink.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				lblFileLinkMouseClicked();
			}
			@Override
			public void mouseEntered(MouseEvent e) {
				lblFileLinkMouseEntered();
			}
			@Override
			public void mouseExited(MouseEvent e) {
				lblFileLinkMouseExited();
			}
		});
		add(lblFileLink, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 0), 0, 0));

		//---- btnDownload ----
		btnDownload.setText("Download Fishbowl");
		btnDownload.setName("btnDownload");
		btnDownload.addActionListener(e -> {
			btnDownloadActionPerformed();
		});
		// VERTICAL fill keeps the button at its preferred width, centred, instead of stretching
		// across both columns.
		add(btnDownload, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
			new Insets(10, 0, 15, 0), 0, 0));

		//---- barDownloading ----
		barDownloading.setIndeterminate(true);
		barDownloading.setName("barDownloading");
		// Stays indeterminate until setDownloadMessage first reports progress.
		add(barDownloading, new GridBagConstraints(0, 6, 2, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(10, 0, 5, 0), 0, 0));

		//---- lblDownloadingMessage ----
		lblDownloadingMessage.setText("Downloading updates");
		lblDownloadingMessage.setName("lblDownloadingMessage");
		add(lblDownloadingMessage, new GridBagConstraints(0, 7, 2, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
			new Insets(0, 0, 0, 0), 0, 0));
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private JLabel lblVersionHeader;
	private JLabel lblInstalledVersion;
	private JLabel lblLatestVersionLabel;
	private JLabel lblLatestVersion;
	protected JLabel lblReleaseNotesLink;
	protected JLabel lblFileLink;
	private JButton btnDownload;
	private JProgressBar barDownloading;
	private JLabel lblDownloadingMessage;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
