/*
 * Strategy that decides an element's display title and whether it counts as a folder.
 */
package com.lorbetia.xml.ui;

import org.w3c.dom.Element;

public abstract class XMLNodeAnalyzer {
	public abstract boolean isFolderNode(Element e);
	public abstract String getNodeTitle(Element e);
	
}
