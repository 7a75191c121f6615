/*
 * Draws each combo box entry as an opaque label. The text comes from the model's getNodeTitle, and
 * the colors mark a drop target, the selection or a plain row.
 */
package com.lorbetia.xml.ui.combobox;

import com.lorbetia.util.NamedWebColors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.w3c.dom.Element;

public class XMLCBRenderer extends JLabel implements ListCellRenderer {
	boolean bSelected = false;
	
	public XMLCBRenderer () {
		super();
		setOpaque(true);
	}
	
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// The list's model must be an XMLCBModel; any other model fails this cast.
		XMLCBModel xModel = (XMLCBModel) list.getModel();
		Element node = (Element) value;
		
		String title = xModel.getNodeTitle(node);
		setText(title);
		
		Color bg;
		Color fg;
		JList.DropLocation dropLocation = list.getDropLocation();
		// A drop onto an item, rather than an insert between items, takes precedence over
		// selection.
		if (dropLocation != null && !dropLocation.isInsert() && dropLocation.getIndex() == index) {
			bg = NamedWebColors.steelblue;
			fg = Color.white;
		} else if (isSelected) {
			bg = NamedWebColors.gold;
			fg = Color.black;
		} else {
			bg = Color.white;
			fg = Color.black;
		}
		
		setBackground(bg);
		setForeground(fg);

		// The same label instance is reused for every cell.
		return this;
	}
	
	public void paint(Graphics g) {
		Color bColor;
		if (bSelected) {
			bColor = Color.yellow;
		} else {
			bColor = Color.white;
		}
		g.setColor(bColor);
		// Fills the background first, so super.paint draws the label over it.
		g.fillRect(0, 0, getWidth()-1, getHeight() - 1);
		
		super.paint(g);
	}
	
}
