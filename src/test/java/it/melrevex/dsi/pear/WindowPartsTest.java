/*
 * Exercises the Swing source area, the docking desktop, the tagging box and the XPE output tab,
 * all built on one ValidationCore and DefaultLog as the window builds them. Each test copies a
 * bundled example protocol from the class path into a JUnit temporary folder, so saving writes to
 * a throwaway copy. The tests then drive the components through their own methods, or find child
 * widgets in the component tree and click them. An edit sets the text and then sends a synthetic
 * KEY_TYPED event, and turning editing off makes the area parse the edited source.
 */
package it.melrevex.dsi.pear;

import static org.junit.jupiter.api.Assertions.*;

import it.melrevex.dsi.pear.core.InferenceCore;
import it.melrevex.dsi.pear.core.ValidationCore;
import it.melrevex.dsi.pear.core.parser.Protocol;
import it.melrevex.dsi.pear.log.DefaultLog;
import it.melrevex.dsi.pear.log.Log;
import it.melrevex.dsi.pear.plugins.tabber.xpe.XPEOutputTab;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The lightweight parts of the window, joined as Pear joins them: source areas parse through a
 * ValidationCore and share its log.
 */
class WindowPartsTest {

    /**
     * One log and one validator serve the areas that a test creates, so the messages from their
     * parses end up in the same log.
     */
    private final Log log = new DefaultLog();
    private final ValidationCore validator = new ValidationCore(log);

    /**
     * JUnit creates this folder for each test and deletes it afterwards, and example() copies
     * resources into it so that save() never writes back to the class path.
     */
    @TempDir
    Path dir;

    WindowPartsTest() throws Exception {
    }

    /**
     * Copies examples/<name> into dir and returns the copy. A missing resource gives a null
     * stream, and Files.copy rejects it with a NullPointerException. A second copy of the same
     * name in one test fails because the target already exists.
     */
    private File example(String name) throws Exception {
        Path file = dir.resolve(name);
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("examples/" + name)) {
            Files.copy(in, file);
        }
        return file.toFile();
    }

    /**
     * Types a character, which is what marks the source as modified.
     */
    private static void edit(JProtocolSourceArea area, String source) {
        // keyTyped is called directly instead of going through the Swing event queue, so the area
        // reacts at once on the test thread, after the new text is in place.
        area.getSourceArea().setText(source);
        area.keyTyped(new KeyEvent(area.getSourceArea(), KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'x'));
    }

    /**
     * Depth-first search that returns the first descendant that is an instance of type and, when
     * text is not null, whose button text equals text. It returns null when nothing matches. A
     * non-null text with a type that is not an AbstractButton throws ClassCastException at the
     * cast.
     */
    private static Component find(Container c, Class type, String text) {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            Component child = children[i];
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
                return child;
            }
            // Swing components extend Container, so the search also goes inside children that did
            // not match. The assignment reuses child to hold the nested result.
            if (child instanceof Container && (child = find((Container) child, type, text)) != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * An existing file opens parsed and read-only. After an edit the area is modified, leaving
     * editing parses the renamed protocol, and save writes it to disk and clears the flag.
     */
    @Test
    void aProtocolIsOpenedEditedAndSaved() throws Exception {
        File file = example("wmf.rsp");
        JProtocolSourceArea area = new JProtocolSourceArea(validator, file, log);
        assertEquals("WMF", area.getProtocol().getProtocolName());
        assertFalse(area.isEditable());
        assertTrue(area.getSourceArea().getText().startsWith("Protocol WMF:\n\n A > Init("));

        area.setEditable(true);
        String source = area.getSourceArea().getText();
        assertEquals(Files.readString(file.toPath()), source);
        edit(area, source.replace("Protocol WMF:", "Protocol WMF2:"));
        assertTrue(area.isModified());
        // Turning editing off reparses the edited text, which is why the name reads WMF2 from here
        // on, before anything is saved.
        area.setEditable(false);
        assertEquals("WMF2", area.getProtocol().getProtocolName());
        assertTrue(area.save());
        assertFalse(area.isModified());
        assertTrue(Files.readString(file.toPath()).contains("Protocol WMF2:"));

        // a file that does not exist is a new protocol, opened for editing
        JProtocolSourceArea fresh = new JProtocolSourceArea(validator, new File(dir.toFile(), "new.rsp"), log);
        // A file that is not on disk has nothing to parse, so the area starts editable and holds
        // no protocol yet.
        assertTrue(fresh.isEditable());
        assertNull(fresh.getProtocol());
    }

    @Test
    void aParseErrorKeepsTheAreaInEditingWithItsPosition() throws Exception {
        JProtocolSourceArea area = new JProtocolSourceArea(validator, example("nspk.rsp"), log);
        area.setEditable(true);
        String source = area.getSourceArea().getText();
        edit(area, source.replace("  new(na).", "  new(na)"));
        area.setEditable(false);
        assertTrue(area.isEditable());
        Log.Message error = area.getErrors()[0];
        assertEquals(5, error.getLine());
        assertEquals(3, error.getColumn());
        assertEquals("1", error.getSource());
        assertEquals("NSPK", area.getProtocol().getProtocolName());

        // on save the source is checked first, and a second save writes it anyway
        assertFalse(area.save());
        assertTrue(area.save());
    }

    @Test
    void aDockedFrameThatIsClosedFreesItsArea() throws Exception {
        // A frame docked at East takes that area until it is removed. Removing it frees East,
        // brings its width back to 0 and leaves no selected frame, although this frame had been
        // selected.
        JDockingDesktop desktop = new JDockingDesktop();
        JDockableInternalFrame frame = new JDockableInternalFrame(desktop, "East");
        desktop.addIFrame(frame);
        frame.dock();
        // The frame is selected before it is removed, so the null check below shows that removal
        // also clears the desktop's selection.
        frame.setSelected(true);
        assertFalse(desktop.canDock("East"));
        desktop.removeIFrame(frame);
        assertTrue(desktop.canDock("East"));
        assertEquals(0, desktop.getDockingAreaSize("East").width);
        // Window > dock finds no closed frame to dock
        assertNull(desktop.getSelectedFrame());
    }

    @Test
    void inferredTaggingsAreListedAndChosenInTheTaggingBox() throws Exception {
        JProtocolSourceArea area = new JProtocolSourceArea(validator, example("wmf-plain.rsp"), log);
        // Inference annotates this protocol object, and the box lists it as item 0 followed by its
        // taggings.
        Protocol protocol = area.getActualProtocol();
        new InferenceCore(log).inferTaggings(protocol);
        // updateTaggings comes after inference so the box is refilled from the protocol's new
        // taggings. For wmf-plain it then holds two items, and item 1 maps to getTaggings()[0].
        area.updateTaggings();
        JTaggingBox box = (JTaggingBox) find(area, JTaggingBox.class, null);
        assertEquals(2, box.getItemCount());
        assertTrue(box.isEnabled());
        box.setSelectedIndex(1);
        assertSame(protocol.getTaggings()[0], area.getProtocol());
        assertTrue(area.getSourceArea().getText().contains("encrypt {B:Id, kab}_kas as c1."));
        box.setSelectedIndex(0);
        assertSame(protocol, area.getProtocol());
    }

    @Test
    void theXpeTabEncodesAValidatedProtocolAndTransformsIt() throws Exception {
        JProtocolSourceArea area = new JProtocolSourceArea(validator, example("cert.rsp"), log);
        validator.setFullInfo(true);
        Protocol protocol = area.getProtocol();
        assertTrue(validator.validateProtocol(protocol));

        XPEOutputTab xpe = new XPEOutputTab();
        xpe.setLog(log);
        // The tab is given the decorated protocol before it is selected with it, and the XML view
        // is then filled from that protocol.
        xpe.protocolDecorated(protocol);
        xpe.tabSelected(protocol);
        JEditorPane view = (JEditorPane) find(xpe, JEditorPane.class, null);
        String xml = view.getText();
        assertTrue(xml.contains("<protocol-encoding xmlns=\"http://pear.example/ns/pear\">"), xml);
        assertTrue(xml.contains("<rule name=\"R_enc_priv_id\">"), xml);
        assertTrue(xml.contains("<container name=\"known\">"), xml);

        JTree stylesheets = (JTree) find(xpe, JTree.class, null);
        assertEquals("plain.xsl", stylesheets.getModel().getChild(stylesheets.getModel().getRoot(), 0).toString());
        // Row 0 is selected before transform is clicked, and the transform then switches the
        // view's content type to text/html.
        stylesheets.setSelectionRow(0);
        ((AbstractButton) find(xpe, AbstractButton.class, "transform")).doClick();
        assertEquals("text/html", view.getContentType());
        File exported = new File(dir.toFile(), "cert.html");
        ((JTextField) find(xpe, JTextField.class, null)).setText(exported.getPath());
        ((AbstractButton) find(xpe, AbstractButton.class, "export")).doClick();
        String html = Files.readString(exported.toPath());
        assertTrue(html.contains("<h3>Cert</h3>"), html);
        assertTrue(html.contains("<b>rule</b> name=<i>R_enc_priv_id</i>"), html);

        // the next protocol's document names the chosen stylesheet too
        Protocol next = new JProtocolSourceArea(validator, example("nspk.rsp"), log).getProtocol();
        assertTrue(validator.validateProtocol(next));
        xpe.tabSelected(next);
        assertTrue(view.getText().contains("<?xml-stylesheet type=\"text/xsl\" href=\"plain.xsl\"?>"), view.getText());

        // With no protocol selected there is nothing to export, so the export button is disabled.
        xpe.tabSelected(null);
        assertFalse(find(xpe, AbstractButton.class, "export").isEnabled());
    }
}
