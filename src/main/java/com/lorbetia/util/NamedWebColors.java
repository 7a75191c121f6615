package com.lorbetia.util;

import java.awt.Color;

/**
 * The web colours the XML views paint with.
 */
public class NamedWebColors {
	/**
	 * RGB components, each 0–255, with full opacity.
	 */
	public static final Color steelblue = new Color(70, 130, 180);
	public static final Color gold = new Color(255, 215, 0);
}
