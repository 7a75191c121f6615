/*
 * Combo box model over the direct child elements of a root element, with titles from an optional
 * analyzer. The selection is held as an index into elements.
 */
package com.lorbetia.xml.ui.combobox;

import com.lorbetia.xml.XMLBoss;
import com.lorbetia.xml.ui.XMLNodeAnalyzer;

import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

import org.w3c.dom.Element;

public class XMLCBModel extends AbstractListModel implements ComboBoxModel {
	Vector <Element> elements = null;
	XMLNodeAnalyzer na = null;
	Element root;
	/**
	 * -1 means nothing is selected.
	 */
	int selectedIndex = -1;
	
	public String getNodeTitle(Element e) {
		String result = null;
		if (e != null) {
			result = e.getTagName();
			// Without an analyzer the title falls back to the tag name; a null element gives null.
			if (na != null) {
				result = na.getNodeTitle(e);
			}
		}
		return result;
	}
	
	/**
	 * Matches by identity, so only an Element taken from this model selects anything; any other
	 * value, null included, leaves the previous selection in place.
	 */
	public void setSelectedItem(Object selected) {
		for (int i = 0; i < elements.size(); i++) {
			if (elements.get(i) == selected) {
				selectedIndex = i;
				break;
			}
		}
	}

	public Object getElementAt(int index) {
		Element result = null;
		if (elements != null && index >= 0 && index < getSize()) {
			result = elements.get(index);
		}
		return result;
	}

	public Object getSelectedItem() {
		Element result = null;
		if (selectedIndex != -1) {
			result = elements.get(selectedIndex);
		}
		return result;
	}

	public int getSize() {
		return elements.size();
	}
	
	public XMLCBModel(Element docRoot, XMLNodeAnalyzer na) {
		root = docRoot;
		this.na = na;
		initialize();
	}
	
	private void initialize () {
		try {
			// If ChildNodes throws, elements stays null.
			elements = XMLBoss.ChildNodes(root);
		} catch (Exception e) {
			// do nothing
		}
	}
}
