// Example: the library's Swing views in one window. Every event the views report is printed.
// Run from the project's root after `mvn -B package` (see README.md).

import com.lorbetia.xml.XMLBoss;
import com.lorbetia.xml.ui.DefaultNodeAnalyzer;
import com.lorbetia.xml.ui.combobox.XMLComboBox;
import com.lorbetia.xml.ui.list.XMLList;
import com.lorbetia.xml.ui.menu.XMLMenuBar;
import com.lorbetia.xml.ui.menu.XMLPopupMenu;
import com.lorbetia.xml.ui.toolbar.XMLToolBar;
import com.lorbetia.xml.ui.tree.TreeClickEvent;
import com.lorbetia.xml.ui.tree.XMLJTree;
import com.lorbetia.xml.ui.tree.XMLTreeModel;
import com.lorbetia.xml.ui.tree.XMLTreeRenderer;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * Loads four XML documents on the main thread: the data, from the first argument or
 * examples/data.xml, and three layout files. It then builds the window on the Swing event thread.
 * show wires each library view to print what it reports: the menu bar, the tool bar, the tree's
 * clicks, a popup menu on the tree, the list's selections and a combo box. The tree model and the
 * list callback share one DefaultNodeAnalyzer, so both show the same titles. The list and the
 * combo box are both built from the data document.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		// Parsing happens before invokeLater, so an unreadable file ends main with its exception
		// before any window is created.
		XMLDocument data = XMLBoss.XMLFromFile(args.length > 0 ? args[0] : "examples/data.xml");
		XMLDocument menus = XMLBoss.XMLFromFile("examples/menubar.xml");
		XMLDocument tools = XMLBoss.XMLFromFile("examples/toolbar.xml");
		XMLDocument popup = XMLBoss.XMLFromFile("examples/popup.xml");
		// Swing components are created on the event dispatch thread; the four documents are
		// captured by the lambda.
		SwingUtilities.invokeLater(() -> show(data, menus, tools, popup));
	}

	static void show(XMLDocument data, XMLDocument menus, XMLDocument tools, XMLDocument popupLayout) {
		DefaultNodeAnalyzer analyzer = new DefaultNodeAnalyzer();
		JFrame frame = new JFrame("com.lorbetia.xml example");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		XMLMenuBar menuBar = new XMLMenuBar(menus);
		menuBar.addMenuBarListener(e -> System.out.println("menu command " + e.getCommand()));
		frame.setJMenuBar(menuBar);
		// AddToWindowMenu is static, not tied to menuBar: it lists the frame under its title in
		// the shared window menu.
		XMLMenuBar.AddToWindowMenu(frame, frame.getTitle());

		// Icon attributes in the layout name files inside "examples/icons".
		XMLToolBar toolBar = new XMLToolBar("examples/icons", JToolBar.HORIZONTAL, tools);
		toolBar.addToolBarListener(e -> System.out.println("toolbar command " + e.getCommand()));

		XMLTreeModel model = new XMLTreeModel(XMLBoss.DocRoot(data), analyzer);
		XMLJTree tree = new XMLJTree(model, new XMLTreeRenderer());
		// The cast holds because every node of XMLTreeModel is an Element, from its root down
		// through child elements.
		tree.addTreeClickListener(e -> System.out.println(
				(e.getEventType() == TreeClickEvent.DOUBLE_CLICK ? "double" : "single") + " click on "
				+ model.getNodeTitle((Element) e.getPath().getLastPathComponent())));

		XMLPopupMenu popup = new XMLPopupMenu(popupLayout);
		popup.addMenuListener(e -> System.out.println("popup command " + e.getCommand()));
		tree.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Platforms differ on whether press or release is the popup trigger, so both
				// events go through the same isPopupTrigger check.
				mouseReleased(e);
			}

			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()) {
					popup.show(tree, e.getX(), e.getY());
				}
			}
		});

		// The list callback titles its item with the analyzer directly, so list and tree agree on
		// names.
		XMLList list = XMLList.buildList(data, (source, index, item) -> System.out.println(
				"list selection " + index + ": " + analyzer.getNodeTitle((Element) item)));
		XMLComboBox combo = XMLComboBox.buildComboBox(data);

		JPanel right = new JPanel(new BorderLayout());
		right.add(combo, BorderLayout.NORTH);
		right.add(new JScrollPane(list), BorderLayout.CENTER);
		frame.add(toolBar, BorderLayout.NORTH);
		// Tree on the left; the combo box above the list on the right.
		frame.add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), right), BorderLayout.CENTER);
		frame.setSize(600, 400);
		frame.setVisible(true);
	}
}
