package com.lorbetia.xml.ui.tree;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;

//------------------------------------------------------
//			TreeClickEvent 
//
//  An Event used to notify someone that the user has
// clicked a tree item. user can also determine the
// event type (i.e, single or double click) from this
// class
//

public class TreeClickEvent extends TreeSelectionEvent
{
   private int event_type;

   /**
    * Values returned by getEventType; the constructor does not check the type, so any int passes
    * through.
    */
   public static final int   SINGLE_CLICK = 1,
							 DOUBLE_CLICK = 2;
							 
   public int getEventType()
   {
	   return this.event_type;
   }
		
   public  TreeClickEvent(Object source, TreePath path, int event_type)
   {
	 // The path is reported as newly added; the old and new lead selection paths are left null.
	 super(source, path, true, null, null);
	 this.event_type = event_type;
   }
}
