/*
 * Shows JOptionPane option dialogs whose buttons get keyboard mnemonics, and turns the user's
 * choice into the index of the chosen option. showPrintPreviewNoThanks supplies three labels and
 * their keys. showOptionDialog builds the pane and its dialog. addMnemonicsToButtons then walks
 * every nested component, gathered depth first by getAllSubComponents and addSubComponentsToList,
 * and gives a mnemonic to each button whose text equals an option label. The MSG and TITLE
 * constants are paired message and title texts for callers to pass in.
 */
package com.peldatec.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.HeadlessException;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * This class is a home for frequently used/shared JOptionPane dialogs so that they
 * may be accessed in a consistent manner from many places.
 *
 */
public class SharedDialogs {
	
	public static final String PACKING_MSG = "Print Packing List for this Shipment?";
	public static final String PACKING_TITLE = "Print Packing List";
	public static final String SHIPPING_MSG = "Print shipping invoice for this shipment?";
	public static final String SHIPPING_TITLE = "Print Shipping Invoice";
	public static final String PICKING_MSG = "Would you like to print a pick list now?";
	public static final String PICKING_TITLE = "Print Pick List";
	/**
	 * The SD_ values equal the positions of the labels in possibleValues, because showOptionDialog
	 * returns the matching index: Print 0, Preview 1, No Thanks 2.
	 */
	public static final int SD_PRINT = 0;
	public static final int SD_PREVIEW = 1;
	public static final int SD_NO_THANKS = 2;
	
	/**
	 * Not intended to be instantiated. 
	 */
	private SharedDialogs() {
		//no op
	}
	
	/**
	 * Asks whether to print, preview or skip printing, e.g. a packing list
	 * or shipping invoice. Returns SD_PRINT, SD_PREVIEW, SD_NO_THANKS or -1.
	 */
	public static int showPrintPreviewNoThanks(Component parentComponent, String msg, String title) {
		String[] possibleValues = new String[] {"Print", "Preview", "No Thanks"};
		// Aligned by index with possibleValues (P for Print, R for Preview, N for No Thanks). It
		// must be at least as long as the options, or setting a mnemonic fails with an index
		// error.
		int[] mnemonics = new int[] {KeyEvent.VK_P, KeyEvent.VK_R, KeyEvent.VK_N};
		return showOptionDialog(parentComponent, msg, title, 
			JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, 
			possibleValues, possibleValues[0], mnemonics);
	}
	
	private static int showOptionDialog(Component parentComponent, Object message, String title, int optionType,
			int messageType, Icon icon, String[] options, String initialValue, int[] mnemonics) throws HeadlessException {
			JOptionPane pane = new JOptionPane(message, messageType,
			        optionType, icon,
			        options, initialValue);
			
			// createDialog returns a modal dialog, so setVisible below blocks until the user
			// closes it.
			JDialog dialog = pane.createDialog(parentComponent, title);
			
			// Mnemonics must be set before the dialog is shown, because setVisible does not return
			// until the dialog is closed.
			addMnemonicsToButtons(dialog, options, mnemonics);
			dialog.setVisible(true);
			// The pane keeps its value after the dialog is disposed, so reading it afterwards
			// still works.
			dialog.dispose();
			
			// Stays -1 when the value is null or matches no option label.
			int result = -1;
			Object selectedValue = pane.getValue();			
			if(selectedValue != null) {
				if(selectedValue instanceof Integer) {
			            result = ((Integer)selectedValue).intValue();
				}else if(selectedValue instanceof String) {
					String selectedStr = (String) selectedValue;
					// For example, clicking Preview yields the String "Preview", which is found at
					// index 1 and returned as SD_PREVIEW.
					for (int i = 0; i < options.length; i++) {
						if(selectedStr.equals(options[i])) {
							result = i;
							return result;
						}
					}
				}
			}
			return result;
	}
	
	private static void addMnemonicsToButtons(Component parentComponent, String[] text, int[] mnemonic) {
		for (Component aComponent:getAllSubComponents(parentComponent)) {
			if(aComponent instanceof AbstractButton) {
				AbstractButton b = (AbstractButton) aComponent;				
				String btnText = b.getText();
				// Null text becomes the empty string, so the comparison below cannot throw and
				// matches only an empty label.
				if(btnText == null) {
					btnText = "";
				}
				//now have button text, so see if it matches one of the option texts
				for (int j = 0, textCount = text.length; j < textCount; j++) {
					if(btnText.equals(text[j])) {
						b.setMnemonic(mnemonic[j]);
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Flattens the tree into an array, with each parent placed before its children. The root
	 * component itself is not included.
	 */
	private static Component[] getAllSubComponents(Component c) {
		List<Component> v = new ArrayList<Component>();
		addSubComponentsToList(c, v);
		int count = v.size();
		Component[] children = new Component[count];
		for (int i = 0; i < count; i++) {
			children[i] = v.get(i);
		}
		v.clear();
		return children;
	}
	
	private static void addSubComponentsToList(Component c, List<Component> v) {
		if(c == null) {
			return;
		}
		if(c instanceof Container) {
			Container cont = (Container) c;
			Component[] children = cont.getComponents();
			for (Component aChildren:children) {
				v.add(aChildren);
				if(aChildren instanceof Container) {
					addSubComponentsToList(aChildren, v);
				}
			}
		}
	}
}
