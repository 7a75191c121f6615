package com.lorbetia.xml.ui.tree;

import com.lorbetia.xml.XMLBoss;
import com.lorbetia.xml.ui.DefaultNodeAnalyzer;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import oracle.xml.parser.v2.XMLDocument;

public class XMLJTree extends JTree
{
	private transient Vector<TreeClickListener> listeners;
	
	BufferedImage pickerImage = null;
	
	//------------------------------------------------------
	//  builds an instance of XMLJTree using a (org.w3c.dom)
	// document
		
	public XMLJTree buildXMLTree(XMLDocument xDoc)
	{
		XMLTreeModel model = new XMLTreeModel(XMLBoss.DocRoot(xDoc), new DefaultNodeAnalyzer());
		// Builds a separate tree and leaves this instance unchanged; the caller must use the
		// returned tree.
		return  new XMLJTree(model, new XMLTreeRenderer());
	}
	
	//------------------------------------------------------
	//  adds a TreeClickLIstener to this tree.
	
	public synchronized void addTreeClickListener(TreeClickListener l) 
	{
	    // The list is created lazily, so fireEvent must cope with a null list.
	    if (listeners == null)
	         listeners = new Vector<TreeClickListener>();
    
	    listeners.addElement(l);
	}
    
	//------------------------------------------------------
	//  removes a TreeClickListener to this tree.

	public synchronized void removeTreeClickListener(TreeClickListener l) 
	{
	    // Removing from a list that was never created first makes an empty one, so the remove is a
	    // no-op.
	    if (listeners == null) 
    		  listeners = new Vector<TreeClickListener>();
		
		listeners.removeElement(l);
	}
	
	//------------------------------------------------------
	//  broadcasts click event
	
	private void fireEvent(int event_type, TreePath path) 
	{
		// The event's source is this tree and its path is the row under the mouse.
		TreeClickEvent event = new TreeClickEvent(this, path, event_type);
    
    	// The event is built before this check, so an empty listener list still costs one
    	// allocation.
    	if (listeners == null || listeners.isEmpty()) 
    		return;
	
    	Vector<TreeClickListener> targets;
    	
		synchronized (this) 
		{
	    	// Listeners are copied under the lock so one may add or remove listeners while the
	    	// loop runs without disturbing it.
	    	targets = (Vector<TreeClickListener>)listeners.clone();
		}

		Enumeration<TreeClickListener> e = targets.elements();
		
		while (e.hasMoreElements()) 
		{
	    	TreeClickListener l = e.nextElement(); // get listener
	    	l.onNodeClicked(event);
		}
	}	
	
	//------------------------------------------------------
	//  CONSTRUCTOR

	public XMLJTree(XMLTreeModel treeModel, XMLTreeRenderer renderer)
	{
		super(treeModel);
		setCellRenderer(renderer);

		MouseListener ml = new MouseAdapter()
		{
			//-------------------------------------------
			//  selects the row under the mouse (or clears
			// the selection) and reports single and double
			// clicks on a row to the listeners

 			public void mousePressed(MouseEvent e)
 			{
				// Stays -1 unless a row was hit, which suppresses the click event.
				int  selRow = -1;
				int  closestRow = getClosestRowForLocation(e.getX(), e.getY());
    			Rectangle closestRowBounds = getRowBounds(closestRow);      
				
    			// Only a press strictly inside the row's vertical bounds counts; a press on the
    			// top or bottom edge or below the last row clears the selection.
    			if (closestRowBounds != null &&
    				e.getY() > closestRowBounds.getY() &&
		    		e.getY() < closestRowBounds.getY() +  closestRowBounds.getHeight())
				{
					// user targeted the right node
					
					if (e.getX() > closestRowBounds.getX())
					{
						selRow = closestRow;
						
						// select this row
						setSelectionRow(closestRow);
					}
  		    	}
				else 
					// wrong node processed
					setSelectionRow(-1);
				
				// was the prev. if successfull?
				   if (selRow != -1)
				   {
						// determine how many times the mouse was clicked
						 
						  TreePath selPath = getPathForRow(selRow);
						 
						 // Presses with three or more clicks are ignored.
						 if (e.getClickCount() == 1)
							 onSingleClick(selPath, e);
						 else if (e.getClickCount() == 2)
							 onDoubleClick(selPath, e);
				   }
			 }
		};
 		 addMouseListener(ml);  		
	}

	// single click handler
	
	private void onSingleClick(TreePath selPath, MouseEvent e)
	{
		fireEvent(TreeClickEvent.SINGLE_CLICK, selPath);
	}

	// double click handler
	
	private void onDoubleClick(TreePath selPath, MouseEvent e)
	{
		fireEvent(TreeClickEvent.DOUBLE_CLICK, selPath);
	}
}  // END OF CLASS
