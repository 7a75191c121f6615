/*
 * Gives an XMLThing a name and a numeric uid, registers each instance with IdentManager, and
 * notifies ChangeListeners on request. The name and uid are written as root tag attributes and
 * read back through ProcessRootAttribute, which registers the object again under the uid found in
 * the XML. BuildNamedThing turns an element into an object: it returns the object already
 * registered under that uid, or else creates one by reflection from the element's class attribute
 * and loads it with FromXML.
 */
package com.lorbetia.xml;

import com.lorbetia.util.UniqueID;
import com.lorbetia.util.identifiable.IdentManager;
import com.lorbetia.util.identifiable.Identifiable;

import java.util.Enumeration;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.w3c.dom.Element;

public abstract class NamedXMLThing extends XMLThing implements Identifiable {

    /**
     * Assigned before any constructor body runs, including the Element constructor's FromXML call,
     * so each instance has a fresh id until a uid attribute replaces it.
     */
    private long _uid = UniqueID.nextID();
    private String _name = "";
    private transient Vector<ChangeListener> listeners;

    static public NamedXMLThing BuildNamedThing(Element e) throws Exception {
        NamedXMLThing newThing = null;

        if (e == null) {
            throw new Exception("XMLThing: Root element is NULL");
        }

        // A missing uid attribute gives an empty string from getAttribute and so a
        // NumberFormatException, before any lookup is made.
        long uid = Long.parseLong(e.getAttribute("uid"));
        newThing = (NamedXMLThing) IdentManager.locate(uid);

        if (newThing == null) {
            String className = e.getAttribute("class");
            try {
                if (className != null) {
                    Class c = Class.forName(className);
                    if (c != null) {
                        // Needs an accessible no-argument constructor, which registers the new
                        // object; any failure while creating or loading it is rethrown with the
                        // class name in the message.
                        newThing = (NamedXMLThing) c.newInstance();
                        newThing.FromXML(e);
                    }
                }

            } catch (Exception ex) {
                throw new Exception("Can't create object of type " + className + "; " + ex.getMessage());
            }
        }

        return newThing;
    }

    public NamedXMLThing() {
        //-- Register us
        IdentManager.register(this);
    }

    public NamedXMLThing(NamedXMLThing old) {
        if (old != null) {
            setName(old.getName());
        }
        IdentManager.register(this);
    }

    public NamedXMLThing(String name) {
        setName(name);
        IdentManager.register(this);
    }

    @Override
    public long getUID() {
        return _uid;
    }

    public void setName(String newName) {
        _name = newName;
    }

    public String getName() {
        return _name;
    }

    public void dispose() {
        //-- Unregister us if we're dead
        IdentManager.noteDisposed(this);
    }

    public NamedXMLThing(Element e) throws Exception {
        FromXML(e);
        //-- Register us
        IdentManager.register(this);
    }

    @Override
    protected TreeMap<String, String> getRootTagAttributes() {
        //-- Get the original map...
        TreeMap<String, String> map = super.getRootTagAttributes();
        map.put("name", getName());
        map.put("uid", String.valueOf(getUID()));
        return map;
    }

    @Override
    protected boolean ProcessRootAttribute(String atrName, String atrValue) {
        //-- Let the ancester class take a stab at this first
        boolean handled = super.ProcessRootAttribute(atrName, atrValue);
        if (!handled) {
            if (atrName.equalsIgnoreCase("name")) {
                setName(atrValue);
                handled = true;
            } else if (atrName.equalsIgnoreCase("uid")) {
                //-- Make sure it's registered under the new UID
                IdentManager.unregister(this);
                _uid = Long.parseLong(atrValue);
                IdentManager.register(this);
                handled = true;
            }
        }
        return handled;
    }

    /**
     * The listener list is transient and is created on first use.
     */
    synchronized public void addChangeListener(ChangeListener l) {
        if (listeners == null) {
            listeners = new Vector();
        }
        listeners.addElement(l);
    }

    synchronized public void removeChangeListener(ChangeListener l) {
        if (listeners == null) {
            listeners = new Vector();
        }
        listeners.removeElement(l);
    }

    public void fireObjectChanged(ChangeEvent event) {
        if ((listeners == null) || (listeners.isEmpty())) {
            return;
        }
        Vector targets;
        synchronized (this) {
            // Listeners are called on a copy taken under the lock and run outside it, so a
            // listener may add or remove listeners during notification without disturbing this
            // loop.
            targets = (Vector) listeners.clone();
        }
        Enumeration e = targets.elements();

        while (e.hasMoreElements()) {
            ChangeListener l = (ChangeListener) e.nextElement();
            l.stateChanged(event);
        }
    }

    public void fireObjectChanged() {
        ChangeEvent event = new ChangeEvent(this);
        fireObjectChanged(event);
    }
}
