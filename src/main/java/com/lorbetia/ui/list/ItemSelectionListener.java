package com.lorbetia.ui.list;

/**
 * Told which item of a list was selected: the list, the index and the item there.
 */
public interface ItemSelectionListener {
	/**
	 * Called once for each selection, with the list itself as source.
	 */
	void itemSelected(Object source, int index, Object item);
}
