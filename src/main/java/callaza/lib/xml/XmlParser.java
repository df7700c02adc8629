/*
 * Parses XML text or files with SAX into a tree of Xml and XmlElement objects, validating against
 * a W3C XML Schema only when a schema file is given. Each constructor configures the parser once
 * through setSchema, which creates one reader and one content handler that every later parse
 * reuses, so each parse replaces the handler's root and calls share that state. The content
 * handler builds the tree as elements open and close. The error handler prints each problem and
 * turns errors into SAXException, so parse(String) then returns null while parseFile rethrows.
 */
package callaza.lib.xml;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <p>Title: XmlParser</p>
 * <p>Description: Parse xml data to be used as Xml object
 * <p>If given the xsd file it uses xsd grammer to parse the xml otherwise
 * it uses only xml grammer.
 * <p>This is for general xml parsing; <code>callaza.lib.xml.Xml</code> and
 * its member objects will be the result.
 */
public class XmlParser {
  
  private static final String JAXP_SCHEMA_LANGUAGE = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";
  private static final String W3C_XML_SCHEMA       = "http://www.w3.org/2001/XMLSchema";
  private static final String JAXP_SCHEMA_SOURCE   = "http://java.sun.com/xml/jaxp/properties/schemaSource";
  private XMLReader xmlReader = null;
  private XmlContentHandler xmlHandler = null;

  /**
   * Constructor
   */
  public XmlParser() {
    setSchema(null);
  }
  public XmlParser(String xsd) {
    try {
      setSchema(new File(xsd));
    } catch(Exception e) {
      e.printStackTrace(System.out);
    }
  }
  public XmlParser(File schemaSource) {
    setSchema(schemaSource);
  }
  private void setSchema(File schemaSource) {
    try {
      SAXParserFactory spf = SAXParserFactory.newInstance();
      // Do not resolve external entities
      spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      // The JAXP schema properties are accepted only by a validating, namespace-aware parser
      spf.setNamespaceAware(schemaSource!=null);
      // Without a schema, the parser neither validates nor is namespace-aware, and only the plain
      // XML grammar is checked.
      spf.setValidating(schemaSource!=null);
      SAXParser p = spf.newSAXParser();
      // Set grammar for validation
      if(schemaSource!=null) {
        p.setProperty(JAXP_SCHEMA_LANGUAGE, W3C_XML_SCHEMA);
        p.setProperty(JAXP_SCHEMA_SOURCE, new File(schemaSource.getAbsolutePath()));
      }
      xmlReader = p.getXMLReader();
      // One handler is reused for every parse; startDocument() clears the previous document's tree.
      xmlHandler = new XmlContentHandler();
      xmlReader.setContentHandler(xmlHandler);
      xmlReader.setErrorHandler(new XmlErrorHandler());      
    } catch(Exception e) {
      e.printStackTrace(System.out);
    }
  }
  public Xml parse(String xml) {
    return parse(xml, null);
  }
  public Xml parse(String xml, String encoding) {
    Xml xmlRet = null;
    ByteArrayInputStream bis = null;
    try {
      // Without an encoding, the platform default charset is used. An unsupported encoding name
      // throws here, so null is returned.
      byte[] bytes = xml.getBytes();
      if(encoding!=null) {
        bytes = xml.getBytes(encoding);
      }
      bis = new ByteArrayInputStream(bytes);
      InputSource is    = new InputSource(bis);
      // Parsing runs the content handler's callbacks synchronously, so the handler's root is
      // complete when this returns.
      xmlReader.parse(is);
      xmlRet = xmlHandler.getXml();
    } catch(Exception e) {
      e.printStackTrace(System.out);
    } finally {
      try{if(bis!=null) bis.close();}catch(Exception e){}
    }
    return xmlRet;
  }
  /**
   * Unlike parse(String), failures are rethrown here; the reader is closed either way.
   */
  public Xml parseFile(String xmlFilePath) throws Exception {
    Xml xmlRet = null;
    FileReader fr = null;
    try {
      fr = new FileReader(xmlFilePath);
      xmlReader.parse(new InputSource(fr));
      // The reader is closed and nulled on success, so the finally block does not close it a
      // second time.
      fr.close();
      fr = null;
      xmlRet = xmlHandler.getXml();
    } catch(Exception e) {
      e.printStackTrace(); 
      throw e;
    } finally {
      try{if(fr!=null) fr.close();}catch(Exception e){}
    }
    return xmlRet;
  }

  public class XmlContentHandler extends DefaultHandler {
    private Xml   root    = null;
    private XmlElement current = null;
    private StringBuffer xmlVal = new StringBuffer();
    public void startDocument() throws SAXException {
      root = null;
      current = null;
    }
    public void startElement (String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
      // The first element of a document becomes the Xml root. Each later one is built from the
      // element still open, which is current.
      if(root!=null) {
        current = new XmlElement(current, qName);
      } else {
        root = new Xml(qName);
        current = root;
      }
      // Attributes are copied from the SAX Attributes as they arrive, before any child element is
      // seen.
      current.setAttribute(atts);
    }
    public void endElement (String uri, String localName, String qName) throws SAXException {
      if(xmlVal.length()>0)
        current.setValue(xmlVal.toString());
      // A finished element is attached to its parent only when it closes, and current then steps
      // back up. The root has no parent, so current stays on it after the last end tag.
      if(current.getParent()!=null) {
        current.getParent().addChild(current);
        current = current.getParent();
      } 
    }
    public void characters (char[] chars, int start, int length) throws SAXException {
      String cont = new String(chars, start, length);
      if(current != null) {
        // All character data goes to the innermost open element, including whitespace between
        // tags.
        current.appendValue(cont);
      }
    }
    public void endDocument() throws SAXException {
    }
    public Xml getXml() {
      return root;
    }
  }  
  public class XmlErrorHandler implements ErrorHandler {
    XmlErrorHandler() {
    }
    private String getParseExceptionInfo(SAXParseException spe) {
      String systemId = spe.getSystemId();
      // Input parsed from a string or reader carries no system id, so messages read like "URI=null
      // Line=3: ...".
      if (systemId == null) {
        systemId = "null";
      }
      String info = "URI=" + systemId + " Line=" + spe.getLineNumber() + ": " + spe.getMessage();
      return info;
    }
    public void warning(SAXParseException spe) throws SAXException {
      // Warnings are only printed, and parsing continues.
      System.out.println ("Warning: " + getParseExceptionInfo(spe));
    }
    public void error(SAXParseException spe) throws SAXException {
      String message = "Error: " + getParseExceptionInfo(spe);
      System.out.println(message);
      // Throwing stops the parse at the first recoverable error, such as a schema validation
      // failure, not only at fatal ones.
      throw new SAXException(message);
    }
    public void fatalError(SAXParseException spe) throws SAXException {
      String message = "Fatal Error: " + getParseExceptionInfo(spe);
      System.out.println(message);
      throw new SAXException(message);
    }
  }
}
