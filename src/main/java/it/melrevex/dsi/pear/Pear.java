/*
 * Runs the interactive front end: every menu item reports to actionPerformed, which dispatches on
 * the item's action command and then calls enableActions to recompute which items are usable. The
 * area field names the protocol that commands act on, and the running flag marks a validation or
 * inference in progress. Validation, inference and closing run on threads of their own and hand
 * their results back to the event thread, where running is cleared. The areas map keeps open
 * order, which exit uses to close protocols one after another.
 */
package it.melrevex.dsi.pear;

import it.melrevex.dsi.pear.core.Configuration;
import it.melrevex.dsi.pear.core.InferenceCore;
import it.melrevex.dsi.pear.core.StepLevel;
import it.melrevex.dsi.pear.core.Validation;
import it.melrevex.dsi.pear.core.ValidationCore;
import it.melrevex.dsi.pear.core.ValidationOutput;
import it.melrevex.dsi.pear.core.parser.Protocol;
import it.melrevex.dsi.pear.log.DefaultLog;
import it.melrevex.dsi.pear.log.Log;
import it.melrevex.dsi.pear.plugins.tabber.TabPlugin;
import it.melrevex.dsi.pear.plugins.tabber.xpe.XPEOutputTab;
import it.melrevex.dsi.pear.util.ExtensionBasedFileFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.text.DefaultCaret;

/**
 * The main window: a docking desktop with the console, the output tabs, the current step of a
 * step-by-step validation and one frame for each open protocol. Engine calls block, so they run
 * on worker threads; their results reach the window through invokeLater.
 */
public class Pear extends JFrame implements ActionListener {

	// Set first: the source area and the XPE tab read them while their classes load.
	private static final Font CONSOLE_FONT = new Font("Monospaced", Font.PLAIN, 12);

	/**
	 * Font given to each protocol source area when its frame is built.
	 */
	private static final Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 12);

	/**
	 * Resource names under "examples/"; each becomes a menu item whose text openExample receives
	 * back as the name.
	 */
	private static final String[] EXAMPLES = { "wmf.rsp", "nspk.rsp", "cert.rsp", "wmf-plain.rsp",
			"wmf-faulty.rsp" };

	/**
	 * Menu order of the step-level radio items; stepLevelIndex maps an item's text back to its
	 * index here through toString.
	 */
	private static final StepLevel[] LEVELS = { StepLevel.SEQ_PROC_LEVEL, StepLevel.INSTRUCTION_LEVEL,
			StepLevel.RULE_LEVEL, StepLevel.OPERATION_LEVEL };

	private final JDockingDesktop desktop = new JDockingDesktop();

	private final JNotifyingTextArea console = new JNotifyingTextArea();

	private final JTextArea stepView = new JTextArea();

	private final JTabbedPane tabs = new JTabbedPane();

	/**
	 * Docked at the bottom; the output tabs dock on the right and the step view at the top.
	 */
	private final JDockableInternalFrame consoleFrame = new JDockableInternalFrame(desktop, BorderLayout.SOUTH);

	private final JDockableInternalFrame outputFrame = new JDockableInternalFrame(desktop, BorderLayout.EAST);

	private final JDockableInternalFrame stepFrame = new JDockableInternalFrame(desktop, BorderLayout.NORTH);

	/**
	 * Shared by new, open and save as; the rsp filter that "open" sets stays on the chooser for
	 * the later dialogs too.
	 */
	private final JFileChooser chooser = new JFileChooser(".");

	/**
	 * Protocol frame to its source area, in the order they were opened.
	 */
	private final Map areas = new LinkedHashMap();

	/**
	 * createMenus fills these by index (0 File, 1 Protocol, 2 Window), and enableActions walks all
	 * of them.
	 */
	private final JMenu[] menus = { new JMenu("File"), new JMenu("Protocol"), new JMenu("Window") };

	/**
	 * Kept so that "clear console" can empty the console through it.
	 */
	private JTextAreaStream stream;

	private Log log;

	private ValidationCore validator;

	private InferenceCore inferencer;

	private TabPlugin xpe;

	/**
	 * Target of the area commands: set when a protocol frame opens or is activated, and null after
	 * the current one closes.
	 */
	private JProtocolSourceArea area;

	/**
	 * Level used by "validate step by step"; the matching radio item starts selected.
	 */
	private StepLevel level = StepLevel.INSTRUCTION_LEVEL;

	/**
	 * True from the start of a validation or inference until its result callback runs on the event
	 * thread.
	 */
	private boolean running;

	public static Font getConsoleFont() {
		return CONSOLE_FONT;
	}

	public static Font getDefaultFont() {
		return DEFAULT_FONT;
	}

	/**
	 * Each command-line argument is opened as a protocol file once the window is shown and the
	 * tools are docked.
	 */
	public static void main(final String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Pear pear = new Pear();
				pear.setVisible(true);
				pear.dockTools();
				for (int i = 0; i < args.length; i++) {
					pear.open(new File(args[i]));
				}
			}
		});
	}

	public Pear() {
		super("pear");
		// Output only: the console shows what is printed and takes no input.
		console.setEditable(false);
		console.setFont(CONSOLE_FONT);
		// The log is created after the stream is installed, since it prints on System.out.
		System.setOut(stream = new JTextAreaStream(System.out, console));
		log = new DefaultLog();
		// If an engine fails to start, the failure is logged to the console and the window is
		// still built.
		try {
			validator = new ValidationCore(log);
			// decorations also carry the instantiated rule and the containers, for the XPE tab
			validator.setFullInfo(true);
			inferencer = new InferenceCore(log);
		} catch (Throwable t) {
			log.error("the engines could not start", t);
		}
		// The XPE tab is the only tab of the output frame.
		xpe = new XPEOutputTab();
		xpe.setLog(log);
		tabs.addTab(xpe.getTabTitle(), null, xpe.getTab(), xpe.getToolTip());

		stepView.setEditable(false);
		stepView.setFont(CONSOLE_FONT);
		((DefaultCaret) console.getCaret()).setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);
		tool(consoleFrame, "console", console);
		tool(outputFrame, "output", tabs);
		tool(stepFrame, "step", stepView);

		setJMenuBar(createMenus());
		setContentPane(desktop);
		setSize(1200, 800);
		// Closing the window goes through exit, so that each open protocol is closed, and the user
		// asked about saving, before the program ends.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exit();
			}
		});
		// With no area yet, this disables every area, protocol and stepping item.
		enableActions();
	}

	private void tool(JDockableInternalFrame frame, String title, Component view) {
		frame.setTitle(title);
		// Text areas get a scroll pane; the tabbed pane goes in as it is.
		frame.getContentPane().add(view instanceof JTextArea ? new JScrollPane(view) : view);
		// Bounds the frame takes when it is not docked.
		frame.setBounds(40, 40, 900, 500);
		desktop.addIFrame(frame);
	}

	/**
	 * Docking needs the desktop's size, so it follows the first layout.
	 */
	private void dockTools() {
		consoleFrame.dock();
		outputFrame.dock();
		// The step view stays hidden until a step-by-step validation or "show step" needs it.
		stepFrame.setVisible(false);
		relayout();
	}

	private void relayout() {
		desktop.revalidate();
		desktop.repaint();
	}

	private JMenuBar createMenus() {
		JMenuBar bar = new JMenuBar();
		JMenu file = menus[0];
		item(file, "new", "ctrl N");
		item(file, "open", "ctrl O");
		JMenu examples = new JMenu("open example");
		for (int i = 0; i < EXAMPLES.length; i++) {
			// A shared command lets actionPerformed recognise all examples, while the item's text
			// still carries the resource name.
			item(examples, EXAMPLES[i], null).setActionCommand("example");
		}
		file.add(examples);
		item(file, "edit / view", "ctrl E");
		item(file, "save", "ctrl S");
		item(file, "save as", null);
		item(file, "close", "ctrl W");
		file.addSeparator();
		item(file, "exit", "ctrl Q");

		JMenu protocol = menus[1];
		item(protocol, "validate", "F5");
		JMenu stepLevels = new JMenu("step level");
		ButtonGroup levels = new ButtonGroup();
		for (int i = 0; i < LEVELS.length; i++) {
			JRadioButtonMenuItem levelItem = new JRadioButtonMenuItem(LEVELS[i].toString(), LEVELS[i] == level);
			levels.add(levelItem);
			stepLevels.add(levelItem);
			// Every radio item sends "level"; actionPerformed tells them apart by their text.
			levelItem.setActionCommand("level");
			levelItem.addActionListener(this);
		}
		protocol.add(stepLevels);
		item(protocol, "validate step by step", "F6");
		item(protocol, "step", "F7");
		item(protocol, "back", "F8");
		item(protocol, "continue", "F9");
		item(protocol, "stop", "F12");
		protocol.addSeparator();
		item(protocol, "show rules", null);
		item(protocol, "hide rules", null);
		item(protocol, "infer taggings", "ctrl I");

		JMenu window = menus[2];
		item(window, "show console", null);
		item(window, "show output", null);
		item(window, "show step", null);
		item(window, "clear console", null);
		window.addSeparator();
		item(window, "dock", null);
		item(window, "undock", null);
		item(window, "undock all", null);

		for (int i = 0; i < menus.length; i++) {
			bar.add(menus[i]);
		}
		return bar;
	}

	private JMenuItem item(JMenu menu, String name, String key) {
		JMenuItem item = new JMenuItem(name);
		if (key != null) {
			// The key is a KeyStroke string such as "ctrl N" or "F5".
			item.setAccelerator(KeyStroke.getKeyStroke(key));
		}
		item.addActionListener(this);
		menu.add(item);
		return item;
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		// The cast holds because this listener is only added to menu items.
		JMenuItem source = (JMenuItem) e.getSource();
		if (command.equals("new")) {
			if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
				open(chooser.getSelectedFile());
			}
		} else if (command.equals("open")) {
			chooser.setFileFilter(new ExtensionBasedFileFilter("rsp"));
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				open(chooser.getSelectedFile());
			}
		} else if (command.equals("example")) {
			openExample(source.getText());
		} else if (command.equals("edit / view")) {
			area.setEditable(!area.isEditable());
			// The area's errors are logged again after its editable state is switched.
			reportErrors(area);
		} else if (command.equals("save")) {
			area.save();
		} else if (command.equals("save as")) {
			if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
				area.setSourceFile(chooser.getSelectedFile());
				area.save();
			}
		} else if (command.equals("close")) {
			// close(..., false) removes the frame without ending the program afterwards.
			close(frameOf(area), false);
		} else if (command.equals("exit")) {
			exit();
		} else if (command.equals("validate")) {
			// The straight-on level never pauses, so runValidation starts no step thread for it.
			runValidation(StepLevel.STRAIGHT_ON_LEVEL);
		} else if (command.equals("level")) {
			level = LEVELS[stepLevelIndex(source.getText())];
		} else if (command.equals("validate step by step")) {
			runValidation(level);
		} else if (command.equals("step")) {
			// step, back, continue and stop act on a validation paused inside validateProtocol on
			// its worker thread.
			validator.proceed();
		} else if (command.equals("back")) {
			validator.stepBack();
		} else if (command.equals("continue")) {
			// The level changes before proceed, so the rest of the validation runs without further
			// pauses.
			validator.setCurStepLevel(StepLevel.STRAIGHT_ON_LEVEL);
			validator.proceed();
		} else if (command.equals("stop")) {
			validator.setStopped(true);
		} else if (command.equals("show rules")) {
			area.appendRules();
		} else if (command.equals("hide rules")) {
			area.resetText();
		} else if (command.equals("infer taggings")) {
			infer();
		} else if (command.equals("clear console")) {
			stream.clear();
		} else {
			// Every other command is a Window command: a "show" item, dock, undock or undock all.
			window(command);
		}
		// Runs after every command, so the menus follow the new area and running state.
		enableActions();
	}

	private int stepLevelIndex(String name) {
		int i = 0;
		// The name always matches, since each radio item's text came from LEVELS[i].toString().
		while (!LEVELS[i].toString().equals(name)) {
			i++;
		}
		return i;
	}

	private void window(String command) {
		// The selected frame can be null, and then dock and undock do nothing.
		JDockableInternalFrame frame = desktop.getSelectedFrame();
		if (command.startsWith("show ")) {
			// The suffix selects the frame: "show console" gives consoleFrame, "show output" gives
			// outputFrame, and any other "show" item gives stepFrame.
			frame = command.endsWith("console") ? consoleFrame : command.endsWith("output") ? outputFrame : stepFrame;
			frame.setVisible(true);
			select(frame);
		} else if (command.equals("undock all")) {
			desktop.undockAll();
		} else if (frame != null && command.equals("dock")) {
			frame.dock();
		} else if (frame != null) {
			frame.undock();
		}
		relayout();
	}

	private void select(JDockableInternalFrame frame) {
		try {
			// If the selection is vetoed, the frame just stays unselected.
			frame.setSelected(true);
		} catch (PropertyVetoException pve) {
		}
	}

	/**
	 * A file that does not exist yet gives a new, empty protocol.
	 */
	void open(File file) {
		try {
			// The frame title is the file's short name; any failure while reading or parsing is
			// logged instead of thrown.
			addProtocolFrame(new JProtocolSourceArea(validator, file, log), file.getName());
		} catch (Throwable t) {
			log.error("can't open " + file, t);
		}
	}

	/**
	 * Examples are resources, so they are shown read-only.
	 */
	private void openExample(String name) {
		try {
			// A missing example makes the stream null, so the InputStreamReader constructor throws
			// NullPointerException, which the catch below logs.
			InputStreamReader reader = new InputStreamReader(Configuration.getCurrent().getResourceAsStream(
					"examples/" + name));
			addProtocolFrame(new JProtocolSourceArea(validator, reader, log), name + " (example)");
		} catch (Throwable t) {
			log.error("can't open example " + name, t);
		}
	}

	private void addProtocolFrame(final JProtocolSourceArea newArea, final String title) {
		// Problems found while reading the source are logged before the frame appears.
		reportErrors(newArea);
		newArea.setComponentFont(DEFAULT_FONT);
		final JDockableInternalFrame frame = new JDockableInternalFrame(desktop, BorderLayout.WEST);
		frame.setTitle(title);
		frame.setMaximizable(true);
		frame.getContentPane().add(newArea);
		// Frames cascade by 25 pixels per open protocol: with two already open, the new one starts
		// at 70,70.
		frame.setBounds(20 + 25 * areas.size(), 20 + 25 * areas.size(), 520, 380);
		// Closing a protocol frame goes through close, so a modified source can be saved first.
		frame.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		frame.addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameActivated(InternalFrameEvent e) {
				area = newArea;
				// The protocol under validation is not encoded: printing it races with the validator.
				boolean validating = running && area.getProtocol() == validator.getProtocol();
				// The XPE tab shows the protocol only when its validity is Boolean.TRUE and it is
				// not the one now being validated; otherwise it gets null.
				xpe.tabSelected(Boolean.TRUE.equals(area.getValid()) && !validating ? area.getProtocol() : null);
				enableActions();
			}

			public void internalFrameClosing(InternalFrameEvent e) {
				close(frame, false);
			}
		});
		// The title follows the source file's name, with " *" added while the source is modified.
		newArea.addPropertyChangeListener(JProtocolSourceArea.PROPERTY_NAME, new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				frame.setTitle(newArea.getSourceFile().getName() + (newArea.isModified() ? " *" : ""));
			}
		});
		// Insertion order of the map is what exit later closes by.
		areas.put(frame, newArea);
		desktop.addIFrame(frame);
		select(frame);
		area = newArea;
		enableActions();
	}

	private JDockableInternalFrame frameOf(JProtocolSourceArea a) {
		// Search by identity; this returns null when the area is not in the map, for example when
		// it is null.
		for (Iterator it = areas.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			if (entry.getValue() == a) {
				return (JDockableInternalFrame) entry.getKey();
			}
		}
		return null;
	}

	/**
	 * The area asks whether to save a modified source, and waits for the answer, so this runs on
	 * its own thread.
	 */
	private void close(final JDockableInternalFrame frame, final boolean exiting) {
		// The area is read here on the event thread, before the worker thread starts.
		final JProtocolSourceArea closing = (JProtocolSourceArea) areas.get(frame);
		new Thread() {
			public void run() {
				// This blocks the worker thread until the user answers any save question.
				closing.close();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// The desktop and the map are updated back on the event thread.
						desktop.removeIFrame(frame);
						areas.remove(frame);
						relayout();
						// The target is cleared only when the closed area was the current one, and
						// the XPE tab is emptied with it.
						if (closing == area) {
							area = null;
							xpe.tabSelected(null);
						}
						enableActions();
						// An exit in progress goes on with the next protocol, so frames close in
						// the order they were opened.
						if (exiting) {
							exit();
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Closes the protocols one by one, then leaves.
	 */
	private void exit() {
		// System.exit does not return, so the close below runs only while protocols remain.
		if (areas.isEmpty()) {
			System.exit(0);
		}
		close((JDockableInternalFrame) areas.keySet().iterator().next(), true);
	}

	private void reportErrors(JProtocolSourceArea a) {
		Log.Message[] errors = a.getErrors();
		for (int i = 0; i < errors.length; i++) {
			log.error(errors[i].toString());
		}
	}

	private void enableActions() {
		// Protocol items also need the area to hold a parsed protocol.
		boolean protocol = area != null && area.getProtocol() != null;
		List needArea = Arrays.asList(new String[] { "edit / view", "save", "save as", "close" });
		List needProtocol = Arrays.asList(new String[] { "validate", "validate step by step", "show rules",
				"hide rules", "infer taggings" });
		List whileRunning = Arrays.asList(new String[] { "step", "back", "continue", "stop" });
		for (int m = 0; m < menus.length; m++) {
			for (int i = 0; i < menus[m].getItemCount(); i++) {
				JMenuItem item = menus[m].getItem(i);
				// Separators come back as null; the submenus, such as "step level", match no list
				// and keep their state.
				if (item != null) {
					String name = item.getText();
					if (needArea.contains(name)) {
						// A read-only area, such as an example, enables only "close", and only
						// while nothing runs.
						item.setEnabled(area != null && !running && (!area.isReadonly() || name.equals("close")));
					} else if (needProtocol.contains(name)) {
						item.setEnabled(protocol && !running);
					} else if (whileRunning.contains(name)) {
						// "back" is enabled only while running and only when the validator has a
						// step to go back to.
						item.setEnabled(running && (!name.equals("back") || validator.isBackStepAvailable()));
					}
				}
			}
		}
	}

	/**
	 * Runs a validation of the protocol shown, straight on or pausing at the given level. While it
	 * pauses, a second thread takes every step and shows the last one.
	 */
	private void runValidation(StepLevel stepLevel) {
		// The area and its protocol are captured now, so activating another frame later does not
		// change what is validated.
		final JProtocolSourceArea validating = area;
		final Protocol protocol = validating.getProtocol();
		final boolean stepping = stepLevel != StepLevel.STRAIGHT_ON_LEVEL;
		validating.setValidating(true);
		validator.setCurStepLevel(stepLevel);
		running = true;
		// The first stepping validation shows the step view and docks it at the top.
		if (stepping && !stepFrame.isVisible()) {
			stepFrame.setVisible(true);
			stepFrame.dock();
			relayout();
		}
		// getStep blocks until the validator pauses or ends and returns false on the last step,
		// which ends the loop, as an interrupt does.
		final Thread steps = new Thread() {
			public void run() {
				try {
					boolean more = true;
					while (more) {
						// A fresh output for each step, because the Runnable below reads it later,
						// after the next getStep may already have run.
						final ValidationOutput vo = new ValidationOutput();
						more = validator.getStep(vo);
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								// Printing an instruction changes its ciphertext for a moment, as the
								// validator's own printing does: a step is shown only while the
								// validator waits or after it ends.
								synchronized (validator) {
									showStep(validating, vo);
								}
							}
						});
					}
				} catch (InterruptedException stopped) {
				}
			}
		};
		new Thread() {
			public void run() {
				// valid stays null when the validation is stopped or fails, and then the area's
				// text and verdict are left unchanged.
				Boolean valid = null;
				try {
					// The step thread starts while this one holds the validator, so it cannot take
					// a step left by an earlier validation before this one resets.
					synchronized (validator) {
						if (stepping) {
							steps.start();
						}
						valid = Boolean.valueOf(validator.validateProtocol(protocol));
					}
				} catch (Validation.StoppedException stopped) {
				} catch (Exception e) {
					log.error(e);
				}
				final Boolean verdict = valid;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// The result is applied on the event thread, where running is cleared
						// before the menus are recomputed.
						running = false;
						validating.setValidating(false);
						if (verdict != null) {
							// The text is reset before the verdict is set, and the XPE tab then
							// receives the decorated protocol.
							validating.resetText();
							validating.setValid(verdict.booleanValue());
							xpe.protocolDecorated(protocol);
							xpe.tabSelected(verdict.booleanValue() ? protocol : null);
						}
						enableActions();
					}
				});
			}
		}.start();
		// Menus are recomputed at once, while the validation runs, so only the stepping items are
		// enabled.
		enableActions();
	}

	private void showStep(JProtocolSourceArea validating, ValidationOutput vo) {
		StringBuffer text = new StringBuffer();
		// Before any instruction is known, the line reads "null".
		text.append("instruction:  ").append(vo.getInstruction() != null ? vo.getInstruction().getInstruction() : null);
		text.append("\nlast rule:    ").append(vo.getRule() != null ? vo.getRule().getName() : "-");
		text.append("\nsubstitution: ").append(vo.getSubstMap());
		text.append("\ncontainers:   ").append(vo.getContainers());
		text.append("\n").append(vo.getMessage());
		stepView.setText(text.toString());
		// The instruction is highlighted only mid-validation, while the verdict is still null, and
		// only when the step belongs to the protocol this area shows.
		if (vo.getInstruction() != null && vo.getValid() == null && validating.getProtocol() == vo.getProtocol()) {
			validating.select(vo.getInstruction());
		}
		enableActions();
	}

	private void infer() {
		final JProtocolSourceArea inferring = area;
		// Inference starts from getActualProtocol, not getProtocol as validation does.
		final Protocol protocol = inferring.getActualProtocol();
		inferring.setValidating(true);
		running = true;
		new Thread() {
			public void run() {
				// inferTaggings runs on this worker thread, so the window stays responsive
				// meanwhile.
				final Protocol[] taggings = inferencer.inferTaggings(protocol);
				log.info("[" + protocol.getProtocolName() + "] " + taggings.length + " taggings inferred");
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						running = false;
						inferring.setValidating(false);
						// The area reloads its taggings and then lays itself out again.
						inferring.updateTaggings();
						inferring.revalidate();
						enableActions();
					}
				});
			}
		}.start();
		// Disables the area and protocol items while the inference runs.
		enableActions();
	}
}
