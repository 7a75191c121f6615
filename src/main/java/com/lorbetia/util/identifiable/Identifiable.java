package com.lorbetia.util.identifiable;

/**
 * An object known by a unique id, so IdentManager can find it again.
 */
public interface Identifiable {
	/**
	 * The value must stay fixed while the object is registered, because IdentManager keys on it.
	 */
	long getUID();
}
