/*
 * Static helpers for the DOM documents used across the package. They parse XML and XSL from files,
 * URLs and strings with the Oracle parser, walk and query elements, extract text and attributes,
 * run XSL transforms, and encode serializable objects and images as XML fragments. The class also
 * holds one process-wide map from long keys to objects. Associate, ResolveLink, DropAssociation
 * and FlushLinkMap read and change that shared map, which keeps its entries until it is flushed.
 */
package com.lorbetia.xml;

import com.lorbetia.util.Base64;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.HashMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import oracle.xml.parser.v2.XMLDOMImplementation;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XSLException;
import oracle.xml.parser.v2.XSLProcessor;
import oracle.xml.parser.v2.XSLStylesheet;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSInput;
import org.w3c.dom.ls.LSParser;

public class XMLBoss
{
    /**
     * One shared factory; each SelectNodes call makes its own XPath from it.
     */
    static XPathFactory xpf = XPathFactory.newInstance();
    static HashMap<Long,Object> _importMap = new HashMap<Long, Object>();

    static public String Version() {
        return "XMLBoss 1.1.0";
    }

    static public Element DocRoot(XMLDocument xDoc) {
        Element result = null;
        Vector<Element> cList = ChildNodes(xDoc);
        // Takes the first element child of the document, skipping comments and processing
        // instructions; a document with no element child makes firstElement throw
        // NoSuchElementException.
        result = cList.firstElement();
        return result;
    }

    static public Vector<Element> ChildNodes(Node xNode) {
        Vector<Element> result = new Vector<Element>();
        NodeList children = xNode.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            // Keeps only element children, in document order; text, comments and other node types
            // are dropped.
            if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
                result.add((Element) children.item(i));
            }
        }
        return result;
    }

    static public Vector<Element> ChildNodes(Node xNode, String tagName) {
        Vector<Element> result = new Vector<Element>();
        NodeList children = xNode.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
                Element eTemp = (Element) children.item(i);
                // The tag match ignores letter case, so "Item" also matches item and ITEM
                // elements.
                if (tagName.equalsIgnoreCase(eTemp.getTagName())) {
                    result.add(eTemp);
                }
            }
        }
        return result;
    }

    static public NodeList SelectNodes(Node xNode, String xPathExpression) throws Exception {
        NodeList nList = null;
        XPath xpath;

        xpath = xpf.newXPath();
        xpath.compile(xPathExpression);

        if (xNode.getNodeType() == Node.DOCUMENT_NODE) {
            nList = (NodeList) xpath.evaluate(xPathExpression, xNode, XPathConstants.NODESET);
        } else {
            // A non-document node is first serialized and parsed again into a new document, so the
            // expression runs against that copy with the node as its root element, and the nodes
            // returned belong to the copy, not to xNode's tree.
            XMLDocument newDoc = AsXML(xNode);
            if (newDoc != null) {
                nList = (NodeList) xpath.evaluate(xPathExpression, newDoc, XPathConstants.NODESET);
            }
        }

        return nList;
    }

    static public Node SelectNode(Node xNode, String xPathExpression) throws Exception {
        Node result = null;
        NodeList nList = SelectNodes(xNode, xPathExpression);

        if (nList.getLength() > 0) {
            result = nList.item(0);
        }
        return result;
    }

    static public void FlushLinkMap() {
        _importMap.clear();
    }

    static public void Associate(long key, Object object) {
        _importMap.put(Long.valueOf(key), object);
    }

    static public void DropAssociation(long key) {
        if (_importMap.containsKey(Long.valueOf(key))) {
            _importMap.remove(Long.valueOf(key));
        }
    }

    static public Object ResolveLink(long key) {
        Object result = null;
        if (_importMap.containsKey(Long.valueOf(key))) {
            result = _importMap.get(Long.valueOf(key));
        }
        return result;
    }

    /**
     * Only direct text and CDATA children are joined; text inside child elements is not included.
     */
    static public String TextContent(Node xmlNode, boolean stripWhiteSpace)
    {
        String result = "";
        StringBuffer sTemp = new StringBuffer();
        NodeList children = xmlNode.getChildNodes();
        for(int i=0; i<children.getLength(); i++) {
            Node iTemp = children.item(i);
            if(iTemp.getNodeType() == Node.TEXT_NODE) {
                sTemp.append(iTemp.getNodeValue());
            }
            if(iTemp.getNodeType() == Node.CDATA_SECTION_NODE) {
                sTemp.append(iTemp.getNodeValue());
            }

        }
        result = sTemp.toString();
        if(stripWhiteSpace) {
            // Each run of whitespace becomes one space, e.g. a newline and tab between a and b
            // become a single space. The trim below is applied whether or not stripping was asked
            // for.
            Pattern p = Pattern.compile("\\s+");
            Matcher m = p.matcher(result);
            result = m.replaceAll(" ");
        }
        return result.trim();
    }
    public static String TextContent(Node xmlNode) {
        return TextContent(xmlNode, true);
    }

    /**
     * The text with &amp;, &lt;, &gt; and &quot; escaped, for attribute values.
     */
    static public String Escape(String text) {
        // Ampersands are replaced first; if they were replaced later, the ampersand in each
        // inserted entity would be escaped too, turning < into &amp;lt; instead of &lt;.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static public String AsText(Node xmlNode) throws UnsupportedEncodingException {
        return DOMWriter.print(xmlNode, false);
    }

    static public XMLDocument AsXML(Node xmlNode) throws UnsupportedEncodingException {
        return XMLFromString(AsText(xmlNode));
    }

    static public SortedSet AttributeNames(Node xmlNode) {
        TreeSet result = new TreeSet();
        try {
            // Per DOM, getAttributes returns null for non-element nodes; the exception that
            // follows is swallowed, so the caller gets an empty set instead of an error, and
            // Attributes below behaves the same way.
            NamedNodeMap aList = xmlNode.getAttributes();

            for (int i = 0; i < aList.getLength(); i++) {
                Node attr = aList.item(i);
                result.add(attr.getNodeName());
            }
        }
        catch (Exception e) {
        }
        return result;
    }

    static public boolean IsXMLable(Object oTemp) {
        boolean result = false;

        if(oTemp != null)
        {
            Class c = oTemp.getClass();

            System.out.println(c.getName());

            // Walks from the object's class up through each superclass, checking only the
            // interfaces each class declares directly, and stops at the first interface whose
            // fully qualified name contains XMLable.
            for (; c != null && !result; c = c.getSuperclass()) {
                Class[] interfaces = c.getInterfaces();

                for (int i = 0; i < interfaces.length; i++) {
                    if (interfaces[i].getName().contains("XMLable")) {
                        result = true;
                        break;
                    }
                }
            }

        }

        return result;
    }

    static public TreeMap<String,String> Attributes(Node xmlNode)
    {
        TreeMap<String,String> result = new TreeMap<String,String>();

        try
        {
            NamedNodeMap aList = xmlNode.getAttributes();

            for(int i=0; i<aList.getLength(); i++) {
                Node attr = aList.item(i);
                result.put(attr.getNodeName(), attr.getNodeValue());
            }
        } catch(Exception e)
        {}
        return result;
    }

    static public XMLDocument XMLFromFile(String filePath) throws FileNotFoundException
    {
        FileInputStream sTemp = new FileInputStream(new File(filePath));
        DOMImplementationLS impl = new XMLDOMImplementation();
        LSInput lsInput = impl.createLSInput();
        lsInput.setByteStream(sTemp);
        LSParser parser = impl.createLSParser(DOMImplementationLS.MODE_SYNCHRONOUS, null);
        XMLDocument document = (XMLDocument) parser.parse(lsInput);
        return document;
    }

    static public XMLDocument XMLFromResource(URL url) throws Exception {
        XMLDocument result = null;
        if (url != null) {
            InputStream is = url.openStream();
            InputStreamReader isr = new InputStreamReader(is);
            StringBuffer content = new StringBuffer();
            String theLine;

            // Closing the reader also closes the URL stream. Each line is joined again with a
            // newline, so line breaks reach the parser as \n whatever the source used, and bytes
            // are decoded with the platform default charset.
            try (BufferedReader br = new BufferedReader(isr)) {
                while ((theLine = br.readLine()) != null) {
                    content.append(theLine).append("\n");
                }
            }
            result = XMLFromString(content.toString());
        }
        return result;
    }

    static public XMLDocument XMLFromString(String xmlInput)
    {
        DOMImplementationLS impl = new XMLDOMImplementation();
        LSInput lsInput = impl.createLSInput();
        lsInput.setStringData(xmlInput);
        LSParser parser = impl.createLSParser(DOMImplementationLS.MODE_SYNCHRONOUS, null);
        XMLDocument document = (XMLDocument) parser.parse(lsInput);
        return document;
    }

    static public XSLStylesheet XSLFromFile(String filePath) throws FileNotFoundException,XSLException
    {
        FileInputStream sTemp = new FileInputStream(new File(filePath));
        XSLProcessor xslp = new XSLProcessor();
        XSLStylesheet xs = xslp.newXSLStylesheet(sTemp);
        return xs;
    }

    static public XSLStylesheet XSLFromResource(URL url) throws Exception {
        // Read the same way as in XMLFromResource, except that a null url throws
        // NullPointerException here, where XMLFromResource returns null.
        InputStream is = url.openStream();
        InputStreamReader isr = new InputStreamReader(is);
        StringBuffer content = new StringBuffer();
        String theLine;

        try (BufferedReader br = new BufferedReader(isr)) {
            while ((theLine = br.readLine()) != null) {
                content.append(theLine).append("\n");
            }
        }
        return XSLFromString(content.toString());
    }

    static public XSLStylesheet XSLFromString(String xslInput)
            throws FileNotFoundException,XSLException
    {
        StringReader sTemp = new StringReader(xslInput);
        XSLProcessor xslp = new XSLProcessor();
        XSLStylesheet xs = xslp.newXSLStylesheet(sTemp);
        return xs;
    }

    static public String Transform(XMLDocument xDoc, XSLStylesheet xslDoc)
                    throws XSLException, IOException {
        XSLProcessor xslp = new XSLProcessor();
        OutputStream bs = new ByteArrayOutputStream();
        xslp.processXSL(xslDoc, xDoc, bs);
        // The transform output is collected in memory and turned into a String with the platform
        // default charset.
        return bs.toString();
    }

    static public Serializable ObjectFromXML(Element root) throws Exception {
        Serializable result = null;
       // The tag check ignores case. The element's full text content goes to Base64.decodeToObject
       // and is cast, so a decoded object that is not Serializable throws ClassCastException.
       if (root.getTagName().equalsIgnoreCase("base64")) {
            String text = root.getTextContent();
            result = (Serializable)Base64.decodeToObject(text);
        } else {
            throw new Exception("Error while trying to decode an object; expected '<base64/>' but got " + root.getTagName() + "'");
        }
        return result;
    }

    static public String ObjectAsXML(Serializable object)
    {
        StringBuffer sTemp = new StringBuffer();
        // CDATA keeps the encoded text from being escaped; the object is encoded with the GZIP
        // option, and ObjectFromXML reads it back.
        sTemp.append("<base64><![CDATA[");
        sTemp.append(Base64.encodeObject(object, Base64.GZIP));
        sTemp.append("]]></base64>");
        return sTemp.toString();
    }

    static public BufferedImage ImageFromXML(Element root) throws Exception
    {
        BufferedImage result = null;
        if(root.getTagName().equalsIgnoreCase("image"))
        {
            // A missing or non-numeric width or height attribute throws NumberFormatException.
            int imgWidth = Integer.parseInt(root.getAttribute("width"));
            int imgHeight = Integer.parseInt(root.getAttribute("height"));

            // TextContent collapses the line breaks written by ImageAsXML and each value is
            // trimmed, so whitespace between values does not matter.
            String sTemp = XMLBoss.TextContent(root);
            String[] values = sTemp.split(",");
            int[] imageData = new int[values.length];
            for(int i=0; i<values.length; i++) {
                imageData[i] = Integer.parseInt(values[i].trim());
            }
            result = new BufferedImage(imgWidth,imgHeight, BufferedImage.TYPE_INT_ARGB);
            // Each int is one packed ARGB pixel in row order, with scanline width imgWidth; fewer
            // than width times height values makes setRGB throw.
            result.setRGB(0, 0, imgWidth, imgHeight, imageData, 0, imgWidth);
        } else {
             throw new Exception("Error while trying to decode an image; expected '<image/>' but got " +
                     root.getTagName() + "'");
        }
        return result;
    }

    static public String ImageAsXML(BufferedImage source)
    {
        StringBuffer sTemp = new StringBuffer();
        // A null image gives an empty string, not an empty image element.
        if(source!=null) {
            // Pixels come out as packed ARGB ints, row by row, the order ImageFromXML reads them
            // back in.
            int[] imageData = source.getRGB(0, 0, source.getWidth(), source.getHeight(), null, 0, source.getWidth());
            sTemp.append("<image width=\"" + source.getWidth() + "\" height=\"" + source.getHeight() + "\">");
            for(int i=0; i<imageData.length; i++) {
                sTemp.append(imageData[i]);
                if(i!=(imageData.length-1)) {sTemp.append(",");}
                // A line break follows the comma after each index that is a nonzero multiple of 5.
                // For 12 pixels the breaks come after indices 5 and 10, giving six values on the
                // first line, then five, then one.
                if((i%5) == 0 && i!=0) {sTemp.append("\n");}
                                
            }
            sTemp.append("</image>");
        }
        return sTemp.toString();
    }

}
