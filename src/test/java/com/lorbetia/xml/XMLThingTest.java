/*
 * Tests XMLThing and its subclasses through Part, a ComplexXMLThing with one object reference. It
 * checks that name, uid and every typed property survive a round trip, that BuildThing rejects a
 * wrong tag or class, and that BuildNamedThing returns the live object until it is disposed. It
 * also checks that references are resolved only after loading. Pending references live in static
 * XMLThing state that every test shares, so the reference test clears it before and after.
 */
package com.lorbetia.xml;

import static org.junit.Assert.*;

import com.lorbetia.util.identifiable.IdentManager;
import com.lorbetia.util.identifiable.Identifiable;

import java.awt.geom.Point2D;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.junit.Test;
import org.w3c.dom.Element;

public class XMLThingTest {
	/**
	 * The four constructors mirror the superclass: empty, named, copy and from an Element, the
	 * last being how the tests load a Part.
	 */
	public static class Part extends ComplexXMLThing {
		Part link;
		List<Object> resolved = new ArrayList<Object>();

		public Part() {
		}

		public Part(String name) {
			super(name);
		}

		public Part(Part old) {
			super(old);
		}

		public Part(Element e) throws Exception {
			super(e);
		}

		protected String ObjectTagName() {
			return "part";
		}

		public String WriteObjectData() {
			// Adds the link under the name "link" after the inherited data; link may be null, as
			// for target and ghost below.
			return super.WriteObjectData() + WriteObjectReference(link, "link");
		}

		/**
		 * Records name and target in pairs, so a test can see what was resolved and under which
		 * name.
		 */
		protected void ObjectReferenceResolved(Identifiable target, String name) {
			resolved.add(name);
			resolved.add(target);
		}
	}

	static Element parse(String xml) {
		return XMLBoss.DocRoot(XMLBoss.XMLFromString(xml));
	}

	@Test
	public void complexThingRoundTripsNameUidAndEveryPropertyType() throws Exception {
		// The name holds ampersand, angle brackets and quotes to test escaping.
		Part part = new Part("R&D <say \"hi\">");
		part.setProperty("look", "colour", "a & \"b\" <c>");
		part.setPropertyToInteger("size", "teeth", 12);
		// 1L << 40 is 1099511627776, too large for an int, so the long path must keep all its
		// bits.
		part.setPropertyToLong("size", "serial", 1L << 40);
		part.setPropertyToFloat("size", "ratio", 1.5f);
		part.setPropertyToDouble("size", "radius", 2.25);
		part.setPropertyToPoint2D("size", "centre", new Point2D.Double(1, -2));
		String xml = part.AsXML();
		for (XMLThing thing : Arrays.asList(XMLThing.BuildThing(parse(xml)), new Part(parse(xml)))) {
			Part copy = (Part) thing;
			// Writing the loaded copy must give the same text, and the uid must carry over.
			assertEquals(xml, copy.AsXML());
			assertEquals(part.getUID(), copy.getUID());
			assertEquals("R&D <say \"hi\">", copy.getName());
			assertEquals("a & \"b\" <c>", copy.getProperty("look", "colour", null));
			assertEquals(12, copy.getPropertyAsInteger("size", "teeth", 0));
			assertEquals(1L << 40, copy.getPropertyAsLong("size", "serial", 0));
			assertEquals(1.5f, copy.getPropertyAsFloat("size", "ratio", 0), 0);
			assertEquals(2.25, copy.getPropertyAsDouble("size", "radius", 0), 0);
			assertEquals(new Point2D.Double(1, -2), copy.getPropertyAsPoint2D("size", "centre", null));
		}
		Point2D origin = new Point2D.Double();
		// A missing property returns the given default object itself.
		assertSame(origin, part.getPropertyAsPoint2D("size", "missing", origin));
		assertEquals(7, part.getPropertyAsInteger("size", "missing", 7));
		assertEquals(-1L, part.getPropertyAsLong("other", "missing", -1L));
		assertEquals("none", part.getProperty("other", "missing", "none"));

		Part twin = new Part(part);
		twin.setPropertyToInteger("size", "teeth", 99);
		assertEquals(12, part.getPropertyAsInteger("size", "teeth", 0));
		assertEquals(part.getName(), twin.getName());
		// The copy constructor keeps the name and properties but takes a new uid, and changing the
		// copy leaves the source alone.
		assertNotEquals(part.getUID(), twin.getUID());
	}

	@Test
	public void buildThingRefusesAWrongTagAndAClassThatIsNoXMLThing() {
		String part = Part.class.getName();
		// Each case pairs input XML with the exact message expected.
		String[][] cases = {
				{ "<wrong class=\"" + part + "\"/>",
						"Can't create object of type " + part + "; Root element is incorrect; expected 'part' but found <wrong/>" },
				{ "<part class=\"java.lang.String\"/>", "Can't create object of type java.lang.String; class is not an XMLThing" } };
		for (String[] c : cases) {
			try {
				XMLThing.BuildThing(parse(c[0]));
				fail(c[0]);
			} catch (Exception e) {
				assertEquals(c[1], e.getMessage());
			}
		}
	}

	@Test
	public void buildNamedThingReturnsTheLiveObjectUntilDisposed() throws Exception {
		Part part = new Part("live");
		Element e = parse(part.AsXML());
		// While the object lives, building from its XML finds it by uid instead of making a new
		// one.
		assertSame(part, NamedXMLThing.BuildNamedThing(e));
		part.dispose();
		NamedXMLThing rebuilt = NamedXMLThing.BuildNamedThing(e);
		assertNotSame(part, rebuilt);
		assertEquals("live", rebuilt.getName());
		// The rebuilt object is expected to be registered under the old uid.
		assertSame(rebuilt, IdentManager.locate(part.getUID()));

		final List<Object> changed = new ArrayList<Object>();
		rebuilt.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent event) {
				changed.add(event.getSource());
			}
		});
		rebuilt.fireObjectChanged();
		assertEquals(Arrays.asList(rebuilt), changed);
	}

	@Test
	public void referencesResolveAfterLoadingAndMissesArePrinted() throws Exception {
		// _unresolved is static, so entries left by earlier tests are cleared first.
		XMLThing.ClearReferences();
		Part target = new Part("target");
		Part source = new Part("source");
		source.link = target;
		Part ghost = new Part("ghost");
		Part lost = new Part("lost");
		lost.link = ghost;
		// Once ghost is disposed its uid is no longer found, so lost's link cannot resolve.
		ghost.dispose();

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The unresolved reference is reported on System.out, so output is captured and restored
		// in finally.
		System.setOut(new PrintStream(printed, true));
		Part loadedSource, loadedTarget, loadedLost;
		try {
			loadedSource = new Part(parse(source.AsXML()));
			loadedLost = new Part(parse(lost.AsXML()));
			// Target is loaded after source; resolving waits for ResolveObjectReferences, so order
			// doesn't matter, and the loaded target, not the first one, is expected to be found.
			loadedTarget = new Part(parse(target.AsXML()));
			XMLThing.ResolveObjectReferences();
		} finally {
			System.setOut(out);
		}
		assertEquals(Arrays.asList("link", loadedTarget), loadedSource.resolved);
		assertTrue(loadedLost.resolved.isEmpty());
		assertEquals("Reference to object " + ghost.getUID() + " could not be resolved.", printed.toString().trim());

		// Resolving is expected to leave both references in _unresolved until ClearReferences
		// empties it.
		assertEquals(2, XMLThing._unresolved.size());
		XMLThing.ClearReferences();
		assertTrue(XMLThing._unresolved.isEmpty());
	}
}
