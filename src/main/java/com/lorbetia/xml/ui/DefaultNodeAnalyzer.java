package com.lorbetia.xml.ui;

import com.lorbetia.xml.XMLBoss;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 * The default node analyzer uses no magic to analyze an xml node for title and structural info.
 * Title:	first look for attribute 'title', second look for attribute 'name', third look for text
 * content, and fourth take the tag name
 * 
 * Structural info:	if the node contains any sub-nodes then it is a folder node, otherwise not
 */
public class DefaultNodeAnalyzer extends XMLNodeAnalyzer {
	/**
	 * Any node with sub-nodes is considered a folder.
	 */
	@Override
	public boolean isFolderNode(Element e) {
		Vector<Element> children;
		children = XMLBoss.ChildNodes(e);
		// Only element children count, so a node holding only text is not a folder.
		if (children.size() != 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Default method for title is to use title, name, text content, and tag name in that order
	 */
	@Override
	public String getNodeTitle(Element e) {
		String title;
		title = e.getAttribute("title");
		
		// An absent attribute yields an empty string, so each empty result falls through to the
		// next choice; the tag name is the final choice.
		if (title.length() == 0) {
			title = e.getAttribute("name");
			if (title.length() == 0) {
				title = XMLBoss.TextContent(e);
				if (title.length() == 0) {
					title = e.getTagName();
				}
			}
		}
		return title;
	}
}
