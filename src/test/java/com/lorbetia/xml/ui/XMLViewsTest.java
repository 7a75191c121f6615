/*
 * Tests the Swing views over a small library document: DefaultNodeAnalyzer's title and folder
 * rules, XMLTreeModel's mapping of child elements, XMLJTree's click events and renderer, and the
 * list and combo box built from a document. root() parses the text again on each call, so elements
 * from separate calls belong to separate documents.
 */
package com.lorbetia.xml.ui;

import static org.junit.Assert.*;

import com.lorbetia.ui.list.ItemSelectionListener;
import com.lorbetia.xml.XMLBoss;
import com.lorbetia.xml.ui.combobox.XMLComboBox;
import com.lorbetia.xml.ui.list.XMLList;
import com.lorbetia.xml.ui.tree.TreeClickEvent;
import com.lorbetia.xml.ui.tree.TreeClickListener;
import com.lorbetia.xml.ui.tree.XMLJTree;
import com.lorbetia.xml.ui.tree.XMLTreeModel;
import com.lorbetia.xml.ui.tree.XMLTreeRenderer;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import oracle.xml.parser.v2.XMLDocument;

import org.junit.Test;
import org.w3c.dom.Element;

public class XMLViewsTest {
	/**
	 * One of each title source: the first shelf has a title, one book a name and one only text,
	 * the second shelf a name, and misc nothing.
	 */
	static final String DOC = "<library><shelf title=\"Fiction\"><book name=\"Emma\"/><book>Dracula</book></shelf>"
			+ "<shelf name=\"Poetry\"/><misc/></library>";

	static Element root() {
		return XMLBoss.DocRoot(XMLBoss.XMLFromString(DOC));
	}

	@Test
	public void analyzerTitlesByTitleNameTextThenTag() {
		DefaultNodeAnalyzer na = new DefaultNodeAnalyzer();
		Element shelf = XMLBoss.ChildNodes(root()).get(0);
		List<String> titles = new ArrayList<String>();
		for (Element e : XMLBoss.ChildNodes(shelf)) {
			titles.add(na.getNodeTitle(e));
		}
		// Title comes from the title attribute, else name, else text, else the tag; the x element
		// shows title beating name.
		assertEquals("[Emma, Dracula]", titles.toString());
		assertEquals("Fiction", na.getNodeTitle(shelf));
		Element both = XMLBoss.DocRoot(XMLBoss.XMLFromString("<x title=\"T\" name=\"N\">text</x>"));
		assertEquals("T", na.getNodeTitle(both));
		assertEquals("misc", na.getNodeTitle(XMLBoss.ChildNodes(root()).get(2)));
		assertTrue(na.isFolderNode(shelf));
		// An element with only text is not a folder; a shelf with child elements is.
		assertFalse(na.isFolderNode(XMLBoss.ChildNodes(shelf).get(1)));
	}

	@Test
	public void treeModelListsChildElementsWithTitlesAndLeaves() {
		Element root = root();
		XMLTreeModel model = new XMLTreeModel(root, new DefaultNodeAnalyzer());
		assertSame(root, model.getRoot());
		assertEquals(3, model.getChildCount(root));
		Element shelf = (Element) model.getChild(root, 0);
		assertEquals("Fiction", model.getNodeTitle(shelf));
		assertFalse(model.isLeaf(shelf));
		assertTrue(model.isLeaf(model.getChild(shelf, 1)));
		// The index of a child is found by matching that same element object.
		assertEquals(1, model.getIndexOfChild(root, model.getChild(root, 1)));
		// With no analyzer the title is the tag name.
		assertEquals("library", new XMLTreeModel(root, null).getNodeTitle(root));
	}

	@Test
	public void treeReportsSingleAndDoubleClicksOnARow() {
		XMLJTree tree = new XMLJTree(new XMLTreeModel(root(), new DefaultNodeAnalyzer()), new XMLTreeRenderer());
		// A size is needed before row bounds exist; row 0 is the root, row 1 the first shelf.
		tree.setSize(300, 200);
		final List<String> clicks = new ArrayList<String>();
		tree.addTreeClickListener(new TreeClickListener() {
			public void onNodeClicked(TreeClickEvent event) {
				Element node = (Element) event.getPath().getLastPathComponent();
				clicks.add(event.getEventType() + ":" + node.getTagName());
			}
		});
		Rectangle row = tree.getRowBounds(1);
		for (int count = 1; count <= 3; count++) {
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, 0,
					row.x + 5, row.y + row.height / 2, count, false));
		}
		assertEquals("[1:shelf, 2:shelf]", clicks.toString());
		// Pressing also selects the row.
		assertEquals(1, tree.getSelectionRows()[0]);
		JLabel cell = (JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree, tree.getPathForRow(1).getLastPathComponent(),
				false, false, false, 1, false);
		assertEquals("Fiction", cell.getText());
		// The renderer shows the analyzer's title and sets an icon.
		assertNotNull(cell.getIcon());
	}

	@Test
	public void listCallsItsSelectionListener() {
		XMLDocument doc = XMLBoss.XMLFromString(DOC);
		final List<Object> calls = new ArrayList<Object>();
		XMLList list = XMLList.buildList(doc, new ItemSelectionListener() {
			public void itemSelected(Object source, int index, Object item) {
				calls.add(source);
				calls.add(index);
				calls.add(((Element) item).getAttribute("name"));
			}
		});
		// Two items are expected: the books under the root's first child element, not the root's
		// own three children.
		assertEquals(2, list.getModel().getSize());
		list.setSelectedIndex(0);
		// Selecting calls the listener at once, with list, index and item.
		assertEquals(3, calls.size());
		assertSame(list, calls.get(0));
		assertEquals(0, calls.get(1));
		assertEquals("Emma", calls.get(2));
	}

	@Test
	public void listOfARootWithNoChildIsEmptyAndLaysOut() {
		// A null listener is accepted; a root with no child gives an empty list that must still
		// lay out.
		XMLList list = XMLList.buildList(XMLBoss.XMLFromString("<library/>"), null);
		assertEquals(0, list.getModel().getSize());
		javax.swing.JScrollPane pane = new javax.swing.JScrollPane(list);
		pane.setSize(pane.getPreferredSize());
		pane.validate();
		assertNotNull(list.getPreferredSize());
	}

	@Test
	public void comboBoxListsTheRootsChildren() {
		XMLComboBox combo = XMLComboBox.buildComboBox(XMLBoss.XMLFromString(DOC));
		assertEquals(3, combo.getItemCount());
		// The combo box starts with no selection.
		assertNull(combo.getSelectedItem());
		Element poetry = (Element) combo.getItemAt(1);
		combo.setSelectedItem(poetry);
		assertSame(poetry, combo.getSelectedItem());
		JLabel cell = (JLabel) combo.getRenderer().getListCellRendererComponent(new javax.swing.JList(combo.getModel()), poetry, 1, false, false);
		// The renderer shows the analyzer title, here from the name attribute.
		assertEquals("Poetry", cell.getText());
	}
}
