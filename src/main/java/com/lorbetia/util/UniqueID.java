package com.lorbetia.util;

/**
 * Hands out ids that count up from the current time in milliseconds, so new ids don't meet ids
 * saved by an earlier run.
 */
public class UniqueID {
	private static long _lastID = 0;

	public static synchronized long nextID() {
		// The ids stay strictly increasing even when the clock stands still or goes back.
		_lastID = Math.max(_lastID + 1, System.currentTimeMillis());
		return _lastID;
	}
}
