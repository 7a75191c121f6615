package com.lorbetia.xml.ui.tree;

import java.util.EventListener;

//------------------------------------------------------
//			TreeClickListener
//		
// Listener for a tree who click event. The event will 
// be sent for both single click and double click. it is
// up to the user of this event to decide how to process 
// the event type (i.e, single vs. double)
//

public interface TreeClickListener extends EventListener
{
	/**
	 * Called on the thread that fires the event, once per press with a click count of one or two.
	 */
	public void onNodeClicked(TreeClickEvent event);
}
