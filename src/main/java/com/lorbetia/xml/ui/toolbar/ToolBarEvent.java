/*
 * Carries the clicked toolbar component as the event source and its int command to ToolBarListener
 * implementations.
 */
package com.lorbetia.xml.ui.toolbar;

import javax.swing.JComponent;

public class ToolBarEvent extends java.util.EventObject {
    
    public int cmd;
    
    public int getCommand(){
        return cmd;
    }
    
    /** Creates a new instance of ToolBarEvent */
    public ToolBarEvent(JComponent ctl, int cmd) {
        super(ctl);
        this.cmd = cmd;
    }
    
}
