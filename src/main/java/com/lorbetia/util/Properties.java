package com.lorbetia.util;

/**
 * One group of string properties.
 */
public class Properties extends java.util.Properties {
	/**
	 * An empty value counts as present. Keys held only in the defaults count too.
	 */
	public boolean hasProperty(String name) {
		return getProperty(name) != null;
	}
}
