package com.lorbetia.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSSerializer;

/**
 * Writes a node's markup as text through its document's own LSSerializer.
 */
public class DOMWriter {
	/**
	 * @return the node's markup, without an XML declaration, indented when asked.
	 */
	public static String print(Node node, boolean indent) {
		// getOwnerDocument is null for a Document node, so a Document is used directly.
		Document doc = (node.getNodeType() == Node.DOCUMENT_NODE) ? (Document) node : node.getOwnerDocument();
		LSSerializer writer = ((DOMImplementationLS) doc.getImplementation()).createLSSerializer();
		// By default an LSSerializer writes an XML declaration, and this turns it off.
		writer.getDomConfig().setParameter("xml-declaration", Boolean.FALSE);
		writer.getDomConfig().setParameter("format-pretty-print", Boolean.valueOf(indent));
		return writer.writeToString(node);
	}
}
