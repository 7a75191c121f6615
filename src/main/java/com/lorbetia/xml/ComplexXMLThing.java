/*
 * Adds named groups of string properties to a NamedXMLThing and carries them through XML. Each
 * typed setter turns its value into text and stores it in a group that ensurePropertyGroup finds
 * or creates. Each typed getter parses the stored text back and uses the caller's default only
 * when the property is absent. WriteObjectData appends the groups' XML after the superclass data,
 * and ProcessXMLNode rebuilds the groups from a properties child element, so these two make up the
 * save and load path.
 */
package com.lorbetia.xml;

import com.lorbetia.util.Properties;
import com.lorbetia.util.PropertyGroups;

import java.awt.geom.Point2D;
import java.util.Set;

import org.w3c.dom.Element;

public abstract class ComplexXMLThing extends NamedXMLThing {

    // No initializer: super(e) reads the groups through FromXML before an initializer would run.
    private PropertyGroups _properties;

    public ComplexXMLThing() {
        super();
        _properties = new PropertyGroups();
    }

    /**
     * Copies the name through super(old) and builds the groups from old's through the
     * PropertyGroups copy constructor; a null old gives an empty set of groups, the same as the
     * no-argument constructor.
     */
    public ComplexXMLThing(ComplexXMLThing old) {
        super(old);
        if (old != null) {
            _properties = new PropertyGroups(old._properties);
        } else {
            _properties = new PropertyGroups();
        }
    }

    public ComplexXMLThing(String name) {
        super(name);
        _properties = new PropertyGroups();
    }

    public ComplexXMLThing(Element e) throws Exception {
        super(e);
        // Still null here when the element had no properties child, because only ProcessXMLNode
        // assigns the field during super(e); without this, every property method would throw
        // NullPointerException.
        if (_properties == null) {
            _properties = new PropertyGroups();
        }
    }



    public Properties getPropertyGroup(String name) {
        return _properties.getPropertyGroup(name);
    }

    /**
     * Returns the stored group, or creates an empty one and stores it under name before returning
     * it, so callers never get null.
     */
    public Properties ensurePropertyGroup(String name) {
        Properties pGroup = getPropertyGroup(name);
        if (pGroup == null) {
            pGroup = new Properties();
            setPropertyGroup(name, pGroup);
        }
        return pGroup;
    }

    public Set<String> getPropertyGroupNames() {
        return _properties.getPropertyGroupNames();
    }

    public void clearPropertyGroup(String name) {
        _properties.clearPropertyGroup(name);
    }

    public void setPropertyGroup(String name, Properties data) {
        _properties.setPropertyGroup(name, data);
    }

    /**
     * Writing into a group name that does not exist yet creates that group first; the typed
     * setters below work the same way.
     */
    public void setProperty(String group_name, String property_name, String value) {
        Properties group = ensurePropertyGroup(group_name);
        group.setProperty(property_name, value);
    }

    public void setPropertyToDouble(String group_name, String property_name, double newValue) {
        Properties group = ensurePropertyGroup(group_name);
        // String.valueOf gives text that parses back to the same double, e.g. 0.1 is stored as
        // "0.1".
        group.setProperty(property_name, String.valueOf(newValue));
    }

    public void setPropertyToFloat(String group_name, String property_name, float newValue) {
        Properties group = ensurePropertyGroup(group_name);
        group.setProperty(property_name, String.valueOf(newValue));
    }

    public void setPropertyToLong(String group_name, String property_name, long newValue) {
        Properties group = ensurePropertyGroup(group_name);
        group.setProperty(property_name, String.valueOf(newValue));
    }

    public void setPropertyToInteger(String group_name, String property_name, int newValue) {
        Properties group = ensurePropertyGroup(group_name);
        group.setProperty(property_name, String.valueOf(newValue));
    }

    public void setPropertyToPoint2D(String group_name, String property_name, Point2D newPt) {
        Properties group = ensurePropertyGroup(group_name);
        // Stored as x and y joined by a semicolon, e.g. (1.5, -2.0) gives "1.5;-2.0", the form
        // getPropertyAsPoint2D splits apart again; a null newPt throws NullPointerException.
        group.setProperty(property_name, newPt.getX() + ";" + newPt.getY());
    }

    public float getPropertyAsFloat(String group_name, String property_name, float default_value) {
        float result = default_value;
        // Reading goes through ensurePropertyGroup, so asking about a missing group stores an
        // empty one under that name; in every typed getter, a stored value that is not a valid
        // number throws NumberFormatException instead of returning the default.
        Properties group = ensurePropertyGroup(group_name);
        if (group.hasProperty(property_name)) {
            result = Float.parseFloat(group.getProperty(property_name));
        }
        return result;
    }

    public double getPropertyAsDouble(String group_name, String property_name, double default_value) {
        double result = default_value;
        Properties group = ensurePropertyGroup(group_name);
        if (group.hasProperty(property_name)) {
            result = Double.parseDouble(group.getProperty(property_name));
        }
        return result;
    }

    public long getPropertyAsLong(String group_name, String property_name, long default_value) {
        long result = default_value;
        Properties group = ensurePropertyGroup(group_name);
        if (group.hasProperty(property_name)) {
            result = Long.parseLong(group.getProperty(property_name));
        }
        return result;
    }

    public int getPropertyAsInteger(String group_name, String property_name, int default_value) {
        int result = default_value;
        Properties group = ensurePropertyGroup(group_name);
        if (group.hasProperty(property_name)) {
            result = Integer.parseInt(group.getProperty(property_name));
        }
        return result;
    }

    public Point2D getPropertyAsPoint2D(String group_name, String property_name, Point2D default_value) {
        Point2D result = default_value;
        Properties group = ensurePropertyGroup(group_name);
        if (group.hasProperty(property_name)) {
            String sTemp = group.getProperty(property_name);
            String[] parts = sTemp.split(";");
            // Anything other than exactly two parts keeps the default, e.g. "1.5;-2.0" becomes
            // (1.5, -2.0) but "3" or "1;2;3" returns default_value; two parts that are not numbers
            // still throw NumberFormatException.
            if (parts.length == 2) {
                result = new Point2D.Double(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
            }
        }
        return result;
    }

    public String getProperty(String group_name, String property_name, String defaultValue) {
        String result = defaultValue;
        Properties group = ensurePropertyGroup(group_name);
        // A stored empty string is returned as it is; the default applies only when the property
        // is absent.
        if (group.hasProperty(property_name)) {
            result = group.getProperty(property_name);
        }
        return result;
    }

    @Override
    public String WriteObjectData() {
        StringBuffer sTemp = new StringBuffer();
        sTemp.append(super.WriteObjectData());
        sTemp.append(_properties.AsXML());
        return sTemp.toString();
    }

    @Override
    protected boolean ProcessXMLNode(Element e) {
        // The superclass gets first claim on each child element. Only unclaimed elements whose tag
        // is properties, in any letter case, are read here, and a later such element replaces the
        // groups read from an earlier one.
        boolean handled = super.ProcessXMLNode(e);
        if (!handled) {
            if (e.getTagName().equalsIgnoreCase("properties")) {
                _properties = new PropertyGroups(e);
                handled = true;
            }
        }
        return handled;
    }
}
