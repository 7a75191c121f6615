/*
 * Draws each XML tree node as a label whose title and folder-or-item icon come from the tree's
 * XMLTreeModel, over a yellow background when selected and white otherwise. One label is
 * reconfigured per cell, and the selection flag stored while configuring is read by paint
 * afterwards.
 */
package com.lorbetia.xml.ui.tree;

import com.lorbetia.util.ResLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

import org.w3c.dom.Element;

public class XMLTreeRenderer extends JLabel implements TreeCellRenderer
{
	private ImageIcon folderIcon = ResLoader.GetImageIcon("/images/folder_icon.png");
	
	private ImageIcon itemIcon = ResLoader.GetImageIcon("/images/item_icon.png");
	
	private boolean bSelected;
	
	//----------------------------------------------------
	// XMLTreeRenderer CONSTRUCTOR
	//----------------------------------------------------

	public XMLTreeRenderer(ImageIcon folder, ImageIcon item)
	{
		// A null argument keeps the icon loaded from resources.
		if (folder != null) this.folderIcon = folder;
		if (item != null) this.itemIcon = item;
	}

	public XMLTreeRenderer()
	{
		this(null, null);
	}
	
	//------------------------------------------------------------
	//  purpose of this function is to get a configured Component
	// to display the current tree node. 
		
	public Component getTreeCellRendererComponent(JTree tree,
												  Object value,
												  boolean bSelected,
												  boolean bExpanded,
		                                          boolean bLeaf,
												  int iRow,
												  boolean bHasFocus)
	{
		// Assumes an XMLTreeModel and DOM Element nodes; anything else throws ClassCastException.
		XMLTreeModel xModel = (XMLTreeModel)tree.getModel();
		Element node = (Element)value;
		boolean isFolder = xModel.isFolderNode(node);

		// get the title for this node
		String title = xModel.getNodeTitle(node);
		setText(title);
		
		this.bSelected = bSelected;
  		
		setForeground(Color.black);
	
		if (isFolder)
			 setIcon(folderIcon);
		else setIcon(itemIcon);
		
		// The same label serves every row, so its state lasts only until the next cell is
		// configured.
		return this;
	}	

	//------------------------------------------------------------
	//  custom paint function
		
	@Override
	public void paint(Graphics g)
	{
		Color bColor =  bSelected ? Color.yellow : Color.white;
		g.setColor(bColor);
		// Fills one pixel short of the right and bottom edges, then the label paints its icon and
		// text over it.
		g.fillRect(0, 0, getWidth()-1, getHeight()-1);
		
		super.paint(g);
	}
}
