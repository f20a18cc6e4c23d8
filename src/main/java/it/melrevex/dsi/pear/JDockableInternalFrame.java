/*
 * Lets an internal frame leave the free-floating desktop pane and attach to one edge area of a
 * JDockingDesktop, then return. dock() saves the floating bounds and maximized state, turns off
 * maximize and iconify, sizes the frame from the pane's dimensions and has the desktop move it
 * into the edge area. While docked, the reshape override pins the frame to computed edge
 * coordinates. undock() asks the desktop to return the frame to the pane and restores the saved
 * state.
 */
package it.melrevex.dsi.pear;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;

public class JDockableInternalFrame extends JInternalFrame {
    /**
     * Sentinel for docked coordinates not yet computed; reshape recomputes them before using them.
     */
    private static final int UNDEFINED_DOCKED_POS = -1;
    /**
     * Fractions of the desktop pane's size given to a docked frame: for a 1000x600 pane,
     * updatePreferredSize yields 450x120.
     */
    static final float X_DIM_FACTOR = 0.45f;
    static final float Y_DIM_FACTOR = 0.20f;
    private boolean docked = false;
    private int dockedX = UNDEFINED_DOCKED_POS;
    private int dockedY = UNDEFINED_DOCKED_POS;
    private JDockingDesktop desktop;
    /**
     * The area used by dock() with no argument, fixed at construction; dockingArea below is the
     * area currently held, set by the desktop and cleared on undock.
     */
    private Object defaultDockingArea;
    private Object dockingArea;
    /**
     * Floating bounds and maximized flag saved when the frame first docks, restored by undock.
     */
    private Rectangle undockedRect;
    private boolean undockedMaximum;
    
    public JDockableInternalFrame(JDockingDesktop desktop,
    Object dockingArea) {
    	super();
    	this.desktop = desktop;
    	defaultDockingArea = dockingArea;
    	this.setDefaultCloseOperation(JInternalFrame.HIDE_ON_CLOSE);
    	this.setClosable(true);
    	this.setResizable(true);
    	setMovingProperties(true);
    	
    	this.setMinimumSize(new Dimension(0, 0));
    	// Reads the desktop's size here, so desktop must not be null.
    	updatePreferredSize();
    }

    public boolean isDocked() {
    	return docked;
    }

    private void setDocked(boolean docked) {
    	this.docked = docked;
    }

    public final void reshape(int x, int y, int width, int height) {
    	// While docked, the requested size becomes the preferred size read by the parent
    	// BorderLayout, and the requested position is replaced by the edge coordinates, so any
    	// move leaves the frame on its edge.
    	if (isDocked()) {
    		setPreferredSize(new Dimension(width, height));
    		updateDockedCoords();
    		x = dockedX;
    		y = dockedY;
    	}
    	super.reshape(x, y, width, height);
    }

    public final void dock() {
    	dock(defaultDockingArea);
    }
    
    public void dock(Object dockingArea) {
    	// CENTER holds the desktop pane, so it is never a docking target; an area already taken,
    	// even by this frame, also ends the call.
    	if (BorderLayout.CENTER.equals(dockingArea))
    		return;
    	if (!desktop.canDock(dockingArea))
    		return;
    	// Only the first dock saves floating state, so moving from one edge to another keeps the
    	// original bounds.
    	if (!isDocked()) {
    		undockedRect = this.getBounds();
    		undockedMaximum = this.isMaximum(); 
    	}
    	setDocked(true);
    	setMovingProperties(false);
    	// setDocked(true) comes first, so this setSize goes through the docked branch of reshape.
    	this.setSize(updatePreferredSize());
    	try {
    		this.setMaximum(false);  
    	}
    	catch (Exception ex) {
    	}
    	desktop.dock(this, dockingArea);
    }

    public void undock() {
    	// desktop.undock acts only while isDocked() is still true, so it must run before
    	// setDocked(false).
    	desktop.undock(this);
    	setDocked(false);
    	setMovingProperties(true);
    	try {
    		this.setMaximum(undockedMaximum);
    	}
    	catch (Exception ex) {
    	}
    	// Null if the frame never docked, in which case its current bounds are kept.
    	if (undockedRect != null) {
    		Rectangle r = undockedRect;
    		this.setBounds(r.x, r.y, r.width, r.height);
    		this.moveToFront();
    	}
    }

    public void setVisible(boolean visible) {
    	// Hiding a docked frame first frees its edge area.
    	if (!visible && isDocked() ){
    		undock();
    	}
    	super.setVisible(visible);
    }

    public void unselect() {
    	try {
    		// Calls the superclass directly so the desktop's selection tracking is not triggered;
    		// a veto is ignored.
    		super.setSelected(false);
    	}
    	catch (PropertyVetoException pve) {
    	}
    }

    public void setSelected(boolean selected) throws PropertyVetoException {
    	// The desktop unselects the previously selected frame before this one becomes selected.
    	if (selected) desktop.updateSelection(this);
    	super.setSelected(selected);
    }

    private void setMovingProperties(boolean value) {
    	// Docked frames can be neither maximized nor iconified.
    	this.setMaximizable(value);
    	this.setIconifiable(value);
    }

    private final void updateDockedCoords() {
    	// SOUTH goes to the bottom, EAST to the right, NORTH to the top-left; any other area gets
    	// x=0 below a NORTH frame, e.g. y=80 when the north frame is 80 pixels high.
    	int dHeight = desktop.getHeight();
    	int dWidth = desktop.getWidth();
    	dockedX = 0;
    	dockedY = desktop.getDockingAreaSize(BorderLayout.NORTH).height;
    	Dimension preferredSize = this.getPreferredSize();
    	if (BorderLayout.SOUTH.equals(dockingArea)) {
    		dockedY = dHeight-preferredSize.height;
    	}
    	else
		if (BorderLayout.EAST.equals(dockingArea)) {
			dockedX = dWidth-preferredSize.width;
		}
    	else
    		if (BorderLayout.NORTH.equals(dockingArea)) {
    			dockedY = 0;
    		}
    }

    private Dimension updatePreferredSize() {
    	int pWidth = (int) (X_DIM_FACTOR * desktop.getDockingWidth());
    	int pHeight = (int) (Y_DIM_FACTOR * desktop.getDockingHeight());
    	Dimension res = new Dimension(pWidth, pHeight);
    	this.setPreferredSize(res);
    	return res;
    }

    public Object getDockingArea() {
    	return dockingArea;
    }
    
    public void setDockingArea(Object dockingArea) {
		this.dockingArea = dockingArea;
	}
}
