/*
 * Passes writes to the wrapped stream and also appends them to a text area while it is visible;
 * clear empties only the area.
 */
package it.melrevex.dsi.pear;

import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.JTextArea;

public class JTextAreaStream extends PrintStream {
	
	protected JTextArea textArea = null;

	public JTextAreaStream(OutputStream out, JTextArea textArea) {
		super(out);
		this.textArea = textArea;
	}

	public void write(byte[] buf, int off, int len) {
		super.write(buf, off, len);
		if (textArea.isVisible()) 
			textArea.append(new String(buf, off, len));
	}
	
	public final void clear() {
		textArea.setText(null);
	}
	
}
