/*
 * Callback that XMLToolBar notifies with a ToolBarEvent for each clicked tool.
 */
package com.lorbetia.xml.ui.toolbar;

public interface ToolBarListener extends java.util.EventListener {
    public void onToolBarCommand(ToolBarEvent event);
}
