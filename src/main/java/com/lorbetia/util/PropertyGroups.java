/*
 * Holds named groups of string properties in a map sorted by group name, and converts them to and
 * from XML. The Element constructor reads group and property children; AsXML writes them back with
 * groups and property names in sorted order, escaping every name and value, so equal content gives
 * equal text. The copy constructor gives each group its own Properties. setPropertyGroup and
 * getPropertyGroup hand over the group object itself, so later changes made through either show on
 * both sides.
 */
package com.lorbetia.util;

import com.lorbetia.xml.XMLBoss;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.w3c.dom.Element;

/**
 * Named groups of properties, written as
 * &lt;properties&gt;&lt;group name="..."&gt;&lt;property name="..." value="..."/&gt;&lt;/group&gt;&lt;/properties&gt;.
 */
public class PropertyGroups {
	/**
	 * A TreeMap keeps groups ordered by name, which AsXML relies on for its output order.
	 */
	private TreeMap<String, Properties> _groups = new TreeMap<String, Properties>();

	public PropertyGroups() {
	}

	/**
	 * A deep copy: changing the copy leaves the original alone.
	 */
	public PropertyGroups(PropertyGroups old) {
		for (Map.Entry<String, Properties> entry : old._groups.entrySet()) {
			Properties group = new Properties();
			// putAll copies the entries into a new Properties, so the copy and the source no
			// longer share groups.
			group.putAll(entry.getValue());
			_groups.put(entry.getKey(), group);
		}
	}

	/**
	 * Reads what AsXML wrote.
	 */
	public PropertyGroups(Element e) {
		for (Element eGroup : XMLBoss.ChildNodes(e, "group")) {
			Properties group = new Properties();
			for (Element eProperty : XMLBoss.ChildNodes(eGroup, "property")) {
				// A repeated property name keeps the last value read.
				group.setProperty(eProperty.getAttribute("name"), eProperty.getAttribute("value"));
			}
			// A repeated group name replaces the earlier group.
			_groups.put(eGroup.getAttribute("name"), group);
		}
	}

	/**
	 * @return the group, or null when there is none of that name.
	 */
	public Properties getPropertyGroup(String name) {
		return _groups.get(name);
	}

	public Set<String> getPropertyGroupNames() {
		// This is the map's live key view: removing a name through it removes that group.
		return _groups.keySet();
	}

	public void setPropertyGroup(String name, Properties group) {
		_groups.put(name, group);
	}

	public void clearPropertyGroup(String name) {
		_groups.remove(name);
	}

	public String AsXML() {
		StringBuffer sTemp = new StringBuffer();
		sTemp.append("<properties>");
		for (Map.Entry<String, Properties> entry : _groups.entrySet()) {
			sTemp.append("<group name=\"" + XMLBoss.Escape(entry.getKey()) + "\">");
			// TreeSet sorts the names, because Properties is a hash table with no fixed order.
			for (String name : new TreeSet<String>(entry.getValue().stringPropertyNames())) {
				sTemp.append("<property name=\"" + XMLBoss.Escape(name) + "\" value=\""
						+ XMLBoss.Escape(entry.getValue().getProperty(name)) + "\"/>");
			}
			sTemp.append("</group>");
		}
		sTemp.append("</properties>");
		return sTemp.toString();
	}
}
