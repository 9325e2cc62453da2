/*
 * Drives the three-button print dialog from a worker thread while the test thread finds and
 * presses its buttons. ask starts the blocking dialog call on the common pool and returns a future
 * for its answer. SwingTesting.waitForDialog then finds the window by its title, and the future
 * completes once a button is pressed or the window is closed. Each ask opens a new dialog, so
 * every ask is followed by one waitForDialog and one answer.
 */
package com.peldatec.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.dortevia.util.SwingTesting;

import java.awt.Dialog;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SharedDialogsTest {

    @BeforeAll
    static void watchDialogs() throws ClassNotFoundException {
        // SwingTesting only counts dialogs that open after it is loaded.
        Class.forName(SwingTesting.class.getName());
    }

    /**
     * The dialog call blocks until it is answered, so it runs on the common ForkJoinPool rather
     * than on the test thread; the parent is null.
     */
    private static CompletableFuture<Integer> ask() {
        return CompletableFuture.supplyAsync(() -> SharedDialogs.showPrintPreviewNoThanks(null, SharedDialogs.PACKING_MSG, SharedDialogs.PACKING_TITLE));
    }

    @Test
    void answerFollowsTheButtonChosen() throws Exception {
        // The three arrays line up by index: a label, its mnemonic and the answer for that button,
        // for example "Preview", VK_R and SD_PREVIEW.
        String[] buttons = {"Print", "Preview", "No Thanks"};
        int[] mnemonics = {KeyEvent.VK_P, KeyEvent.VK_R, KeyEvent.VK_N};
        int[] answers = {SharedDialogs.SD_PRINT, SharedDialogs.SD_PREVIEW, SharedDialogs.SD_NO_THANKS};
        for (int i = 0; i < buttons.length; i++) {
            CompletableFuture<Integer> answer = ask();
            Dialog dialog = SwingTesting.waitForDialog(SharedDialogs.PACKING_TITLE);
            // Every button's mnemonic is checked on each dialog, not only the mnemonic of the
            // button about to be pressed.
            for (int j = 0; j < buttons.length; j++) {
                assertEquals(mnemonics[j], SwingTesting.find(dialog, AbstractButton.class, buttons[j]).getMnemonic());
            }
            SwingTesting.press(dialog, buttons[i]);
            // The ten-second limit makes a dialog that never returns fail the test instead of
            // hanging it.
            assertEquals(answers[i], answer.get(10, TimeUnit.SECONDS));
        }

        CompletableFuture<Integer> closed = ask();
        Dialog dialog = SwingTesting.waitForDialog(SharedDialogs.PACKING_TITLE);
        dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
        // Closing the window without choosing a button gives -1, the value of
        // JOptionPane.CLOSED_OPTION.
        assertEquals(-1, closed.get(10, TimeUnit.SECONDS));
    }

    @Test
    void showsAnInformationPaneAndDisposesItsDialog() throws Exception {
        CompletableFuture<Integer> answer = ask();
        Dialog dialog = SwingTesting.waitForDialog(SharedDialogs.PACKING_TITLE);
        assertEquals(JOptionPane.INFORMATION_MESSAGE, SwingTesting.find(dialog, JOptionPane.class, null).getMessageType());

        SwingTesting.press(dialog, "Print");
        assertEquals(SharedDialogs.SD_PRINT, answer.get(10, TimeUnit.SECONDS));
        // Once answered, the dialog has been disposed, so it is no longer displayable.
        assertFalse(dialog.isDisplayable());
    }
}
