/*
 * Writes objects out as XML text and builds them back from DOM elements. AsXML writes a root tag
 * named by ObjectTagName, with attributes from getRootTagAttributes (including "class", the
 * runtime class name) and a body from WriteObjectData. BuildThing reads that class attribute,
 * creates the object through its no-arg constructor and calls FromXML. FromXML checks the tag,
 * passes each attribute except class to ProcessRootAttribute, and passes each child element to
 * ProcessXMLNode. Links between objects are written by WriteObjectReference and, while reading,
 * queued in the static _unresolved list shared by every instance. ResolveObjectReferences must run
 * once the targets can be found by IdentManager.locate, and ClearReferences should run between
 * loads.
 */
package com.lorbetia.xml;

import com.lorbetia.util.identifiable.IdentManager;
import com.lorbetia.util.identifiable.Identifiable;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import org.w3c.dom.Element;

public abstract class XMLThing implements Serializable, XMLable {
	
	/**
	 * A null target yields an empty string, so callers can append the result without checking.
	 * Example: a target with UID 7 of class a.B, named "owner", yields <xml_object_reference
	 * name="owner" target="7" class="a.B" />.
	 */
	public static String WriteObjectReference(Identifiable target, String name) {
		StringBuffer sTemp = new StringBuffer();
		if (target != null) {
			sTemp.append("<xml_object_reference name=\""+name+"\" target=\""+target.getUID()+"\" class=\""+target.getClass().getName()+"\" />");
		}
		return sTemp.toString();
	}
	
	public static void QueueObjectReference(XMLObjectReference ref) {
		_unresolved.add(ref);
	}
	/**
	 * Static and shared by every XMLThing; ProcessXMLNode adds to it during FromXML.
	 */
	public static Vector<XMLObjectReference> _unresolved = new Vector<XMLObjectReference>();
	
	public static void ClearReferences() {
		// Call this before a new load, so references from an earlier load are not resolved again.
		_unresolved = new Vector<XMLObjectReference>();
	}
	
	/**
	 * References with a null source are skipped. A target that cannot be located only prints a
	 * message, and the loop goes on. The queue is not emptied here.
	 */
	public static void ResolveObjectReferences() {
		Iterator<XMLObjectReference> iTemp = _unresolved.iterator();
		while (iTemp.hasNext()) {
			XMLObjectReference ref = iTemp.next();
			if (ref.getSource() != null) {
				Identifiable target = IdentManager.locate(ref.getTargetUID());
				if (target == null) {
					System.out.println("Reference to object " + ref.getTargetUID() + " could not be resolved.");
				} else {
					ref.getSource().ObjectReferenceResolved(target, ref.getName());
				}
			}
		}
	}
	
	/**
	 * The class attribute must name a concrete XMLThing subclass with an accessible no-arg
	 * constructor. A missing attribute reads as an empty name, which forName rejects. Every
	 * failure, including the not-an-XMLThing check, is rethrown with the class name added.
	 */
	public static XMLThing BuildThing(Element e) throws Exception {
		XMLThing newThing = null;
		if (e == null) {
			throw new Exception("XMLThing: Root element is NULL");
		}
		String className = e.getAttribute("class");
		try {
			if (className != null) {
				// Passing false defers static initialization until newInstance.
				Class c = Class.forName(className, false, XMLThing.class.getClassLoader());
				if (c != null) {
					if (!XMLThing.class.isAssignableFrom(c)) {
						throw new Exception("class is not an XMLThing");
					}
					newThing = (XMLThing) c.newInstance(); 
					newThing.FromXML(e);
				}
			} 
		} catch (Exception ex) {
			throw new Exception("Can't create object of type " + className + "; " + ex.getMessage());
		}
		return newThing;
	}
	
	/**
	 * Printing the object or concatenating it with a string produces its full XML.
	 */
	public String toString() {return AsXML();}
	public XMLThing () {
		// do nothing for default constructor
	}
	/**
	 * FromXML runs before a subclass's field initializers and constructor body, so overrides must
	 * not rely on them.
	 */
	public XMLThing (Element e) throws Exception{
		FromXML(e);
	}

	/**
	 * If you override this method be sure to include the <root_tag> markup.  If this object is
	 * contained within an XML tree the data from this method goes inside <root_tag></root_tag>
	 */
	public String AsXML() {
		StringBuffer sTemp = new StringBuffer();
		sTemp.append("<"+ObjectTagName());
		// A TreeMap keeps the attributes in sorted key order, so the output is the same on every
		// run.
		TreeMap<String, String> atrList = getRootTagAttributes();
		Set<String> keys = atrList.keySet();
		Iterator<String> iTemp = keys.iterator();
		while (iTemp.hasNext()) {
			String key = iTemp.next();
			String value = atrList.get(key);
			// Values are escaped, so quotes, ampersands and angle brackets read back unchanged.
			sTemp.append(" "+key+"=\""+XMLBoss.Escape(value)+"\"");
		}
		sTemp.append(">");
		sTemp.append(WriteObjectData());
		sTemp.append("</"+ObjectTagName()+">");
		return sTemp.toString();
	} // AsXML
	
	/**
	 * Build this object from XML
	 */
	public void FromXML(Element e) throws Exception { 
		if (e == null) {
			throw new Exception("XMLThing: Root element is NULL");
		}
		// The tag comparison ignores case.
		if (!e.getTagName().equalsIgnoreCase(ObjectTagName())) {
			throw new Exception("Root element is incorrect; expected '"+ObjectTagName()+"' but found <" + e.getTagName() + "/>");
		}
		TreeMap <String, String> atrList = XMLBoss.Attributes(e);
		Set <String> keys = atrList.keySet();
		Iterator <String> iTemp = keys.iterator();
		while (iTemp.hasNext()) {
			String key = iTemp.next();
			// process class name - skip it
			if (!key.equalsIgnoreCase("class")) {
				// Attributes left unhandled are only logged; they do not stop the load.
				if (!ProcessRootAttribute(key, atrList.get(key))) {
					System.out.println("Root attribute '"+key+"' was ignored");
				}
			}
		}
		
		Vector<Element> nodes = XMLBoss.ChildNodes(e);
		Iterator<Element> iTemp1 = nodes.iterator();
		while (iTemp1.hasNext()) {
			Element eTemp = iTemp1.next();
			if (!ProcessXMLNode(eTemp)) {
				System.out.println("The node '"+eTemp.getTagName()+"' was ignored.");
			}
			
		}
	} // FromXML
	
	protected abstract String ObjectTagName();
	
	/**
	 * Overrides should start from super's map so that "class" is kept; BuildThing needs it to
	 * recreate the object.
	 */
	protected TreeMap<String, String> getRootTagAttributes() {
		TreeMap<String, String> result = new TreeMap<String, String>();
		result.put("class", this.getClass().getName());
		return result;
	}
	
	protected String WriteObjectData () {return "";}
	
	protected void ObjectReferenceResolved(Identifiable target, String name) {
	} // ObjectReferenceResolved
	
	/**
	 * Handles no attribute, so unless a subclass overrides it, every attribute except class is
	 * logged as ignored.
	 */
	protected boolean ProcessRootAttribute (String atrName, String atrValue) {
		boolean result = false;
		
		return result;
	} // ProcessRootAttribute
	
	/**
	 * Overrides should fall back to super so that reference elements are still queued. Returns
	 * true only for xml_object_reference, with case ignored.
	 */
	protected boolean ProcessXMLNode (Element e) {
		boolean handled = false;
		if (e.getTagName().equalsIgnoreCase("xml_object_reference")) {
			handled = true;
			XMLObjectReference ref = new XMLObjectReference(this, e);
			if (ref != null) {
				QueueObjectReference(ref);
			}
		}
		return handled;
	} // ProcessXMLNode
	
}
