/*
 * Shows a protocol source in a Swing panel, either as an indented, read-only dump of the parsed
 * protocol tree or as editable raw text. The constructors load the text and init parses it through
 * the Parser. On success init shows the dump; on a parse error it switches to edit mode. Key
 * listeners mark edits as modified and fire a property change. setEditable(false) parses again and
 * leaves edit mode only when no errors come back. close() blocks on a helper thread running run(),
 * which shows the save/don't panel and waits until save() or the don't button sets proceed and
 * calls notifyAll.
 */
package it.melrevex.dsi.pear;

import it.melrevex.dsi.pear.core.Parser;
import it.melrevex.dsi.pear.core.parser.LogError;
import it.melrevex.dsi.pear.core.parser.ParseException;
import it.melrevex.dsi.pear.core.parser.Protocol;
import it.melrevex.dsi.pear.core.parser.ProtocolNode;
import it.melrevex.dsi.pear.log.Log;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * This class wrap the area for the source code visualization and editing. The
 * source of the protocol under consideration is showed into a two state
 * JTextArea. Every time the source is edited it is marked as modified, on the
 * other hand when the source is viewed it acts as a panel and its size, font
 * and style can be managed from the outside.
 */
public class JProtocolSourceArea extends JPanel implements ActionListener, KeyListener, Runnable {
	
	public static final String PROPERTY_NAME = "sourceText";
	
	private static final Font CONSOLE_FONT = Pear.getConsoleFont();

	private static final Font DEFAULT_FONT = Pear.getDefaultFont();

	private static final Insets TEXT_AREA_MARGINS = new Insets(2, 5, 2, 5);

	private static final Dimension BUTTON_SIZE = new Dimension(65, 25);

	private static final Color VALID_COLOR = new Color(0x00, 0x99, 0x00);

	private static final Color WARNING_COLOR = Color.GRAY;

	private static final ImageIcon MODIFIED_ICON = new ImageIcon(JProtocolSourceArea.class
			.getResource("/resources/modified.gif"));

	private static final String INDENT = " ";

	private static final String PREFIX = "";

	private static final String NEW_SOURCE = "";

	private static final String ALLOWED_CTRL_KEYS = "xXvV";

	private static final String CUT_CTRL_KEY = "x";

	private static final int BUFFER_SIZE = 512;

	private static final int SEP = 5;

	private static final Log.Message[] MSG_ARRAY = new Log.Message[0];

	private final List errors = new LinkedList();

	private final JTextArea sourceArea = new JTextArea();

	private final JScrollPane scrollPane = new JScrollPane(sourceArea);

	private final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));

	private final JPanel statePanel = new JPanel(new BorderLayout());

	private final JPanel taggingPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

	private final JLabel stateLabel = new JLabel();

	private final JLabel modifiedLabel = new JLabel();

	private final Color defaultColor = sourceArea.getForeground();

	private final Color selectedTextColor = sourceArea.getSelectedTextColor();

	private final Color selectionColor = sourceArea.getSelectionColor();

	private final JButton save = new JButton("save");

	private final JButton cancel = new JButton("don't");

	private final JTaggingBox taggingBox = new JTaggingBox();

	private final boolean readonly;

	private Parser parser;

	private Log log;

	private Protocol protocol;

	private Protocol tagging;

	private Boolean valid;

	private File sourceFile;

	private boolean editable = false;

	private boolean modified = false;

	private boolean previouslyModified = false;

	private boolean proceed = false;

	private boolean forceSave = false;

	private String source;

	private Font defaultFont;

	private Font warningFont;

	private Log.Message[] warnings;

	/**
	 * Builds an editable area backed by a file; loadSource fills the text before init parses it.
	 */
	public JProtocolSourceArea(Parser parser, File sourceFile, Log log) throws FileNotFoundException, IOException,
			ParseException {
		super(new BorderLayout());
		readonly = false;
		loadSource(sourceFile);
		init(parser, log);
	}

	/**
	 * Builds a read-only area from a reader. sourceFile is still null here, so read gets null as
	 * its descriptor, and setModified never flags this area.
	 */
	public JProtocolSourceArea(Parser parser, Reader sourceReader, Log log) throws FileNotFoundException, IOException,
			ParseException {
		super(new BorderLayout());
		readonly = true;
		try {
			sourceArea.read(sourceReader, sourceFile);
		} finally {
			if (sourceReader != null)
				sourceReader.close();
		}
		this.source = sourceArea.getText();
		init(parser, log);
	}

	private void init(Parser parser, Log log) throws ParseException, IOException {
		this.parser = parser;
		this.log = log;
		defaultFont = CONSOLE_FONT;
		warningFont = getWarningFont();
		sourceArea.setMargin(TEXT_AREA_MARGINS);

		// Compares by reference, so only the exact constant that loadSource assigns for a missing
		// file skips parsing; any text read in, even empty, gets parsed.
		if (this.source != NEW_SOURCE) {
			sourceArea.setEditable(false);
			try {
				checkSource(getSourceReader(), true);
				resetText();
			} catch (ParseException ex) {
				// The parse error is kept for getErrors and the area opens in edit mode, showing
				// the raw source so it can be corrected.
				setErrors(ex);
				this.setEditable(true);
			}
		}
		// The view starts on the base protocol rather than on one of its taggings.
		tagging = protocol;

		this.add(scrollPane);
		stateLabel.setHorizontalAlignment(SwingConstants.LEFT);
		modifiedLabel.setHorizontalAlignment(SwingConstants.CENTER);
		save.setPreferredSize(BUTTON_SIZE);
		save.addActionListener(this);
		cancel.setPreferredSize(BUTTON_SIZE);
		cancel.addActionListener(this);
		statePanel.add(stateLabel, BorderLayout.WEST);
		buttonPanel.add(save);
		buttonPanel.add(cancel);
		statePanel.setVisible(false);
		taggingPanel.add(taggingBox);
		taggingBox.setProtocol(protocol);
		taggingBox.addActionListener(this);

		Font f = CONSOLE_FONT;
		modifiedLabel.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
		scrollPane.setCorner(JScrollPane.LOWER_RIGHT_CORNER, modifiedLabel);
		sourceArea.addKeyListener(this);
	}

	/**
	 * Reads an existing file into the text area and caches the text in source. For a missing file
	 * the text is set to the empty constant and edit mode is entered.
	 */
	public String loadSource(File sourceFile) throws FileNotFoundException, IOException {
		this.sourceFile = sourceFile;
		if (sourceFile.exists()) {
			BufferedReader sourceReader = null;
			try {
				sourceReader = new BufferedReader(new FileReader(sourceFile));
				sourceArea.read(sourceReader, sourceFile);
			} finally {
				if (sourceReader != null)
					sourceReader.close();
			}
			this.source = sourceArea.getText();
		} else {
			sourceArea.setText(source = NEW_SOURCE);
			setEditable(true);
		}
		return source;
	}

	/**
	 * Writes the raw source to sourceFile. In view mode the area holds a generated dump, so the
	 * cached source is swapped in, written, and the dump is put back with the caret at the top.
	 */
	public void saveSource() throws FileNotFoundException, IOException {
		BufferedWriter sourceWriter = null;

		try {
			sourceWriter = new BufferedWriter(new FileWriter(sourceFile));
			if (editable)
				sourceArea.write(sourceWriter);
			else {
				String dump = sourceArea.getText();
				sourceArea.setText(source);
				sourceArea.write(sourceWriter);
				sourceArea.setText(dump);
				sourceArea.setCaretPosition(0);
			}
		} finally {
			if (sourceWriter != null)
				sourceWriter.close();
		}
	}

	public final void append(String str) {
		sourceArea.append(str);
	}

	/**
	 * Clears earlier errors and parses the reader, which is always closed. With keep the result is
	 * installed through setProtocol. The log's warnings are stored so hasWarnings and resetText
	 * can read them.
	 */
	public Log.Message[] checkSource(Reader sourceReader, boolean keep) throws
			ParseException, IOException {

		try {
			// parse the protocol source
			errors.clear();
			Protocol parsed = parser.parseProtocol(sourceReader);
			if (keep)
				setProtocol(parsed);
		} finally {
			if (sourceReader != null)
				sourceReader.close();
		}
		return warnings = log.getWarnings(true);
	}

	public void setComponentFont(Font font) {
		super.setFont(font);
		stateLabel.setFont(font);
		save.setFont(font);
		cancel.setFont(font);
		taggingBox.setFont(font);
	}

	/**
	 * Rebuilds the dump and selects the line of instr. For example, root "P" with child "a" dumps
	 * as "P\n a\n"; for the child the selection runs from offset 3 to 4.
	 */
	public void select(ProtocolNode instr) {
		if (instr != null) {
			StringBuffer sb = new StringBuffer(BUFFER_SIZE);
			int startSel = protocolDump(getProtocol(), instr, sb, 0, PREFIX);
			int endSel = startSel + instr.toString().length();
			sourceArea.setText(sb.toString());
			sourceArea.requestFocus();
			sourceArea.setCaretPosition(startSel);
			sourceArea.moveCaretPosition(endSel);
		}
	}

	public void resetColor() {
		sourceArea.setForeground(defaultColor);
	}

	/**
	 * Dumps the shown tagging, falling back to the actual protocol. Warnings switch to italic
	 * gray. The selection colour is set to the background, so in view mode a selection shows only
	 * as blue text.
	 */
	public void resetText() {
		Protocol shown = getProtocol();
		if (shown == null)
			shown = tagging = getActualProtocol();
		StringBuffer sb = new StringBuffer(BUFFER_SIZE);
		protocolDump(shown, null, sb, 0, PREFIX);
		boolean withWarnings = hasWarnings();
		sourceArea.setFont(withWarnings ? warningFont : defaultFont);
		sourceArea.setForeground(withWarnings ? WARNING_COLOR : defaultColor);
		sourceArea.setText(sb.toString());
		sourceArea.setCaretPosition(0);
		sourceArea.setSelectionColor(sourceArea.getBackground());
		sourceArea.setSelectedTextColor(Color.BLUE);
	}

	public synchronized boolean save() {
		boolean res = true;
		try {
			// A forced save skips the check, which lets a second press of save write a source that
			// failed to parse.
			if (!forceSave)
				try {
					checkSource(getSourceReader(), true);
				} catch (ParseException ex) {
					setErrors(ex);
					// Arms the forced save so that the next save writes without checking.
					forceSave = true;
					showSaveDialog(" protocol source is not valid");
					return false;
				} catch (Throwable t) {
					// Failures other than parse errors are logged and the save still goes ahead.
					log.error(t);
				}
			statePanel.setVisible(false);
			saveSource();
			// a forced save is used up: the next one checks the source again
			forceSave = false;
			// Kept so that a later setEditable(false) still parses again after the modified flag
			// is cleared here.
			previouslyModified = isModified();
			setModified(false);
			proceed = true;
			// Releases run(), which close() waits on; save is synchronized because notifyAll needs
			// the monitor.
			notifyAll();
		} catch (Exception ex) {
			log.error(ex);
			res = false;
		}
		return res;
	}

	/**
	 * Aligns decorations in one column: the longest indented instruction line plus SEP.
	 */
	public void appendRules() {
		Protocol shown = getProtocol();
		int column = getMaxLength(shown, PREFIX) + SEP;
		StringBuffer sb = new StringBuffer(BUFFER_SIZE);
		ruleDump(shown, sb, column, PREFIX);
		sourceArea.setCaretPosition(0);
		sourceArea.setText(sb.toString());
	}

	public boolean hasWarnings() {
		return warnings != null && warnings.length > 0;
	}

	/**
	 * In edit mode the cache is refreshed from the area first. In view mode the area holds a dump,
	 * so the cached source is parsed instead.
	 */
	private Reader getSourceReader() {
		if (editable)
			source = sourceArea.getText();
		return new BufferedReader(new StringReader(source));
	}

	private final Font getWarningFont() {
		return new Font(defaultFont.getName(), Font.ITALIC, defaultFont.getSize());
	}

	private void showSaveDialog(String message) {
		this.remove(taggingPanel);
		this.add(statePanel, BorderLayout.NORTH);
		sourceArea.setEditable(false);
		stateLabel.setText(message);
		statePanel.add(buttonPanel, BorderLayout.EAST);
		statePanel.setVisible(true);
	}

	/**
	 * Writes the nodes depth first, one line each, with one more INDENT per level. Returns the
	 * offset where instr's text starts, or -1 if instr is not in the tree.
	 */
	private int protocolDump(ProtocolNode node, ProtocolNode instr, StringBuffer sb, int index, String pre) {
		sb.append(pre);
		index = sb.length();
		int res = node == instr ? index : -1;
		sb.append(node.toString()).append("\n");
		int size = node.getChildCount();
		for (int i = 0; i < size; i++) {
			ProtocolNode child = (ProtocolNode) node.getChildAt(i);
			int ret = protocolDump(child, instr, sb, index, new StringBuffer().append(pre).append(INDENT).toString());
			if (ret != -1)
				res = ret;
		}
		return res;
	}

	/**
	 * Only instruction nodes count, as text length plus indent. An instruction "ab" two levels
	 * deep gives 4; the result is the maximum over the subtree.
	 */
	private int getMaxLength(ProtocolNode node, String prefix) {
		int res = 0;
		if (node.isInstructionNode())
			res += node.toString().length() + prefix.length();
		int size = node.getChildCount();
		for (int i = 0; i < size; i++) {
			ProtocolNode child = (ProtocolNode) node.getChildAt(i);
			int len = getMaxLength(child, new StringBuffer().append(prefix).append(INDENT).toString());
			if (res < len)
				res = len;
		}
		return res;
	}

	/**
	 * Decorated nodes get their decoration in parentheses, padded out to the column. A newline
	 * separator flattens the node text into one line and adds a blank line after it.
	 */
	private void ruleDump(ProtocolNode node, StringBuffer sb, int column, String prefix) {
		sb.append(prefix);
		String str = node.toString();
		Object deco = node.getDecoration();

		if (deco != null) {
			String decoText = deco.toString();
			String sep = node.getSeparator();
			boolean newlineSep = sep.equals("\n");
			String line = newlineSep ? str.replace('\n', ' ') : str;
			int decoLength = decoText.length();
			int lineLength = line.length();
			sb.ensureCapacity(sb.length() + lineLength + column + decoLength + 3);
			sb.append(line);
			// Pads to the column. With column 9, prefix length 1 and line length 3, five spaces
			// are added; lines already past the column get no padding.
			int limit = column - (prefix.length() + lineLength);
			if (limit > 0) {
				char[] spaces = new char[limit];
				Arrays.fill(spaces, ' ');
				sb.append(spaces);
			}
			sb.append("(").append(decoText).append(")");
			if (newlineSep)
				sb.append("\n");
		} else
			sb.append(str);
		sb.append("\n");
		int size = node.getChildCount();
		for (int i = 0; i < size; i++) {
			ProtocolNode child = (ProtocolNode) node.getChildAt(i);
			ruleDump(child, sb, column, new StringBuffer().append(prefix).append(INDENT).toString());
		}
	}

	public File getSourceFile() {
		return sourceFile;
	}

	public void setSourceFile(File sourceFile) {
		this.sourceFile = sourceFile;
	}

	// valid

	// not isValid, which would override Component.isValid while valid is still null
	public boolean isProtocolValid() {
		// Unboxes valid, so setValid must have been called first.
		return valid.booleanValue();
	}

	public void setValid(boolean valid) {
		this.valid = new Boolean(valid);
		// Colours the whole text green or red.
		sourceArea.setForeground(valid ? VALID_COLOR : Color.RED);
	}

	public Boolean getValid() {
		return valid;
	}

	/**
	 * Returns the protocol or tagging now shown, which can differ from the parsed protocol
	 * returned by getActualProtocol.
	 */
	public Protocol getProtocol() {
		return tagging;
	}

	public Protocol getActualProtocol() {
		return protocol;
	}

	public boolean isEditable() {
		return editable;
	}

	/**
	 * Entering edit mode loads the raw source and restores the normal colours. Leaving it parses
	 * again and keeps the result only if the text was modified.
	 */
	public void setEditable(boolean editable) {
		if (this.editable == editable)
			return;
		taggingBox.setEnabled(!editable);
		sourceArea.getCaret().setVisible(editable);
		if (editable) {
			try {
				if (source == null)
					this.loadSource(getSourceFile());
				else
					sourceArea.setText(source);
				sourceArea.setSelectionColor(selectionColor);
				sourceArea.setSelectedTextColor(selectedTextColor);
				sourceArea.setFont(defaultFont);
				sourceArea.setForeground(defaultColor);
				sourceArea.setCaretPosition(0);
				sourceArea.requestFocus();
				// The flag is set only after the text is loaded, so a failure leaves the area in
				// view mode.
				this.editable = editable;
				sourceArea.setEditable(editable);
			} catch (Exception ex) {
				log.error(ex);
			}
		} else {
			boolean mod = previouslyModified || isModified();
			
			// Any error keeps edit mode: the flag stays true and the controls changed above are
			// put back.
			if (checkSource(mod).length == 0) {
				if (mod)
					this.remove(taggingPanel);
				sourceArea.setEditable(this.editable = editable);
				resetText();
				previouslyModified = false;
			} else {
				// still in edit mode
				taggingBox.setEnabled(false);
				sourceArea.getCaret().setVisible(true);
			}
		}
	}

	/**
	 * Returns the parse errors. The result is empty on success or when a non-parse failure is only
	 * logged.
	 */
	public Log.Message[] checkSource(boolean keep) {
		Log.Message[] res = new Log.Message[0];
		try {
			checkSource(getSourceReader(), keep);
		} catch (ParseException ex) {
			setErrors(ex);
			res = getErrors();
		} catch (Throwable ex) {
			log.error(ex);
		}
		return res;
	}

	public String getSource() {
		return source;
	}

	public Log.Message[] getWarnings() {
		return warnings;
	}

	JTextArea getSourceArea() {
		return sourceArea;
	}

	/**
	 * Only a modified source prompts. The caller is blocked until the save or don't button
	 * releases run().
	 */
	public void close() {
		if (modified) {
			Thread t = new Thread(this);
			t.start();
			try {
				t.join();
			} catch (InterruptedException ie) {
			}
		}
	}

	/**
	 * The tagging box shows the chosen tagging's text, save saves, and any other source is the
	 * don't button. The last line puts back the editable state that showSaveDialog switched off.
	 */
	public synchronized void actionPerformed(ActionEvent evt) {
		statePanel.setVisible(false);
		Object origin = evt.getSource();
		if (origin == taggingBox) {			
			tagging = taggingBox.getSelectedTagging();
			sourceArea.setForeground(defaultColor);
			sourceArea.setText(tagging.getProtocolImage());
			sourceArea.setCaretPosition(0);
		} else if (origin == save)
			try {
				save();
			} catch (Throwable e) {
				log.error(e);
			}
		else {
			statePanel.setVisible(false);
			forceSave = false;
			proceed = true;
			notifyAll();
		}
		sourceArea.setEditable(editable);
	}

	/**
	 * The loop guards against wakeups that do not set proceed. Resetting proceed on entry and exit
	 * stops an earlier signal from releasing a later prompt.
	 */
	public synchronized void run() {
		proceed = false;
		showSaveDialog(" source has been modified");
		while (!proceed)
			try {
				wait();
			} catch (InterruptedException ie) {
			}
		proceed = false;
	}

	public void keyReleased(KeyEvent e) {
	}

	/**
	 * Ctrl+X and Ctrl+V count as edits only when Ctrl is the sole modifier. A cut with an empty
	 * selection is ignored.
	 */
	public void keyPressed(KeyEvent e) {
		// on keypressed check eventual control keys
		String keyText = KeyEvent.getKeyText(e.getKeyCode());
		int modifiers = e.getModifiers();
		if ((modifiers == InputEvent.CTRL_MASK) && ALLOWED_CTRL_KEYS.indexOf(keyText) != -1) {
			if (keyText.equalsIgnoreCase(CUT_CTRL_KEY))
				if (sourceArea.getSelectionStart() == sourceArea.getSelectionEnd())
					return;
			setModified(true);
		}
	}

	/**
	 * Only unmodified or Shift-typed non-action keys count as edits.
	 */
	public void keyTyped(KeyEvent e) {
		// on keytyped check new characters
		int modifiers = e.getModifiers();
		if ((modifiers == 0 || modifiers == InputEvent.SHIFT_MASK) && !e.isActionKey())
			setModified(true);
	}

	public boolean isModified() {
		return modified;
	}

	/**
	 * previouslyModified is set even for read-only areas. Read-only areas never show the icon or
	 * fire the property change.
	 */
	private void setModified(boolean modified) {
		if (modified)
			previouslyModified = true;
		if (readonly)
			return;
		this.modified = modified;

		if (modified)
			modifiedLabel.setIcon(MODIFIED_ICON);
		else
			modifiedLabel.setIcon(null);
		super.firePropertyChange(PROPERTY_NAME, !modified, modified);
	}

	public boolean hasErrors() {
		return errors.size() > 0;
	}

	public Log.Message[] getErrors() {
		return (Log.Message[]) errors.toArray(MSG_ARRAY);
	}

	private final void setErrors(ParseException pe) {
		errors.add(new LogError(pe));
	}

	/**
	 * Acts only on a new instance. It resets the view to the base protocol, rebuilds the tagging
	 * list and redraws the dump unless the text is being edited.
	 */
	public void setProtocol(Protocol protocol) {
		if (protocol != this.protocol) {
			tagging = protocol;
			this.protocol = protocol;
			taggingBox.setProtocol(protocol);
			if (!isEditable())
				resetText();
		}
	}

	/**
	 * Shows the tagging panel only when the protocol has taggings, selecting entry 0 (the base
	 * protocol). The box stays disabled during editing.
	 */
	public void updateTaggings() {
		if (taggingBox.updateTaggings() > 0) {
			this.add(taggingPanel, BorderLayout.NORTH);
			taggingBox.selectProtocol();
			if (this.isEditable())
				taggingBox.setEnabled(false);
			taggingPanel.setVisible(true);
		} else
			this.remove(taggingPanel);
		tagging = protocol;
	}

	public void setValidating(boolean validating) {
		if (validating)
			setEditable(false);
		taggingBox.setEnabled(!validating);
	}


	public final void requestFocus() {
		super.requestFocus();
		sourceArea.requestFocus();
	}

	public boolean isReadonly() {
		return readonly;
	}

}
