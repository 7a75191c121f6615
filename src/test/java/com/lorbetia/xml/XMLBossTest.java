/*
 * Tests XMLBoss's static helpers: parsing from a string, a file and a URL, walking child elements
 * and attributes, XPath selection, writing elements back as text, XSLT, object and image round
 * trips through XML, and the numeric link map. The parse and transform tests run the same
 * assertions over all three sources, so the sources must give the same document. Temporary files
 * come from write and are deleted when the JVM exits.
 */
package com.lorbetia.xml;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XSLStylesheet;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XMLBossTest {
	/**
	 * The tags item and Item differ only in case; the test expects both to count for
	 * ChildNodes(root, "item"), while XPath /root/item finds just one.
	 */
	static final String DOC = "<root kind=\"list\" a=\"1\"><item name=\"one\">first\ntext<sub/></item><Item>two</Item><other/></root>";

	static File write(String suffix, String text) throws Exception {
		File f = File.createTempFile("xmlboss", suffix);
		f.deleteOnExit();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f;
	}

	@Test
	public void readsFromStringFileAndResourceAndWalks() throws Exception {
		File f = write(".xml", DOC);
		for (XMLDocument doc : Arrays.asList(XMLBoss.XMLFromString(DOC), XMLBoss.XMLFromFile(f.getPath()),
				XMLBoss.XMLFromResource(f.toURI().toURL()))) {
			Element root = XMLBoss.DocRoot(doc);
			assertEquals("root", root.getTagName());
			assertEquals(3, XMLBoss.ChildNodes(root).size());
			assertEquals(2, XMLBoss.ChildNodes(root, "item").size());
			// Attributes are expected ordered by name, a before kind, not in document order.
			assertEquals("{a=1, kind=list}", XMLBoss.Attributes(root).toString());
			assertEquals("[a, kind]", XMLBoss.AttributeNames(root).toString());
			Element first = XMLBoss.ChildNodes(root).get(0);
			// The line break inside the text is expected to come out as a space, and the empty sub
			// element adds nothing.
			assertEquals("first text", XMLBoss.TextContent(first));
		}
		// A null URL gives null rather than an exception.
		assertNull(XMLBoss.XMLFromResource(null));
	}

	@Test
	public void selectsNodesOnDocumentAndElement() throws Exception {
		XMLDocument doc = XMLBoss.XMLFromString(DOC);
		assertEquals(1, XMLBoss.SelectNodes(doc, "/root/item").getLength());
		Element first = XMLBoss.ChildNodes(XMLBoss.DocRoot(doc)).get(0);
		// Selected from an element, the leading slash is expected to start at that element, so
		// /item/sub finds its one sub child.
		NodeList subs = XMLBoss.SelectNodes(first, "/item/sub");
		assertEquals(1, subs.getLength());
		assertEquals("sub", XMLBoss.SelectNode(first, "//sub").getNodeName());
		// A path with no match gives null.
		assertNull(XMLBoss.SelectNode(doc, "//missing"));
	}

	@Test
	public void writesElementAsTextAndReadsItBack() throws Exception {
		Element first = XMLBoss.ChildNodes(XMLBoss.DocRoot(XMLBoss.XMLFromString(DOC))).get(0);
		String text = XMLBoss.AsText(first);
		assertTrue(text, text.startsWith("<item name=\"one\">"));
		// AsXML parses the element's text into a new document; writing its root again must give
		// the same text.
		Element copy = XMLBoss.DocRoot(XMLBoss.AsXML(first));
		assertEquals("one", copy.getAttribute("name"));
		assertEquals(1, XMLBoss.ChildNodes(copy, "sub").size());
		assertEquals(text, XMLBoss.AsText(copy));
	}

	@Test
	public void transformsWithStylesheetFromStringFileAndResource() throws Exception {
		String xsl = "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
				+ "<xsl:output method=\"text\"/><xsl:template match=\"/\">Ωé<xsl:for-each select=\"root/*\">"
				+ "[<xsl:value-of select=\"name()\"/>]</xsl:for-each></xsl:template></xsl:stylesheet>";
		XMLDocument doc = XMLBoss.XMLFromString(DOC);
		File f = write(".xsl", xsl);
		for (XSLStylesheet sheet : Arrays.asList(XMLBoss.XSLFromString(xsl), XMLBoss.XSLFromFile(f.getPath()),
				XMLBoss.XSLFromResource(f.toURI().toURL()))) {
			assertEquals("Ωé[item][Item][other]", XMLBoss.Transform(doc, sheet));
		}
	}

	@Test
	public void objectsAndImagesRoundTrip() throws Exception {
		// A string with markup characters, an Integer and a Double test both escaping and
		// serialization.
		ArrayList<Object> list = new ArrayList<Object>(Arrays.asList("a & <b>", 42, 1.5));
		Element eObject = XMLBoss.DocRoot(XMLBoss.XMLFromString(XMLBoss.ObjectAsXML(list)));
		assertEquals(list, XMLBoss.ObjectFromXML(eObject));

		BufferedImage image = new BufferedImage(3, 4, BufferedImage.TYPE_INT_ARGB);
		for (int i = 0; i < 12; i++) {
			// From i = 8 the product passes Integer.MAX_VALUE and wraps to a negative int (i = 8
			// gives 0x81018200), which setRGB takes as its bit pattern, so alpha varies too.
			image.setRGB(i % 3, i / 3, 0x10203040 * i);
		}
		Element eImage = XMLBoss.DocRoot(XMLBoss.XMLFromString(XMLBoss.ImageAsXML(image)));
		BufferedImage back = XMLBoss.ImageFromXML(eImage);
		assertArrayEquals(image.getRGB(0, 0, 3, 4, null, 0, 3), back.getRGB(0, 0, 3, 4, null, 0, 3));
		// A null image is written as an empty string.
		assertEquals("", XMLBoss.ImageAsXML(null));
	}

	@Test
	public void objectAndImageRefuseTheWrongTag() throws Exception {
		Element wrong = XMLBoss.DocRoot(XMLBoss.XMLFromString("<other/>"));
		try {
			XMLBoss.ObjectFromXML(wrong);
			fail();
		} catch (Exception e) {
			// The message is expected to name the wanted tag and the tag found.
			assertTrue(e.getMessage(), e.getMessage().contains("expected '<base64/>' but got other"));
		}
		try {
			XMLBoss.ImageFromXML(wrong);
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("expected '<image/>' but got other"));
		}
	}

	@Test
	public void linkMapAssociatesResolvesAndDrops() {
		Object target = new Object();
		// Links are kept under plain numbers; both DropAssociation and FlushLinkMap must remove
		// them.
		XMLBoss.Associate(7, target);
		assertSame(target, XMLBoss.ResolveLink(7));
		XMLBoss.DropAssociation(7);
		assertNull(XMLBoss.ResolveLink(7));
		XMLBoss.Associate(8, target);
		XMLBoss.FlushLinkMap();
		assertNull(XMLBoss.ResolveLink(8));
		assertTrue(XMLBoss.IsXMLable(new XMLThing() {
			protected String ObjectTagName() {
				return "thing";
			}
		}));
		assertFalse(XMLBoss.IsXMLable("text"));
		assertFalse(XMLBoss.IsXMLable(null));
		assertEquals("XMLBoss 1.1.0", XMLBoss.Version());
	}
}
