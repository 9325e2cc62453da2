package com.dortevia.util;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Finds the components of real windows and presses their buttons, for the Swing tests.
 */
public final class SwingTesting {

    /**
     * Windows whose COMPONENT_SHOWN event has reached the event thread. JOptionPane clears its
     * answer on that event, which the window system may send after the dialog already shows.
     */
    private static final Set<Window> SHOWN = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    static {
        Toolkit.getDefaultToolkit().addAWTEventListener(event -> {
            if (event.getID() == ComponentEvent.COMPONENT_SHOWN && event.getSource() instanceof Window) {
                SHOWN.add((Window) event.getSource());
            }
        }, AWTEvent.COMPONENT_EVENT_MASK);
    }

    private SwingTesting() {
    }

    /** The first component below the container with this name, or with this text for a button; null takes any. */
    public static <T extends Component> T find(Container container, Class<T> type, String nameOrText) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component) && (nameOrText == null || nameOrText.equals(component.getName())
                    || component instanceof AbstractButton && nameOrText.equals(((AbstractButton) component).getText()))) {
                return type.cast(component);
            }
            if (component instanceof Container) {
                T found = find((Container) component, type, nameOrText);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Waits up to ten seconds for a showing dialog with this title whose shown event was handled;
     * only dialogs opened after this class was loaded count.
     */
    public static Dialog waitForDialog(String title) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof Dialog && window.isShowing() && SHOWN.contains(window) && title.equals(((Dialog) window).getTitle())) {
                    // The press that follows is queued behind the listeners of that shown event.
                    return (Dialog) window;
                }
            }
            TimeUnit.MILLISECONDS.sleep(50);
        }
        throw new AssertionError("No dialog titled " + title);
    }

    /** Waits up to ten seconds for the condition, e.g. for work that the event thread finishes after a dialog closes. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            TimeUnit.MILLISECONDS.sleep(50);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("Condition not met in time");
        }
    }

    /** Presses the dialog's button with this text on the event thread. */
    public static void press(Dialog dialog, String buttonText) throws Exception {
        AbstractButton button = find(dialog, AbstractButton.class, buttonText);
        if (button == null) {
            throw new AssertionError("No button " + buttonText + " in " + dialog.getTitle());
        }
        SwingUtilities.invokeAndWait(button::doClick);
    }
}
