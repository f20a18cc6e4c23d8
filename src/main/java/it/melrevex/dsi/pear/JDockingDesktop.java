/*
 * Hosts dockable frames in a BorderLayout panel: the center holds a desktop pane for floating
 * frames, and each edge constraint can hold one docked frame added directly to the panel. A map
 * from area to frame records occupied edges, a set records every managed frame, and a field tracks
 * the one selected frame. Frames call dock, undock and updateSelection here as their state
 * changes.
 */
package it.melrevex.dsi.pear;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JDesktopPane;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

public class JDockingDesktop extends JPanel {
    private static final Dimension ZERO = new Dimension(0, 0);
    private JDesktopPane desktop;
    /**
     * Keyed by area constraint; at most one frame per area.
     */
    private HashMap docked = new HashMap();
    private JDockableInternalFrame selectedFrame;
    /**
     * Frames registered through addIFrame; undock ignores frames not in this set.
     */
    private Set iFrames = new HashSet();

    public JDockingDesktop() {
    	super();
    	desktop = new JDesktopPane();
    	desktop.setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);
    	setLayout(new BorderLayout());
    	add(desktop, BorderLayout.CENTER);
    }

    public final void addIFrame(JDockableInternalFrame dif) {
    	// A frame already registered is not added twice; re-adding a docked one sends it back to
    	// the pane.
    	if (!iFrames.contains(dif)) {
    		dif.setVisible(true);
    		desktop.add(dif, JLayeredPane.DEFAULT_LAYER);
    		iFrames.add(dif);
    	} 
    	else {
			if (dif.isDocked()) dif.undock();
    	}
    }

    public final void removeIFrame(JDockableInternalFrame dif) {
    	if (iFrames.contains(dif)) {
    		iFrames.remove(dif);
    		// Docked frames are children of this panel, floating ones of the desktop pane, so
    		// removal must target the right parent.
    		if (dif.isDocked()) {
    			this.remove(dif);
    			docked.remove(dif.getDockingArea());
    		}
    		else {
    			desktop.remove(dif);
    		}
    		// Drops the selection so a removed frame is not unselected later.
    		if (selectedFrame == dif) selectedFrame = null;
    	}
    }

    public int getDockingWidth() {
    	return desktop.getWidth();
    }

    public int getDockingHeight() {
    	return desktop.getHeight();
    }

    public void dock(JDockableInternalFrame dif, Object dockingArea) {
    	if (canDock(dockingArea)) {
    		// Clears the frame's previous area first, so moving between edges frees the old one.
    		docked.remove(dif.getDockingArea());
            docked.put(dockingArea, dif);
            desktop.remove(dif);
            this.add(dif, dockingArea);
            dif.setDockingArea(dockingArea);
    	}
    }

    public void undock(JDockableInternalFrame dif) {
    	if (dif.isDocked() && iFrames.contains(dif)) {
    		this.remove(dif);
    		desktop.add(dif, JLayeredPane.DEFAULT_LAYER);
    		docked.remove(dif.getDockingArea());
    		dif.setDockingArea(null);
    	}
    }

    public boolean canDock(Object dockingArea) {
    	// Also false when the area is held by the same frame.
    	return !docked.containsKey(dockingArea);
    }

    public Dimension getDockingAreaSize(Object dockingArea) {
    	// Returns ZERO for an empty area, so callers can offset by it without a null check.
    	JDockableInternalFrame dif = (JDockableInternalFrame) docked.get(dockingArea);
    	if (dif != null)
    		return dif.getSize(); 
    	else
    		return ZERO;
    }

    public void updateSelection(JDockableInternalFrame selectedFrame) {
    	// The frame already selected is left alone: unselecting it would close its open popups.
    	if (this.selectedFrame != null && this.selectedFrame != selectedFrame) this.selectedFrame.unselect();
    	this.selectedFrame = selectedFrame;
    }
    
    public void undockAll() {
    	// iterate over a copy, since undocking modifies the map
    	HashMap dc = (HashMap) docked.clone(); 
    	for (Iterator it=dc.values().iterator(); it.hasNext(); ) {
    		JDockableInternalFrame dif = (JDockableInternalFrame) it.next();
    		if (dif.isDocked()) dif.undock();
    	}
    }
    
    public JDockableInternalFrame getSelectedFrame() {
    	return selectedFrame;
    }
}
