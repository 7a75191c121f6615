package com.lorbetia.xml.ui.tree;

import com.lorbetia.xml.XMLBoss;
import com.lorbetia.xml.ui.XMLNodeAnalyzer;

import java.util.Vector;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.w3c.dom.Element;

/**
 * The tree of an element: a node's children are its child elements, and the analyzer decides
 * titles and folders.
 */
public class XMLTreeModel implements TreeModel
{
	private Element root;
	private XMLNodeAnalyzer na = null;
	
	/**
	 * The listener list is created on the first add or remove.
	 */
	private transient Vector<TreeModelListener> listeners;
	
	public XMLTreeModel(Element root, XMLNodeAnalyzer na)
	{
		this.root = root;
		this.na = na;
	}
	
	/**
	 * Without an analyzer, a node with child elements is a folder.
	 */
	public boolean isFolderNode(Element e)
	{
		if (na != null)
			return na.isFolderNode(e);
		// Only child elements count here, so an element holding just text is not a folder.
		return XMLBoss.ChildNodes(e).size() != 0;
	}
	
	/**
	 * Falls back to the tag name when no analyzer is set.
	 */
	public String getNodeTitle(Element e)
	{
		if (na != null)
			return na.getNodeTitle(e);
		return e.getTagName();
	}
	
	public Object getRoot()
	{
		return root;
	}
	
	public Object getChild(Object parent, int index)
	{
		return XMLBoss.ChildNodes((Element)parent).get(index);
	}
	
	public int getChildCount(Object parent)
	{
		return XMLBoss.ChildNodes((Element)parent).size();
	}
	
	public boolean isLeaf(Object node)
	{
		// With an analyzer, a node can be a leaf while getChildCount still reports child elements.
		return !isFolderNode((Element)node);
	}
	
	public int getIndexOfChild(Object parent, Object child)
	{
		// The lookup is by equals. A node that is not a child gives -1, as TreeModel requires.
		return XMLBoss.ChildNodes((Element)parent).indexOf(child);
	}
	
	public void valueForPathChanged(TreePath path, Object newValue)
	{
		// The tree is not editable; nothing changes.
	}
	
	public synchronized void addTreeModelListener(TreeModelListener l)
	{
		if (listeners == null)
			listeners = new Vector<TreeModelListener>();
		// The same listener added twice is held twice.
		listeners.addElement(l);
	}
	
	public synchronized void removeTreeModelListener(TreeModelListener l)
	{
		if (listeners == null)
			listeners = new Vector<TreeModelListener>();
		// removeElement drops only the first occurrence.
		listeners.removeElement(l);
	}
}
