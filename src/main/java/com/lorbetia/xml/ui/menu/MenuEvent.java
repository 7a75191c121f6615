/*
 * Carries the clicked menu item as the event source together with its numeric command.
 */
package com.lorbetia.xml.ui.menu;

public class MenuEvent extends java.util.EventObject {
    
    public long cmd;
    
    public long getCommand(){
        return cmd;
    }
   
    /** Creates a new instance of MenuEvent */
    public MenuEvent(javax.swing.JMenuItem menuItem, long cmd) {
        super(menuItem);
        this.cmd = cmd;
    }
    
}
