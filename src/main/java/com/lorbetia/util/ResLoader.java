package com.lorbetia.util;

import java.net.URL;

import javax.swing.ImageIcon;

public class ResLoader {
	/**
	 * @return the icon from that class-path resource, or null when there is none.
	 */
	public static ImageIcon GetImageIcon(String path) {
		// A path without a leading slash resolves against this class's package.
		URL url = ResLoader.class.getResource(path);
		return (url == null) ? null : new ImageIcon(url);
	}
}
