package com.lorbetia.xml.ui.toolbar;

import com.lorbetia.xml.XMLBoss;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class XMLToolBar extends javax.swing.JToolBar {

    private transient Vector<ToolBarListener> listeners;
    
    String _baseIconPath = "";
    private Color hilightColor = Color.yellow;
    
    private JButton lastTool = null;
    private Color lastColor = null;
    
    private HashMap<String, JButton> _toolsByName = new HashMap<String, JButton>();
    private HashMap<Integer, JButton> _toolsByCmd = new HashMap<Integer, JButton>();
    
    /**
     * Setter for property hilightColor.
     * @param newColor New value of property hilightColor.
     */
    public void setHilightColor(Color newColor) {
        hilightColor = newColor;
    }
    
    public void EnableTool(int cmd, boolean isEnabled){
        JButton b = getToolByCommand(cmd);
        if (b!=null){
            b.setEnabled(isEnabled);
        }
    }
    
    /**
     * An int argument is boxed to Integer, which matches the keys stored by the constructor.
     */
    public javax.swing.JButton getToolByCommand(Integer cmd){
        return _toolsByCmd.get(cmd);
    }
    
    public javax.swing.JButton getToolByName(String title){
        return _toolsByName.get(title);
    }
    
    public void SimulateToolClick(int command){
        JButton tool = getToolByCommand(command);
        if (tool!=null){
            tool.doClick();
        }
    }
    
    public synchronized void addToolBarListener(ToolBarListener l) {
        if( listeners == null ) {
            listeners = new Vector<ToolBarListener>();
        }
        listeners.addElement( l );
    }
    
    public synchronized void removeToolBarListener( ToolBarListener l ) {
        if( listeners == null ) {
            listeners = new Vector<ToolBarListener>();
        }
        listeners.removeElement( l );
    }
    
    private void fireEvent( JComponent ctl, int cmd ) {
        ToolBarEvent event = new ToolBarEvent(ctl, cmd );
        if( listeners == null || listeners.isEmpty() ) {
            return;
        }
        Vector<ToolBarListener> targets;
        synchronized( this ) {
            targets = (Vector<ToolBarListener>) listeners.clone();
        }

        Enumeration<ToolBarListener> e = targets.elements();
        while( e.hasMoreElements() ) {
            ToolBarListener l = e.nextElement();
            l.onToolBarCommand( event );
        }
    }

    /**
     * Only one button is highlighted at a time: the previous one gets back the colour saved when
     * it was clicked.
     */
    public void onTool(ActionEvent evt){
        //  Here, we will convert the action command provided by the tool
        //  to a number that we can fire within an event to the parent form, along
        //  with the tool that was serving the incoming command.
        try{
            if (lastTool!=null){
                //  Dehighlight the last tool if there was one
                lastTool.setBackground(lastColor);
            }
            
            //  Highlight the clicked tool 
            lastTool = (JButton)evt.getSource();
            // The colour is saved after the last tool got its own back, so clicking the same button
            // twice still saves its normal colour.
            lastColor = lastTool.getBackground();
            lastTool.setBackground(hilightColor);
            
            //  Get and fire the relevant command. 
            int cmd = Integer.parseInt(evt.getActionCommand());
            fireEvent((JComponent)evt.getSource(), cmd);
        }catch(Exception ex){
            System.out.println("Error in toolbar action command handler: " + ex.getMessage());
            ex.printStackTrace();
        }
    }
    
    public XMLToolBar(String baseIconPath, int orientation, XMLDocument xDoc) {
        super(orientation);

        _baseIconPath=baseIconPath;
        
        // The root's children are groups and each group's children are buttons; separators go only
        // between groups.
        Vector<Element> groups = XMLBoss.ChildNodes(XMLBoss.DocRoot(xDoc));
        Iterator<Element> iTemp = groups.iterator();
        
        while (iTemp.hasNext()){
            Element group = iTemp.next();
            
            Vector<Element> items = XMLBoss.ChildNodes(group);
            Iterator<Element> jTemp = items.iterator();
            
            while (jTemp.hasNext()){
                Element item = jTemp.next();
                
                //  Get the items properties
                //    command,title,icon,disabled
                String cmd = item.getAttribute("command");
                String title = item.getAttribute("title");
                String iconPath = item.getAttribute("icon");
                String disabled = item.getAttribute("disabled");
                
                JButton bTemp = new JButton();    
                
                // The toolbar disables on "true", while the menus disable on "yes".
                if (disabled.equalsIgnoreCase("true")){
                    bTemp.setEnabled(false);
                }
                // Icon paths are joined with "/", which Java takes on every platform; for example
                // base "img" and icon "open.gif" give "img/open.gif".
                bTemp.setIcon(new ImageIcon(baseIconPath + "/" + iconPath));
                
                bTemp.setBorder(BorderFactory.createEtchedBorder());
                bTemp.setFocusable(false);
                bTemp.setToolTipText(title);
               
                bTemp.setActionCommand(cmd);
                
                //  Associate the tool with the key in a lookup for later access
                if (title.length()>0){
                    _toolsByName.put(title,bTemp);
                }
                // A missing or non-numeric command throws NumberFormatException and stops the
                // whole constructor; duplicate commands keep the last button.
                _toolsByCmd.put(Integer.parseInt(cmd),bTemp);
                
                bTemp.setHorizontalTextPosition(SwingConstants.CENTER);
                bTemp.setVerticalTextPosition(SwingConstants.BOTTOM);
                
                bTemp.addActionListener(new ActionListener(){
                    public void actionPerformed(ActionEvent evt){
                        onTool(evt);
                    }
                });  
                
                //  Finally, add the tool to the toolbar.
                add(bTemp);
                
            }
            
            //  Add a separator if there are more groups of tools. 
            if (iTemp.hasNext()){
                addSeparator();
            }
            
        }
    }
    
}
