/*
 * Lists the base protocol at index 0 followed by "tagging n" for each of its taggings;
 * getSelectedTagging maps an index back to that protocol.
 */
package it.melrevex.dsi.pear;

import it.melrevex.dsi.pear.core.parser.Protocol;

import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public class JTaggingBox extends JComboBox {

	private static final String TAGGING = "tagging";

	private static final String PROTOCOL = "protocol";

	private Protocol protocol;

	public JTaggingBox() {
		super();
		setFocusable(false);
	}

	public int setProtocol(Protocol protocol) {
		this.protocol = protocol;
		return updateTaggings();
	}

	/**
	 * Listeners are detached while items are rebuilt, so removeAllItems and addItem do not fire to
	 * them. Returns the tagging count and enables the box only when it is above zero.
	 */
	public int updateTaggings() {
		int size = 0;
		ActionListener[] al = getActionListeners();
		for (int i = 0; i < al.length; i++)
			removeActionListener(al[i]);
		removeAllItems();

		if (protocol != null) {
			addItem(PROTOCOL);
			Protocol[] taggings = protocol.getTaggings();
			if (taggings != null) {
				size = taggings.length;
				for (int i = 0; i < size; i++)
					addItem(new StringBuffer().append(TAGGING).append(" ").append(i + 1).toString());
			}
		}

		for (int i = 0; i < al.length; i++)
			addActionListener(al[i]);

		setEnabled(size > 0);

		return size;

	}

	public Protocol getSelectedTagging() {
		int index = getSelectedIndex();
		return index == 0 ? protocol : protocol.getTaggings()[index - 1];
	}

	/**
	 * Enabling is ignored while the list is empty.
	 */
	public void setEnabled(boolean enabled) {
		if (!enabled || getItemCount() > 0)
			super.setEnabled(enabled);
	}

	public final void selectProtocol() {
		if (getItemCount() > 0)
			setSelectedIndex(0);
	}

	public final boolean isProtocolSelected() {
		return getSelectedIndex() == 0;
	}

}
