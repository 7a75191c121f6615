/*
 * Callback that XMLMenuBar and XMLPopupMenu notify with a MenuEvent for each numeric menu command.
 */
package com.lorbetia.xml.ui.menu;

public interface MenuListener extends java.util.EventListener {
    public void onMenuCommand(MenuEvent event);
}
