/*
 * Holds the name, target uid and class name read from an xml_object_reference element, together
 * with the XMLThing that contained it, and does not itself look up the target. Reading happens
 * once, in the constructor; a failure is printed and leaves unread fields at their defaults, an
 * empty name and uid 0.
 */
package com.lorbetia.xml;

import org.w3c.dom.Element;

public class XMLObjectReference extends XMLThing
{
    private XMLThing _source = null;
    private String _name = "";
    private long _uid = 0;
    private String _cName;

    public static final String kXMLObjectReference = "xml_object_reference";

    public XMLObjectReference(XMLThing source, Element e)
    {
        _source = source;
        try {
            FromXML(e);
        } catch(Exception ex)
        {
            System.out.println("ERROR: Can't read Object Reference. " + ex.getMessage());
        }
    }

    public XMLThing getSource()
    {
        return _source;
    }

    public long getTargetUID()
    {
        return _uid;
    }

    public String getName()
    {
        return _name;
    }

    @Override
    protected String ObjectTagName() {
        return kXMLObjectReference;
    }

    @Override
    protected boolean ProcessRootAttribute(String atrName, String atrValue)
    {
        boolean handled = super.ProcessRootAttribute(atrName, atrValue);

        // These attributes are taken whatever the superclass returned, so they count as handled
        // here even when XMLThing also claimed them.
        if(atrName.equalsIgnoreCase("name"))
        {
            _name = atrValue;
            handled = true;
        } else if(atrName.equalsIgnoreCase("target"))
        {
            _uid = Long.parseLong(atrValue);
            handled = true;
        } else if(atrName.equalsIgnoreCase("class"))
        {
            _cName = atrValue;
            handled = true;
        }

        return handled;
    }


}
