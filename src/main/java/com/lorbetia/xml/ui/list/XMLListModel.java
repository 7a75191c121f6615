/*
 * List model over the children of the root's first child element. For example, a root whose first
 * child is <items> holding <a/> and <b/> gives a size of 2. Titles come from an optional analyzer,
 * falling back to the tag name. Listeners are kept in a private vector, and fireContentsChanged
 * delivers to a snapshot of it.
 */
package com.lorbetia.xml.ui.list;

import com.lorbetia.xml.XMLBoss;
import com.lorbetia.xml.ui.XMLNodeAnalyzer;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.w3c.dom.Element;

public class XMLListModel extends AbstractListModel {
	/**
	 * Starts empty, so getSize still works when initialize finds nothing or fails.
	 */
	private Vector <Element> elements = new Vector<Element>();
	private XMLNodeAnalyzer na = null;
	private Element root;
	
	public XMLListModel(Element docRoot, XMLNodeAnalyzer na) {
		root = docRoot;
		this.na = na;
		initialize();
	}
	
	public String getNodeTitle(Element e) {
		String result = null;
		if (e != null) {
			result = e.getTagName();
			if (na != null) {
				result = na.getNodeTitle(e);
			}
		}
		return result;
	}
	
	private void initialize () {
		try {
			Vector<Element> rootNode = XMLBoss.ChildNodes(root);
			// With no child under the root, the list stays empty.
			if (rootNode.size() > 0) {
				elements = XMLBoss.ChildNodes(rootNode.get(0));
			}
		} catch (Exception e) {
			// do nothing
		}
	}

	@Override
	public int getSize() {
		return elements.size();
	}

	@Override
	public Object getElementAt(int i) {
		// An index out of range throws from Vector.get.
		return elements.get(i);
	}
	
	@Override
	public void fireContentsChanged(Object source, int index1, int index2) {
		Vector<ListDataListener> targets;
		// With no listeners, no event is built.
		if ((listeners == null) || listeners.isEmpty()) {
			return;
		}
		ListDataEvent event = new ListDataEvent(source, ListDataEvent.CONTENTS_CHANGED, index1, index2);
		synchronized(this) {
			// The copy is taken under the same lock as add and remove, so listeners changing
			// during delivery do not affect this loop.
			targets = (Vector<ListDataListener>) listeners.clone();
		}
		for (Enumeration<ListDataListener> e = targets.elements(); e.hasMoreElements();) {
			ListDataListener l = e.nextElement();
			l.contentsChanged(event);
		}
	}
	
	/**
	 * Transient, so it is not serialized; it is created on the first add.
	 */
	private transient Vector<ListDataListener> listeners;

	@Override
	public synchronized void addListDataListener(ListDataListener l) {
		if (listeners == null) {
			listeners = new Vector<ListDataListener>();
		}
		listeners.addElement(l);
	}

	@Override
	public synchronized void removeListDataListener(ListDataListener l) {
		if (listeners == null) {
			listeners = new Vector<ListDataListener>();
		}
		listeners.removeElement(l);
	}

}
