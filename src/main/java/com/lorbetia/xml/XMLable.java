/*
 * Contract for objects that write themselves as XML text and rebuild from an element.
 */
package com.lorbetia.xml;

import org.w3c.dom.Element;

public interface XMLable {
	String AsXML ();
	void FromXML(Element e) throws Exception;
}
