package com.lorbetia.util.identifiable;

import java.util.HashMap;

/**
 * The registry of live objects by uid; XMLThing resolves object references through it.
 */
public class IdentManager {
	private static HashMap<Long, Identifiable> _registry = new HashMap<Long, Identifiable>();

	public static synchronized void register(Identifiable object) {
		// A second object with the same uid replaces the first in the registry.
		_registry.put(Long.valueOf(object.getUID()), object);
	}

	/**
	 * Drops the object only if it is the one held under its uid.
	 */
	public static synchronized void unregister(Identifiable object) {
		Long key = Long.valueOf(object.getUID());
		// The identity check ensures that disposing a stale object cannot drop a newer object
		// registered under the same uid.
		if (_registry.get(key) == object) {
			_registry.remove(key);
		}
	}

	/**
	 * @return the object registered under uid, or null when none is.
	 */
	public static synchronized Identifiable locate(long uid) {
		return _registry.get(Long.valueOf(uid));
	}

	/**
	 * A disposed object is no longer found.
	 */
	public static void noteDisposed(Identifiable object) {
		// This method holds no lock itself; unregister takes it.
		unregister(object);
	}
}
