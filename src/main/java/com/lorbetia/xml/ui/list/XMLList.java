/*
 * Single-selection list over the elements that XMLListModel takes from a document. Each settled
 * selection is reported to an optional ItemSelectionListener with the list, the index and the
 * chosen element.
 */
package com.lorbetia.xml.ui.list;

import com.lorbetia.ui.list.ItemSelectionListener;
import com.lorbetia.xml.XMLBoss;
import com.lorbetia.xml.ui.DefaultNodeAnalyzer;

import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.xml.parser.v2.XMLDocument;

public class XMLList extends JList {
	
	private ItemSelectionListener _callback;
	
	public static XMLList buildList(XMLDocument xDoc, ItemSelectionListener callback) {
		XMLListModel lModel = new XMLListModel(XMLBoss.DocRoot(xDoc), new DefaultNodeAnalyzer());
		return new XMLList(lModel, new XMLListRenderer(), callback);
	}
	
	public XMLList(XMLListModel lModel, XMLListRenderer renderer, ItemSelectionListener callback) {
		super(lModel);
		_callback = callback;
		
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent evt) {
				// Skips events fired while the selection is still changing, so the callback fires
				// once for each settled change.
				if (!evt.getValueIsAdjusting()) {
					// The index is -1 when the selection is cleared; no callback is made then.
					if (XMLList.this.getSelectedIndex() >= 0) {
						Object data = XMLList.this.getModel().getElementAt(XMLList.this.getSelectedIndex());
						if (_callback != null) {
							_callback.itemSelected(evt.getSource(), XMLList.this.getSelectedIndex(), data);
						}
					}
				}
			}
		});
		setCellRenderer(renderer);
	}

}
