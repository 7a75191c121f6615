/*
 * Builds a Swing menu bar from an XML document and turns menu clicks into numeric commands for
 * registered MenuListeners. The constructor walks the children of the document root through
 * ProcessItems, which creates menus and items recursively and records them by their name attribute
 * in static lookup maps shared by every instance. actionPerformed parses each item's action
 * command as an integer and passes it to fireEvent, which notifies a snapshot of the listeners.
 * Open windows are tracked in a static window-to-item map and listed under the menu named
 * "windows"; clicking one fires cmdBringWindowToFront, and WindowFromMenuItem maps that item back
 * to its window.
 */
package com.lorbetia.xml.ui.menu;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLMenuBar extends javax.swing.JMenuBar implements ActionListener {

    /**
     * Command number fired for any item whose action command is "window"; an XML item with command
     * 999 fires the same number.
     */
    public static final int cmdBringWindowToFront = 999;
    /**
     * Created on the first add or remove; being transient, it is null after deserialization, which
     * fireEvent treats as no listeners.
     */
    private transient Vector<MenuListener> listeners;  
    
    /**
     * Static, so names from every constructed bar share one map, and a repeated name keeps only
     * the last menu registered.
     */
    private static HashMap<String, JMenu> menuLookup = new HashMap<String, JMenu>();
    private static HashMap<String, JMenuItem> menuItemLookup = new HashMap<String, JMenuItem>();  
    /**
     * Set by the most recent constructor; AddToWindowMenu needs it to be non-null.
     */
    private static XMLMenuBar appMenuBar = null;
    /**
     * Keys are window objects and values the menu item listed for each; WindowFromMenuItem
     * searches it by item.
     */
    private static HashMap<Object, JMenuItem> wMappings = new HashMap<Object, JMenuItem>();
    
    public static void AddToWindowMenu(Object window, String title){
        // Delegates to the newest bar so callers need no reference to it; calling this before any
        // bar is constructed throws NullPointerException.
        appMenuBar.addWindow(window, title);
    }
    
    public static Object WindowFromMenuItem(JMenuItem src){
        Object result = null;
        // Linear scan comparing items by reference; returns null when src was never added or has
        // already been removed.
        Set<Map.Entry<Object, JMenuItem>> wList =wMappings.entrySet();
        Iterator<Map.Entry<Object, JMenuItem>> iTemp = wList.iterator();
        while(iTemp.hasNext()){
            Map.Entry<Object, JMenuItem> eTemp = iTemp.next();
            if (eTemp.getValue() == src){
                result = eTemp.getKey();
                break;
            }
        }
        return result;
    }
    
    public void closeAllWindows(){  

        Object w = null;
        // Each window is dropped from wMappings once it has been asked to close, so the loop ends
        // whether or not the window removes itself.
        while(wMappings.keySet().iterator().hasNext()){
            w = wMappings.keySet().iterator().next();
            // Only internal frames are asked to close; a veto or any other exception is ignored,
            // and the window is still dropped from the menu below.
            if (JInternalFrame.class.isInstance(w)){
                try {
                    ((JInternalFrame)w).setClosed(true);
                }catch(Exception e1){
                    
                }
            }
            RemoveFromWindowMenu(w);
        }
    }
    
    public void addWindow(Object window, String title){
        JMenuItem jTemp = new JMenuItem();
        jTemp.setText(title);
        jTemp.addActionListener(this);
        // The fixed command "window" sends clicks to cmdBringWindowToFront instead of through
        // Integer.parseInt.
        jTemp.setActionCommand("window");
        
        JMenu windowMenu = getMenuByName("windows");
        // Without a "windows" menu the item is not shown, but the mapping below is still stored.
        if (windowMenu!=null){
            windowMenu.add(jTemp);
        }
        
        // Keyed by window, so adding the same window again replaces its mapping with the new item.
        wMappings.put(window, jTemp);
    }
    
    public static void RemoveFromWindowMenu(Object window){
        // The mapping is removed whether or not a "windows" menu exists.
        JMenuItem mItem = wMappings.remove(window);
        
        if (mItem!=null){
            JMenu windowMenu = getMenuByName("windows");
            if (windowMenu!=null){
                windowMenu.remove(mItem);
            }
        }
        
    }

    /**
     * Looks up a menu by its name attribute.
     * @return The menu, or null if none has that name.
     */
    public static javax.swing.JMenu getMenuByName(String name) {
        return menuLookup.get(name);
    }

    /**
     * Looks up a menu item by its name attribute.
     * @return The menu item, or null if none has that name.
     */
    public static javax.swing.JMenuItem getMenuItemByName(String name) {
        return menuItemLookup.get(name);
    }
    
    /**
     * A Vector keeps registration order and duplicates, so listeners are called in the order added
     * and one added twice is called twice.
     */
    public synchronized void addMenuBarListener( MenuListener l ) {
        if( listeners == null ) {
            listeners = new Vector<MenuListener>();
        }
        listeners.addElement( l );
    }
    
    public synchronized void removeMenuBarListener( MenuListener l ) {
        // Creating the list here makes removal before any add a no-op; removeElement drops only
        // the first occurrence.
        if( listeners == null ) {
            listeners = new Vector<MenuListener>();
        }
        listeners.removeElement( l );
    }
    
    private void fireEvent( JMenuItem menuItem, int cmd ) {
        // The int command is widened to the event's long command.
        MenuEvent event = new MenuEvent( menuItem, cmd );
        if( listeners == null || listeners.isEmpty() ) {
            return;
        }
        Vector<MenuListener> targets;
        synchronized( this ) {
            // Copying under the same lock as add and remove lets listeners register or unregister
            // during dispatch without changing the current round.
            targets = (Vector<MenuListener>) listeners.clone();
        }
        
        Enumeration<MenuListener> e = targets.elements();
        while( e.hasMoreElements() ) {
            MenuListener l = e.nextElement();
            l.onMenuCommand( event );
        }
    }
    
    public void actionPerformed(ActionEvent evt) {
        //  Here, we will convert the action command provided by the menu item
        //  to a number that we can fire within an event to the parent form, along
        //  with the menu item that was serving the incoming command.
        try{
            // Compared ignoring case, so "Window" also counts; any other command must parse as an
            // int, or the NumberFormatException is caught below and only logged.
            if (evt.getActionCommand().equalsIgnoreCase("window")){
                fireEvent((JMenuItem)evt.getSource(), cmdBringWindowToFront);
            }else{
                // For example an item with command="12" fires 12 to every listener.
                int cmd = Integer.parseInt(evt.getActionCommand());
                fireEvent((JMenuItem)evt.getSource(), cmd);
            }
        }catch(Exception ex){
            // Exceptions thrown by a listener also end up here, so the remaining listeners of that
            // round are skipped.
            System.out.println("Error in menu bar action command handler: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    public void ProcessItems(Component parent,NodeList items){

        // Non-element nodes such as whitespace text are skipped, and elements other than menu or
        // item are ignored along with their children.
        for (int i = 0; i < items.getLength(); i++){
            Node nTemp = items.item(i);
            if (nTemp.getNodeType()== Node.ELEMENT_NODE){
                Element eTemp=(Element)nTemp;
                if (eTemp.getNodeName().equalsIgnoreCase("menu")){
                    JMenu mTemp = new JMenu();
                    mTemp.setText(eTemp.getAttribute("title"));
                    // A parent that is neither a bar nor a menu leaves the new menu unattached,
                    // though it is still registered and filled.
                    if (parent instanceof JMenuBar){
                        ((JMenuBar)parent).add(mTemp);
                    }else{
                        if (parent instanceof JMenu){
                            ((JMenu)parent).add(mTemp);
                        }
                    }
                    menuLookup.put(eTemp.getAttribute("name"),mTemp);
                    // Recursion lets menus nest to any depth, with each child element added under
                    // mTemp.
                    ProcessItems(mTemp,eTemp.getChildNodes());
                }else{
                    if (eTemp.getNodeName().equalsIgnoreCase("item")){
                        JMenuItem iTemp = new JMenuItem();
                        String itemTitle = eTemp.getAttribute("title");
                        iTemp.setText(itemTitle);

                        String accel=eTemp.getAttribute("key");
                        // Only the first character is used, as a virtual key code with Ctrl; for
                        // example key "S" gives Ctrl+S, since VK_ codes equal the character values
                        // of uppercase letters and digits.
                        if (accel.length()>0){
                            iTemp.setAccelerator(KeyStroke.getKeyStroke((int)accel.charAt(0),java.awt.Event.CTRL_MASK));
                        }
                        iTemp.setActionCommand(eTemp.getAttribute("command"));
                        iTemp.addActionListener(this);

                        if (eTemp.getAttribute("disabled").equalsIgnoreCase("yes")){
                            iTemp.setEnabled(false);
                        }

                        // Registered before the separator check, so an item shown as a separator
                        // is still returned by getMenuItemByName.
                        menuItemLookup.put(eTemp.getAttribute("name"),iTemp);

                        // Directly on the bar the item is always added, even with an empty or "-"
                        // title; only inside a menu does such a title become a separator.
                        if (parent instanceof JMenuBar){
                            ((JMenuBar)parent).add(iTemp);
                        }else{
                            if (parent instanceof JMenu){
                                if ((itemTitle.length()==0) || (itemTitle.equalsIgnoreCase("-"))){
                                    ((JMenu)parent).addSeparator();
                                }else{
                                    ((JMenu)parent).add(iTemp);
                                }
                            }
                        }

                    }
                }
            }
        }
    }
    
        /**
         * A disabled item is written with disabled="yes", the value ProcessItems disables on.
         */
        public static String ItemXML(String name,String title,String key,boolean disabled,int command){
        // Produces a self-closing item element that ProcessItems reads back; only the first
        // character of key is used there.
        return "<item "
                + (disabled ? " disabled=\"yes\"" : "")
                + " name=\"" + name + "\""
                + " title=\"" + title + "\""
                + " key=\"" + key + "\""
                + " command=\"" + command + "\""
                + " />";
    }
    
    public static String MenuXML(String name,String title){
        // Returns only the opening tag; the caller must append the items and a closing menu tag.
        return "<menu name=\"" + name + "\" title=\"" + title + "\">";
    }
    
    /**
     * Becoming the static appMenuBar means window items go to the newest bar, while the static
     * lookups keep entries from earlier bars.
     */
    public XMLMenuBar(XMLDocument xDoc){
        //Get the root of the document
        appMenuBar = this;
        // Only the root's children are read; the root element's own name is not checked.
        NodeList menus = xDoc.getDocumentElement().getChildNodes();
        ProcessItems(this,menus);
    }
    
    
}
