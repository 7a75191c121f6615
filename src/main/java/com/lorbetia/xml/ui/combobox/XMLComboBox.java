/*
 * Combo box over the root's child elements, titled by DefaultNodeAnalyzer and its title, name,
 * text and tag order.
 */
package com.lorbetia.xml.ui.combobox;

import com.lorbetia.xml.XMLBoss;
import com.lorbetia.xml.ui.DefaultNodeAnalyzer;

import javax.swing.JComboBox;

import oracle.xml.parser.v2.XMLDocument;

public class XMLComboBox extends JComboBox {
	
	public static XMLComboBox buildComboBox(XMLDocument xDoc) {
		XMLCBModel cbModel = new XMLCBModel(XMLBoss.DocRoot(xDoc), new DefaultNodeAnalyzer());
		return new XMLComboBox(cbModel, new XMLCBRenderer());
	}
	
	public XMLComboBox(XMLCBModel cbModel, XMLCBRenderer renderer) {
		super(cbModel);
		
		setRenderer(renderer);
		// Shows up to 30 rows before the popup scrolls.
		setMaximumRowCount(30);
	} // xml-combo-box constructor

}
