/*
 * Tests menu bars, popup menus and tool bars built from XML layouts, and how their commands reach
 * listeners. XMLMenuBar's name lookups and its window menu are static and shared by every bar in
 * the JVM, so a later bar replaces names registered by an earlier one. Each test method gets a
 * fresh commands list and listener, since JUnit creates a new instance per test. The titles helper
 * reads menus back as text so whole structures can be compared at once.
 */
package com.lorbetia.xml.ui;

import static org.junit.Assert.*;

import com.lorbetia.xml.XMLBoss;
import com.lorbetia.xml.ui.menu.MenuEvent;
import com.lorbetia.xml.ui.menu.MenuListener;
import com.lorbetia.xml.ui.menu.XMLMenuBar;
import com.lorbetia.xml.ui.menu.XMLPopupMenu;
import com.lorbetia.xml.ui.toolbar.ToolBarEvent;
import com.lorbetia.xml.ui.toolbar.ToolBarListener;
import com.lorbetia.xml.ui.toolbar.XMLToolBar;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import org.junit.Test;

public class MenuToolBarTest {
	/**
	 * The layout covers a separator (title "-"), a nested menu, a disabled item and a command "x"
	 * that is not a number.
	 */
	static final String LAYOUT = "<menubar><menu name=\"file\" title=\"File\">"
			+ "<item name=\"open\" title=\"Open\" key=\"O\" command=\"1\"/><item name=\"sep\" title=\"-\" command=\"0\"/>"
			+ "<menu name=\"recent\" title=\"Recent\"><item name=\"last\" title=\"Last\" command=\"2\"/></menu>"
			+ "<item name=\"print\" title=\"Print\" disabled=\"yes\" command=\"3\"/><item name=\"odd\" title=\"Odd\" command=\"x\"/>"
			+ "</menu></menubar>";

	final List<Long> commands = new ArrayList<Long>();
	final MenuListener listener = new MenuListener() {
		public void onMenuCommand(MenuEvent event) {
			commands.add(event.getCommand());
		}
	};

	@Test
	public void menuBarBuildsMenusAndSendsCommands() {
		XMLMenuBar bar = new XMLMenuBar(XMLBoss.XMLFromString(LAYOUT));
		bar.addMenuBarListener(listener);
		JMenu file = XMLMenuBar.getMenuByName("file");
		assertSame(file, bar.getMenu(0));
		// A separator reads as null, because JMenu.getItem returns null for anything that is not a
		// JMenuItem; the nested menu appears as its own item.
		assertEquals("[Open, null, Recent, Print, Odd]", titles(file));
		assertSame(XMLMenuBar.getMenuByName("recent"), file.getItem(2));
		assertSame(XMLMenuBar.getMenuItemByName("last"), XMLMenuBar.getMenuByName("recent").getItem(0));
		JMenuItem open = XMLMenuBar.getMenuItemByName("open");
		// The key "O" becomes Ctrl+O.
		assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK), open.getAccelerator());
		assertFalse(XMLMenuBar.getMenuItemByName("print").isEnabled());
		open.doClick();
		XMLMenuBar.getMenuItemByName("last").doClick();
		XMLMenuBar.getMenuItemByName("odd").doClick();
		// Only 1 and 2 arrive: clicking the item whose command is "x" sends nothing.
		assertEquals("[1, 2]", commands.toString());

		// MenuXML leaves the menu element open, so the text closes it with "</menu>"; passing true
		// to ItemXML gives a disabled item, as the asserts show.
		String written = "<menubar>" + XMLMenuBar.MenuXML("edit", "Edit") + XMLMenuBar.ItemXML("cut", "Cut", "X", true, 7)
				+ XMLMenuBar.ItemXML("copy", "Copy", "", false, 8) + "</menu></menubar>";
		// The bar is not kept; building it is enough to register "edit", "cut" and "copy" in the
		// shared lookups.
		new XMLMenuBar(XMLBoss.XMLFromString(written));
		assertEquals("[Cut, Copy]", titles(XMLMenuBar.getMenuByName("edit")));
		assertFalse(XMLMenuBar.getMenuItemByName("cut").isEnabled());
		assertTrue(XMLMenuBar.getMenuItemByName("copy").isEnabled());
		// The numeric command is stored as the item's action command text.
		assertEquals("7", XMLMenuBar.getMenuItemByName("cut").getActionCommand());
	}

	/**
	 * The timeout fails the test if closing windows blocks.
	 */
	@Test(timeout = 10000)
	public void windowsMenuTracksAndClosesWindows() throws Exception {
		// Without a "windows" menu first: the lookups are shared by every bar.
		XMLMenuBar plain = new XMLMenuBar(XMLBoss.XMLFromString("<menubar><menu name=\"view\" title=\"View\"/></menubar>"));
		// Any object can stand as a window; closeAllWindows must return even with a String listed
		// and no windows menu.
		XMLMenuBar.AddToWindowMenu("a window that never closes", "Stuck");
		plain.closeAllWindows();

		XMLMenuBar bar = new XMLMenuBar(XMLBoss.XMLFromString("<menubar><menu name=\"windows\" title=\"Windows\"/></menubar>"));
		bar.addMenuBarListener(listener);
		JMenu windows = XMLMenuBar.getMenuByName("windows");
		JInternalFrame frame = new JInternalFrame("Doc", true, true);
		// Both a JInternalFrame and a String are accepted as windows.
		XMLMenuBar.AddToWindowMenu(frame, "Doc");
		XMLMenuBar.AddToWindowMenu("other", "Other");
		assertEquals("[Doc, Other]", titles(windows));
		windows.getItem(0).doClick();
		// Choosing a window entry sends cmdBringWindowToFront to the bar's listeners.
		assertEquals("[" + XMLMenuBar.cmdBringWindowToFront + "]", commands.toString());
		// The menu item maps back to the window object it was added for.
		assertSame(frame, XMLMenuBar.WindowFromMenuItem(windows.getItem(0)));
		XMLMenuBar.RemoveFromWindowMenu("other");
		assertEquals("[Doc]", titles(windows));
		bar.closeAllWindows();
		assertTrue(frame.isClosed());
		// Closing all windows closes the internal frame and empties the menu.
		assertEquals(0, windows.getItemCount());
	}

	@Test
	public void popupMenuNestsMenusAndSeparators() {
		// The same layout, built as a popup: the file menu becomes the popup's first component.
		XMLPopupMenu popup = new XMLPopupMenu(XMLBoss.XMLFromString(LAYOUT));
		popup.addMenuListener(listener);
		JMenu file = (JMenu) popup.getComponent(0);
		assertEquals("[Open, null, Recent, Print, Odd]", titles(file));
		// In the menu's own popup the separator is a real JPopupMenu.Separator.
		assertTrue(file.getPopupMenu().getComponent(1) instanceof JPopupMenu.Separator);
		JMenu recent = (JMenu) file.getItem(2);
		recent.getItem(0).doClick();
		file.getItem(4).doClick();
		// Item 4 is "Odd", whose non-numeric command sends nothing, so only 2 arrives.
		assertEquals("[2]", commands.toString());
		assertFalse(file.getItem(3).isEnabled());
	}

	@Test
	public void toolBarBuildsGroupsAndSendsCommands() throws Exception {
		// A 12 by 10 PNG in a temporary directory lets the test check that icons load from the
		// directory passed in.
		File icons = Files.createTempDirectory("icons").toFile();
		File icon = new File(icons, "open.png");
		ImageIO.write(new BufferedImage(12, 10, BufferedImage.TYPE_INT_ARGB), "png", icon);
		icon.deleteOnExit();
		icons.deleteOnExit();
		// Two groups give components open, save, a separator, then cut.
		String layout = "<toolbar><group><tool command=\"1\" title=\"Open\" icon=\"open.png\"/><tool command=\"2\" title=\"Save\"/></group>"
				+ "<group><tool command=\"3\" title=\"Cut\" disabled=\"true\"/></group></toolbar>";
		XMLToolBar bar = new XMLToolBar(icons.getPath(), SwingConstants.HORIZONTAL, XMLBoss.XMLFromString(layout));
		final List<Integer> sent = new ArrayList<Integer>();
		bar.addToolBarListener(new ToolBarListener() {
			public void onToolBarCommand(ToolBarEvent event) {
				sent.add(event.getCommand());
			}
		});
		JButton open = bar.getToolByName("Open"), save = bar.getToolByCommand(2), cut = bar.getToolByCommand(3);
		assertSame(open, bar.getComponent(0));
		assertTrue(bar.getComponent(2) instanceof JToolBar.Separator);
		assertSame(cut, bar.getComponent(3));
		assertEquals(12, open.getIcon().getIconWidth());

		Color normal = open.getBackground();
		open.doClick();
		// A clicked tool turns yellow.
		assertEquals(Color.yellow, open.getBackground());
		bar.SimulateToolClick(2);
		assertEquals(Color.yellow, save.getBackground());
		// SimulateToolClick moves the highlight to command 2 and gives the open tool back its
		// earlier background.
		assertEquals(normal, open.getBackground());

		assertFalse(cut.isEnabled());
		bar.EnableTool(3, true);
		assertTrue(cut.isEnabled());
		bar.SimulateToolClick(99);
		// An unknown command (99) changes nothing; the simulated click did send 2.
		assertEquals("[1, 2]", sent.toString());
	}

	/**
	 * Lists each item's text, with null for separators.
	 */
	static String titles(JMenu menu) {
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < menu.getItemCount(); i++) {
			result.add(menu.getItem(i) == null ? null : menu.getItem(i).getText());
		}
		return result.toString();
	}
}
