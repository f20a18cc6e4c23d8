/*
 * Shows a protocol's XPE encoding as XML text in a read-only pane, can transform it with an XSL
 * stylesheet, and can write the shown text to a file. tabSelected fetches the DOM document from
 * XPEOutput for a new protocol. updateXSLData then inserts an xml-stylesheet processing
 * instruction naming the chosen stylesheet, and transform serializes the document into the shared
 * buffer, xSource and the pane. Choosing a stylesheet from the built-in tree or by browsing goes
 * through setStylesheet, which drops the cached parsed stylesheet and serializes again. Errors in
 * the handlers are written to the log set by setLog.
 */
package it.melrevex.dsi.pear.plugins.tabber.xpe;

import it.melrevex.dsi.pear.Pear;
import it.melrevex.dsi.pear.core.Configuration;
import it.melrevex.dsi.pear.core.parser.Protocol;
import it.melrevex.dsi.pear.log.Log;
import it.melrevex.dsi.pear.plugins.output.OutputPlugin;
import it.melrevex.dsi.pear.plugins.output.xpe.XPEOutput;
import it.melrevex.dsi.pear.plugins.tabber.TabPlugin;
import it.melrevex.dsi.pear.util.DefaultTreeNode;
import it.melrevex.dsi.pear.util.ExtensionBasedFileFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.FilterReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.ProcessingInstruction;

public class XPEOutputTab extends JPanel implements TabPlugin {

	/**
	 * Prefix for resources loaded through Configuration: the leaf icon, the built-in index and
	 * each built-in stylesheet file.
	 */
	private static final String PATH = "resources/";
	/**
	 * Index read by getBuiltinResources together with XSL_EXT to list the built-in stylesheets.
	 */
	private final static String BUILTIN = PATH + "builtin-stylesheets.ini";
	private final static String XSL_EXT = ".xsl";
	private final static String XPE_EXT = ".xpe";
	/**
	 * updateOutputFile suggests this extension while transform is on and XPE_EXT while it is off.
	 */
	private final static String HTM_EXT = ".html";

	private final static String NAME = "xpe";
	private final static String TOOL_TIP = "an XML-based protocol encoder";

	/**
	 * Used both as the transformer's output encoding and as the charset of the exported file, so
	 * the written bytes match the declared encoding.
	 */
	private final static String ENCODING = "utf-8";
	
	private final static Font CONSOLE_FONT = Pear.getConsoleFont();
	private final static Font DEFAULT_FONT = Pear.getDefaultFont();
	
	private final static Insets SOURCE_MARGIN = new Insets(2, 5, 2, 5);
	private final static Dimension DIALOG_BUTTON_SIZE = new Dimension(65, 25);
	private final static Insets BUTTON_MARGIN = new Insets(2, 2, 2, 2);
	
	private final static DefaultTreeCellRenderer RENDERER = new DefaultTreeCellRenderer();
	/**
	 * Static, so every tab shares one chooser and it keeps the last directory; each browse handler
	 * sets its own title and filter before showing it.
	 */
	private final static JFileChooser fileChooser = new JFileChooser();
	private final static FileFilter xslFilter;
	
	/**
	 * Left null if creation fails in the static block; transform then fails inside its try and
	 * logs the error.
	 */
	private static TransformerFactory transformerFactory;
	/**
	 * When null, getStylesheetSource falls back to an unparsed StreamSource instead of caching a
	 * DOM.
	 */
	private static DocumentBuilder dBuilder;
	
	private Protocol protocol;
	private final OutputPlugin xpe = new XPEOutput();
	/**
	 * Reused by every transform call, which resets it first; it holds the last serialization, or
	 * partial output after a failure.
	 */
	private final CharArrayWriter result = new CharArrayWriter();
	private final Configuration conf = Configuration.getCurrent();
	/**
	 * xpeOutput is the current protocol's document from XPEOutput; xslStylesheet caches the parsed
	 * stylesheet until setStylesheet clears it.
	 */
	private Document xpeOutput, xslStylesheet;
	/**
	 * Processing instruction inserted into xpeOutput; null means none has been inserted into the
	 * current document yet.
	 */
	private ProcessingInstruction xsl;
	/**
	 * Tree path of the built-in stylesheet last picked, reselected when transform is switched off;
	 * null after a file is chosen.
	 */
	private TreePath lastSelection;
	private File xslFile;
	private Log log;
	/**
	 * Text of the last serialization and the exact text export writes.
	 */
	private String xSource;
	
	static {
		fileChooser.setCurrentDirectory(new File(".."));
		xslFilter = new ExtensionBasedFileFilter("xsl");
		
		URL iconUrl = Configuration.getCurrent().getResource(PATH + "xsleaf.gif");
		ImageIcon icon = new ImageIcon(iconUrl);
		
		RENDERER.setFont(DEFAULT_FONT);
		RENDERER.setLeafIcon(icon);
		
		try {
			transformerFactory = TransformerFactory.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {	
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// XSLT elements are recognised by their namespace, so a stylesheet passed to the
			// transformer as a DOM must be parsed namespace-aware.
			dbf.setNamespaceAware(true);
			dBuilder = dbf.newDocumentBuilder();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public XPEOutputTab() {
		initComponents();
	}
	
	public void setLog(Log log) {
		this.log = log;
	}
	
	/**
	 * A FilterReader whose reads skip all the characters specified in the
	 * skipped string.
	 */
	private class SkipCharReader extends FilterReader {
		
		private final String skipped;
		
		private SkipCharReader(Reader reader, String skipped) {
			super(reader);
			this.skipped = skipped;
		}
		
		public final int read() throws IOException {
			int ch = super.read();
			while (skipped.indexOf((char)ch) != -1) {
				ch = super.read();
			}
			return ch;
		}
		
		/**
		 * Fills the buffer one character at a time through read(), so skipped characters never
		 * land in it. If only "\r\r" remains, read() hits -1 at once, n stays 0 and -1 is
		 * returned; a zero len returns 0.
		 */
		public int read(char[] cbuf, int off, int len) throws IOException {
			int n = 0, ch;
			while (n < len && (ch = read()) != -1) {
				cbuf[off + n++] = (char)ch;
			}
			return (n == 0 && len > 0) ? -1 : n;
		}
	}
	
	/**
	 * One child per stylesheet name, added at increasing indexes in the collection's iteration
	 * order.
	 */
	private final class BuiltinStylesheetRoot extends DefaultTreeNode {
		
		private BuiltinStylesheetRoot(Collection stylesheets) {
			int i = 0;
			Iterator iterator = stylesheets.iterator();
			while (iterator.hasNext()) {
				String ss = (String)iterator.next();
				addChild(new BuiltinStylesheetNode(ss), i++);
			}
		}
	}
	
	private final class BuiltinStylesheetNode extends DefaultTreeNode {
		
		private String name;
		
		private BuiltinStylesheetNode(String name) {
			this.name = name;
		}
		
		/**
		 * The tree shows this name, and builtinStylesheetsValueChanged passes it to setStylesheet
		 * as the resource name under PATH.
		 */
		public String toString() {
			return name;
		}
	}
	
	private void initComponents() {
		scrollPane = new JScrollPane();
		source = new JEditorPane();
		southPanel = new JPanel();
		swPanel = new JPanel();
		outputLabel = new JLabel();
		output = new JTextField();
		browseOut = new JButton();
		ssLabel = new JLabel();
		stylesheet = new JTextField();
		browse = new JButton();
		builtinCB = new javax.swing.JCheckBox();
		sePanel = new JPanel();
		export = new JButton();
		ssPanel = new JPanel();
		transform = new JToggleButton();
		protocolName = new JLabel();
		bsView = new JScrollPane();
		// The tree is filled from getBuiltinStylesheets before its listeners are added, so
		// building it fires no selection events.
		builtinStylesheets = new JTree(new BuiltinStylesheetRoot(getBuiltinStylesheets()));
		
		builtinStylesheets.setCellRenderer(RENDERER);
		builtinStylesheets.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		
		setLayout(new BorderLayout());

		setFont(DEFAULT_FONT);
		source.setBackground(UIManager.getDefaults().getColor("TextField.inactiveBackground"));
		source.setEditable(false);
		source.setFont(CONSOLE_FONT);
		source.setMargin(SOURCE_MARGIN);
		scrollPane.setViewportView(source);

		add(scrollPane, BorderLayout.CENTER);

		southPanel.setLayout(new BorderLayout());

		swPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		swPanel.setFont(DEFAULT_FONT);
		outputLabel.setFont(DEFAULT_FONT);
		outputLabel.setText("output file:");
		swPanel.add(outputLabel);

		output.setFont(DEFAULT_FONT);
		output.setPreferredSize(new Dimension(200, 25));
		swPanel.add(output);

		browseOut.setFont(DEFAULT_FONT);
		browseOut.setText("browse");
		browseOut.setMargin(BUTTON_MARGIN);
		browseOut.setPreferredSize(DIALOG_BUTTON_SIZE);
		browseOut.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				browseOutActionPerformed(evt);
			}
		});

		swPanel.add(browseOut);

		ssLabel.setFont(DEFAULT_FONT);
		ssLabel.setText("     stylesheet:");
		swPanel.add(ssLabel);

		stylesheet.setEditable(false);
		stylesheet.setFont(DEFAULT_FONT);
		stylesheet.setPreferredSize(new Dimension(200, 25));
		swPanel.add(stylesheet);

		browse.setFont(DEFAULT_FONT);
		browse.setText("browse");
		browse.setMargin(BUTTON_MARGIN);
		browse.setPreferredSize(DIALOG_BUTTON_SIZE);
		browse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				browseActionPerformed(evt);
			}
		});

		swPanel.add(browse);

		builtinCB.setFont(DEFAULT_FONT);
		builtinCB.setText("built-in");
		builtinCB.setActionCommand("builtin");
		// Disabled for the user; the code sets it to record whether the stylesheet text names a
		// built-in resource or xslFile.
		builtinCB.setEnabled(false);
		swPanel.add(builtinCB);

		southPanel.add(swPanel, BorderLayout.WEST);

		sePanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 3));

		export.setFont(DEFAULT_FONT);
		export.setText("export");
		export.setMargin(BUTTON_MARGIN);
		export.setPreferredSize(DIALOG_BUTTON_SIZE);
		export.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				exportActionPerformed(evt);
			}
		});

		sePanel.add(export);

		southPanel.add(sePanel, BorderLayout.EAST);

		ssPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 3));

		transform.setFont(DEFAULT_FONT);
		transform.setText("transform");
		transform.setMargin(BUTTON_MARGIN);
		transform.setPreferredSize(DIALOG_BUTTON_SIZE);
		transform.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				transformActionPerformed(evt);
			}
		});

		ssPanel.add(transform);

		southPanel.add(ssPanel, BorderLayout.CENTER);

		add(southPanel, BorderLayout.SOUTH);

		protocolName.setFont(CONSOLE_FONT);
		protocolName.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
		protocolName.setPreferredSize(new Dimension(34, 25));
		add(protocolName, BorderLayout.NORTH);

		builtinStylesheets.setPreferredSize(new Dimension(132, 48));
		// The root is hidden, so only the stylesheet names appear as rows.
		builtinStylesheets.setRootVisible(false);
		builtinStylesheets.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				builtinStylesheetsMouseClicked(evt);
			}
		});

		builtinStylesheets.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent evt) {
				builtinStylesheetsValueChanged(evt);
			}
		});

		bsView.setViewportView(builtinStylesheets);

		add(bsView, BorderLayout.EAST);
	}
	
	private void browseOutActionPerformed(ActionEvent evt) {
		fileChooser.setDialogTitle("choose output file");
		// The accept-all filter is needed because the shared chooser may still hold the xsl filter
		// from browse.
		fileChooser.setFileFilter(fileChooser.getAcceptAllFileFilter());
		fileChooser.setSelectedFile(new File(output.getText()));
		
		if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			output.setText(fileChooser.getSelectedFile().getAbsolutePath());
		}
	}
	
	private void browseActionPerformed(java.awt.event.ActionEvent evt) {
		fileChooser.setDialogTitle("choose stylesheet");
		fileChooser.setFileFilter(xslFilter);
		
		if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			xslFile = fileChooser.getSelectedFile();
			// The check box is cleared first: the file is read through xslFile only while the
			// built-in box is unchecked, and the tree selection event below then does not
			// remove the stylesheet instruction or blank the name. Only the file name is shown.
			builtinCB.setSelected(false);
			setStylesheet(xslFile.getName());
			builtinStylesheets.clearSelection();
			// With no remembered path, switching transform off clears the tree instead of
			// reselecting a built-in stylesheet.
			lastSelection = null;
		}
	}
	
	/**
	 * A click on empty tree space deselects, but only while transform is off, so the selection
	 * matching the shown transformation stays put.
	 */
	private void builtinStylesheetsMouseClicked(java.awt.event.MouseEvent evt) {
		if (!transform.isSelected()) {
			int selRow = builtinStylesheets.getRowForLocation(evt.getX(), evt.getY());
			if (selRow == -1) {
				builtinStylesheets.clearSelection();
			}
		}
	}
	
	/**
	 * A selection marks the stylesheet as built-in and serializes again. A null selection while
	 * built-in is checked removes the instruction from the document, blanks the name and unchecks
	 * the box; a file choice has already unchecked it, so that path is skipped.
	 */
	private void builtinStylesheetsValueChanged(javax.swing.event.TreeSelectionEvent evt) {
		Object node = builtinStylesheets.getLastSelectedPathComponent();
		
		if (node != null) {
			lastSelection = builtinStylesheets.getSelectionPath();
			builtinCB.setSelected(true);
			setStylesheet(node.toString());
		}
		else if (builtinCB.isSelected()) {
			try {
				// Both must exist before removal; any DOM exception is logged and the fields are
				// still reset below.
				if (xpeOutput != null && xsl != null) {
					xpeOutput.removeChild(xsl);
				}
			}
			catch (Exception e) {
				log.error(e);
			}
			xsl = null;
			setStylesheet(null);
			builtinCB.setSelected(false);
		}
	}
	
	/**
	 * Does nothing when the output field is empty; otherwise copies xSource character by character
	 * to the named file in ENCODING.
	 */
	private void exportActionPerformed(ActionEvent evt) {
		String fileName = output.getText();
		if (fileName.length() > 0) {
			Writer w = null;
			Reader r = new StringReader(xSource);
			try {
				w = new BufferedWriter(new FileWriter(fileName, Charset.forName(ENCODING)));
				while (true) {
					int ch = r.read();
					if (ch == -1) {
						// Leaving here still runs the finally block, which closes the writer and
						// so flushes the buffered text.
						return;
					}
					w.write(ch);
				}
			} catch (IOException ioe) {
				log.error(ioe);
			}
			finally {
				try {
					r.close();
				} catch (IOException ioe) {
					log.error(ioe);
				}
				try {
					if (w != null) {
						w.close();
					}
				}
				catch (IOException ioe) {
					log.error(ioe);
				}
			}
		}
	}
	
	private void transformActionPerformed(ActionEvent evt) {
		try {
			// The toggle already holds its new state, so off means serialize plain XML and on
			// means load the stylesheet; a null source from a failed load also gives plain XML.
			boolean switchedOff = !transform.isSelected();
			transform(switchedOff ? null : getStylesheetSource());	
			
			if (switchedOff) {
				// Restores the tree to the built-in stylesheet last picked, or to no selection
				// when the stylesheet came from a file.
				if (lastSelection != null) {
					builtinStylesheets.setSelectionPath(lastSelection);
				} else {
					builtinStylesheets.clearSelection();
				}
			}
		} catch (Exception e) {
			log.error(e);
		}
	}
	
	public final String getToolTip() {
		return TOOL_TIP;
	}
	
	public final String getTabTitle() {
		return NAME;
	}
	
	public final Component getTab() {
		return this;
	}
	
	/**
	 * Forgets the protocol if it is the one shown, so the next tabSelected with the same object
	 * fetches a fresh document.
	 */
	public void protocolDecorated(Protocol currentProtocol) {
		if (currentProtocol == protocol) {
			protocol = null;
		}
	}
	
	/**
	 * Null clears the tab; the protocol already shown keeps its current state; any other protocol
	 * rebuilds the document and the view.
	 */
	public void tabSelected(Protocol currentStatus) {
		if (currentStatus == null) {
			clear();
		}
		else if (currentStatus != protocol) {
			protocol = currentStatus;
			
			protocolName.setText(protocol.getProtocolName() + " (XPE encoding)");
			// Cleared first, so the output file is named for the untransformed document.
			transform.setSelected(false);
			updateOutputFile();
			// The document is fetched before updateXSLData, which inserts a new stylesheet
			// instruction into it: the previous one belongs to the previous document.
			xpeOutput = (Document)xpe.getOutput(protocol);
			xsl = null;
			updateXSLData();
			// Stays disabled unless a stylesheet name is already set; see enableTransform.
			enableTransform(true);
			export.setEnabled(true);
			updateSource();
		}
	}
	
	private final void updateSource() {
		transform(null);
	}
	
	/**
	 * Does nothing without a document. updateXSLData runs before serializing so the instruction
	 * names the current stylesheet, and carriage returns are dropped before the pane reads the
	 * text.
	 */
	private void transform(Source stylesource) {
		if (xpeOutput == null) {
			return;
		}
		
		try {
			result.reset();
			// Without a stylesheet the factory gives an identity transformer that copies the
			// document unchanged.
			Transformer transformer = (stylesource != null) ? transformerFactory.newTransformer(stylesource) : transformerFactory.newTransformer();
			
			updateXSLData();
			transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, XPEOutput.DTD_NAME);
			transformer.setOutputProperty(OutputKeys.ENCODING, ENCODING);
			
			transformer.transform(new DOMSource(xpeOutput), new StreamResult(result));
			Reader reader = new StringReader(xSource = result.toString());
			
			// The pane takes the transformer's media type, so the output method of a stylesheet
			// decides how the text is rendered.
			source.setContentType(transformer.getOutputProperty(OutputKeys.MEDIA_TYPE));
			source.read(new SkipCharReader(reader, "\r"), null);
			source.setCaretPosition(0);
		} catch (Exception te) {
			// On failure the partial serialization is dumped to standard error to show how far it
			// got.
			result.flush();
			log.error("XML serialization failed", te);
			System.err.println("\ndisplaying buffer content:\n\n" + result.toString());
		}
	}
	
	/**
	 * Returns the cached DOM if present; otherwise reads PATH plus the name when built-in is
	 * checked, or xslFile. Without dBuilder a fresh stream is returned and nothing is cached. A
	 * missing or broken stylesheet is logged and gives null.
	 */
	private Source getStylesheetSource() {
		if (xslStylesheet == null) {
			try {
				InputStream is = builtinCB.isSelected() 
					? conf.getResourceAsStream(PATH + stylesheet.getText()) 
					: new FileInputStream(xslFile);
				
				is = new BufferedInputStream(is);
				
				if (dBuilder == null) {
					return new StreamSource(is);
				}
				
				try {
					xslStylesheet = dBuilder.parse(is);
				} finally {
					// The stream is closed only after parsing, whether the parse succeeds or
					// throws.
					is.close();
				}
			} catch (Exception e) {
				log.error("XSL stylesheet has errors or doesn't exist", e);
				return null;
			}
		}
		return new DOMSource(xslStylesheet);
	}
	
	/**
	 * For href "a.xsl" this gives: type="text/xsl" href="a.xsl".
	 */
	private final String getXSLData(String href) {
		return "type=\"text/xsl\" href=\"" + href + "\"";
	}
	
	/**
	 * An empty name leaves the document untouched. The first call inserts the instruction before
	 * the root element, and later calls only replace its data, so the document never holds two.
	 */
	private void updateXSLData() {
		String ss = stylesheet.getText();
		if (ss.length() > 0) {
			ss = getXSLData(ss);
			if (xsl == null) {
				xsl = xpeOutput.createProcessingInstruction("xml-stylesheet", ss);
				xpeOutput.insertBefore(xsl, xpeOutput.getDocumentElement());
			} else {
				xsl.setData(ss);
			}
		}
	}
	
	/**
	 * Leaves the stylesheet text and tree selection as they are; only the document, protocol and
	 * output view are reset.
	 */
	private void clear() {
		xsl = null;
		xpeOutput = null;
		protocol = null;
		source.setText(null);
		protocolName.setText(null);
		output.setText(null);
		export.setEnabled(false);
		transform.setEnabled(false);
	}
	
	/**
	 * Each listed path is cut after its last '/': "x/y/z.xsl" becomes "z.xsl", and a name without
	 * '/' stays whole, since lastIndexOf gives -1 and the cut starts at 0.
	 */
	private Collection getBuiltinStylesheets() {
		try {			
			List list = conf.getBuiltinResources(BUILTIN, XSL_EXT, true);
			
			ListIterator iterator = list.listIterator();
			while (iterator.hasNext()) {
				String ss = (String)iterator.next();
				
				iterator.set(ss.substring(ss.lastIndexOf('/') + 1));
			}
			
			return list;
		} catch (IOException ioe) {
			log.error(ioe);
			throw new NullPointerException();
		}
	}
	
	/**
	 * For protocol "P" this gives "P.html" while transform is on and "P.xpe" while it is off; the
	 * caret moves to 0 so the name's start is visible.
	 */
	private final void updateOutputFile() {
		output.setText(protocol.getProtocolName() + (transform.isSelected() ? HTM_EXT : XPE_EXT));
		output.setCaretPosition(0);
	}
	
	/**
	 * Clears the cached stylesheet so the next getStylesheetSource reloads it; the stylesheet is
	 * applied only when transform is on and a name is given, otherwise the document is serialized
	 * plain.
	 */
	private final void setStylesheet(String txt) {
		xslStylesheet = null;
		stylesheet.setText(txt);
		enableTransform(true);		
		transform(txt != null && transform.isSelected() 
				? getStylesheetSource() : null);
	}
	
	/**
	 * Enabled only when b is true, a document is loaded and the stylesheet name is non-empty.
	 */
	private final void enableTransform(boolean b) {
		String text;
		transform.setEnabled(b && xpeOutput != null
				&& (text = stylesheet.getText()) != null && text.length() > 0);
	}
	
	private JButton browse;
	private JButton browseOut;
	private JScrollPane bsView;
	private JCheckBox builtinCB;
	private JTree builtinStylesheets;
	private JButton export;
	private JTextField output;
	private JLabel outputLabel;
	private JLabel protocolName;
	private JScrollPane scrollPane;
	private JPanel sePanel;
	private JEditorPane source;
	private JPanel southPanel;
	private JLabel ssLabel;
	private JPanel ssPanel;
	private JTextField stylesheet;
	private JPanel swPanel;
	private JToggleButton transform;
}
