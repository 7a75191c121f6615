/*
 * Builds a Swing popup menu from an XML document using the same menu and item elements as
 * XMLMenuBar, and turns clicks into numeric commands for registered MenuListeners. The constructor
 * hands the root's children to ProcessItems, which creates nested menus and items and wires each
 * item to actionPerformed. actionPerformed parses the item's command, and fireEvent passes it to a
 * snapshot of the listener list. Unlike the menu bar it keeps no name lookups or window list, so
 * all its state is per instance.
 */
package com.lorbetia.xml.ui.menu;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLPopupMenu extends JPopupMenu implements ActionListener {

    /**
     * Created on the first add or remove; being transient, it is null after deserialization, which
     * fireEvent treats as empty.
     */
    private transient Vector<MenuListener> listeners;
    
    public XMLPopupMenu(XMLDocument xDoc){
        //Get the root of the document
        NodeList menus = xDoc.getDocumentElement().getChildNodes();
        // Only the root's children are read; the root element's own name is not checked.
        ProcessItems(this,menus);
    }

    public void actionPerformed(ActionEvent evt){
        //  Here, we will convert the action command provided by the menu item
        //  to a number that we can fire within an event to the parent form, along
        //  with the menu item that was serving the incoming command.
        try{
            // Every item needs a numeric command; anything else is only logged.
            int cmd = Integer.parseInt(evt.getActionCommand());
            // Exceptions thrown by a listener are also caught below, so later listeners in that
            // round are skipped.
            fireEvent((JMenuItem)evt.getSource(), cmd);
        }catch(Exception ex){
            System.out.println("Error in popup-menu action command handler: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    private void fireEvent( JMenuItem menuItem, int cmd ) {
        MenuEvent event = new MenuEvent( menuItem, cmd );
        if( listeners == null || listeners.isEmpty() ) {
            return;
        }
        Vector<MenuListener> targets;
        synchronized( this ) {
            // Copied under the lock used by add and remove, so listeners may register or
            // unregister during dispatch without changing this round; calls run in registration
            // order.
            targets = (Vector<MenuListener>) listeners.clone();
        }

        Enumeration<MenuListener> e = targets.elements();
        while( e.hasMoreElements() ) {
            MenuListener l = e.nextElement();
            l.onMenuCommand( event );
        }
    }
    
    /**
     * A Vector keeps duplicates, so a listener added twice is notified twice.
     */
    public synchronized void addMenuListener( MenuListener l ) {
        if( listeners == null ) {
            listeners = new Vector<MenuListener>();
        }
        listeners.addElement( l );
    }
    
    public synchronized void removeMenuListener( MenuListener l ) {
        if( listeners == null ) {
            listeners = new Vector<MenuListener>();
        }
        // removeElement drops only the first occurrence; creating the list first makes removal
        // before any add a no-op.
        listeners.removeElement( l );
    }

    /**
     * Builds the popup's menus and items recursively, as XMLMenuBar does; an empty title or "-"
     * makes a separator.
     */
    private void ProcessItems(Component parent,NodeList items){

        for (int i = 0; i < items.getLength(); i++){

            Node nTemp = items.item(i);
            // Non-element nodes are skipped, and elements other than menu or item are ignored
            // along with their children.
            if (nTemp.getNodeType()== Node.ELEMENT_NODE){
                Element eTemp=(Element)nTemp;
                if (eTemp.getNodeName().equalsIgnoreCase("menu")){
                    JMenu mTemp = new JMenu();
                    mTemp.setText(eTemp.getAttribute("title"));
                    // A parent that is neither the popup nor a menu leaves the new menu
                    // unattached.
                    if (parent instanceof JPopupMenu){
                        ((JPopupMenu)parent).add(mTemp);
                    }else{
                        if (parent instanceof JMenu){
                            ((JMenu)parent).add(mTemp);
                        }
                    }
                    // Recursion nests submenus to any depth; no names are recorded, so nothing
                    // here can be found later by name.
                    ProcessItems(mTemp,eTemp.getChildNodes());
                }else{
                    if (eTemp.getNodeName().equalsIgnoreCase("item")){
                        JMenuItem iTemp = new JMenuItem();
                        String itemTitle = eTemp.getAttribute("title");
                        iTemp.setText(itemTitle);

                        String accel=eTemp.getAttribute("key");
                        if (accel.length()>0){
                            // The first key character becomes a Ctrl accelerator, so for example
                            // "S" gives Ctrl+S.
                            iTemp.setAccelerator(KeyStroke.getKeyStroke((int)accel.charAt(0),java.awt.Event.CTRL_MASK));
                        }
                        iTemp.setActionCommand(eTemp.getAttribute("command"));
                        iTemp.addActionListener(this);

                        if (eTemp.getAttribute("disabled").equalsIgnoreCase("yes")){
                            iTemp.setEnabled(false);
                        }

                        // Unlike the menu bar, items placed directly in the popup also become
                        // separators when the title is empty or "-".
                        if (parent instanceof JPopupMenu){
                            if ((itemTitle.length()==0) || (itemTitle.equalsIgnoreCase("-"))){
                                ((JPopupMenu)parent).addSeparator();
                            }else{
                                ((JPopupMenu)parent).add(iTemp);
                            }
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

}
