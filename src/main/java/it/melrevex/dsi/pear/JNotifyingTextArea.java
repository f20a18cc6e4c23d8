/*
 * Text area that fires a "text" property change, old value null and new value the appended
 * fragment or new text; silentAppend appends without firing.
 */
package it.melrevex.dsi.pear;

import javax.swing.JTextArea;

public class JNotifyingTextArea extends JTextArea {
	
	public static final String PROPERTY_NAME = "text";
	
	public void append(String text) {
		super.append(text);
		this.firePropertyChange(PROPERTY_NAME, null, text);
	}
	
	public final void silentAppend(String text) {
		super.append(text);
	}
	
	public void setText(String text) {
		super.setText(text);
		this.firePropertyChange(PROPERTY_NAME, null, text);
	}
}
