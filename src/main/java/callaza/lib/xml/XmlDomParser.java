/*
 * Parses XML text or a file with one shared Xerces DOM parser and copies the resulting DOM into an
 * Xml tree of XmlElement nodes. Both public parse methods hand the document to convertDom2Xml,
 * which makes the document element the root Xml, copies its attributes and then walks children
 * recursively. Element nodes become child XmlElements with their attributes, text nodes are
 * appended as value text, and every other node type, such as comments or CDATA sections, is
 * dropped. parse prints failures and returns null, while parseFromFile prints and rethrows them.
 */
package callaza.lib.xml;

import java.io.FileReader;
import java.io.StringReader;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XmlDomParser {
	/**
	 * One parser serves every call on this instance, and getDocument hands back whatever the most
	 * recent parse produced, so concurrent calls would share it.
	 */
	private DOMParser xmlReader = new DOMParser();
	
	public XmlDomParser() {
		// external entities and DTDs are not resolved
		try {
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// If a feature cannot be set, the stack trace is printed and the constructor still
			// completes with the parser's defaults for that feature.
			xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public Xml parse(String xmlString) {
		Xml xml = null;
		StringReader reader = null;
		try {
			// The text is read as characters, so an encoding named in its declaration does not
			// apply.
			reader = new StringReader(xmlString);
			InputSource is = new InputSource(reader);
			xmlReader.parse(is);
			Document xmlDoc = xmlReader.getDocument();
			
			xml = convertDom2Xml(xmlDoc);
		} catch (Exception e) {
			e.printStackTrace(System.out);
		} finally {
			// reader stays null if the StringReader threw on a null string, and the empty catch
			// swallows the resulting close failure.
			try{reader.close();}catch(Exception e){}
		}
		return xml;
	}
	private Xml convertDom2Xml(Document xmlDoc) {
		Xml xml = null;
		Node node = xmlDoc.getDocumentElement();
		xml = new Xml(node.getNodeName());

		assignAttributes(node, xml);
		
		convertDom2Xml(node, xml);
		
		return xml;
	}
	/**
	 * Child order is kept because children are added in DOM order, so mixed text and elements come
	 * out interleaved as in the source.
	 */
	private void convertDom2Xml(Node node, XmlElement element) {
		if ( node == null || element == null )
			return;
		
		NodeList nodeList = node.getChildNodes();
        for ( int i = 0 ; i < nodeList.getLength() ; i++ ) {
        	Node childNode = nodeList.item(i);
			
        	getNodeTypeName(childNode.getNodeType());
        	
        	switch ( childNode.getNodeType() ) {
        		case Node.ELEMENT_NODE: {
        			// The child gets this element as parent here, and addChild assigns the same
        			// parent again.
        			XmlElement child = new XmlElement(element, childNode.getNodeName());
        			element.addChild(child);
        			assignAttributes(childNode, child);
        			convertDom2Xml(childNode, child);
        			break;
        		}
        		case Node.TEXT_NODE: {
        			// Whitespace between tags is kept as text too, so "<a>\n<b/>\n</a>" gives a
        			// the children text, b, text.
        			element.appendValue(childNode.getNodeValue());
        			break;
        		}
        	}
        }
        
	}
	/**
	 * Returns the constant's name, or "" for a type code it does not list.
	 */
	private String getNodeTypeName(int nodeType) {
		String ret = null;
		switch (nodeType) {
			case	Node.ATTRIBUTE_NODE                	: ret = "ATTRIBUTE_NODE"
				;break;
			case	Node.CDATA_SECTION_NODE            	: ret = "CDATA_SECTION_NODE"
				;break;
			case	Node.COMMENT_NODE                  	: ret = "COMMENT_NODE"
				;break;
			case	Node.DOCUMENT_FRAGMENT_NODE        	: ret = "DOCUMENT_FRAGMENT_NODE"
				;break;
			case	Node.DOCUMENT_NODE                 	: ret = "DOCUMENT_NODE"
				;break;
			case	Node.DOCUMENT_TYPE_NODE            	: ret = "DOCUMENT_TYPE_NODE"
				;break;
			case	Node.ELEMENT_NODE                  	: ret = "ELEMENT_NODE"
				;break;
			case	Node.ENTITY_NODE                   	: ret = "ENTITY_NODE"
				;break;
			case	Node.ENTITY_REFERENCE_NODE         	: ret = "ENTITY_REFERENCE_NODE"
				;break;
			case	Node.NOTATION_NODE                 	: ret = "NOTATION_NODE"
				;break;
			case	Node.PROCESSING_INSTRUCTION_NODE   	: ret = "PROCESSING_INSTRUCTION_NODE"
				;break;
			case	Node.TEXT_NODE                     	: ret = "TEXT_NODE"
				;break;
			default:
		}
		return ( ret != null ? ret : "");
	}
	
	private void assignAttributes(Node node, XmlElement element) {
		NamedNodeMap attrs = node.getAttributes();
        for ( int j = 0 ; j < attrs.getLength() ; j++ ) {
        	Node attrNode = attrs.item(j);
        	if ( attrNode.getNodeType() == Node.ATTRIBUTE_NODE ) {
        		element.addAttribute(attrNode.getNodeName(), attrNode.getNodeValue());
        	}
        }
	}
	
	/**
	 * FileReader decodes with the platform default charset, so an encoding named in the file's
	 * declaration does not change how its bytes are read.
	 */
	public Xml parseFromFile(String filePath) throws Exception {
		Xml xml = null;
		FileReader fr = null;
		try {
			fr = new FileReader(filePath);
			xmlReader.parse(new InputSource(fr));
			Document xmlDoc = xmlReader.getDocument();
			
			// The reader is closed here or, if parse throws, in finally; the exception is
			// rethrown.
			fr.close();
			fr = null;

			xml = convertDom2Xml(xmlDoc);
			
		} catch (Exception e) {
			e.printStackTrace();
			// Rethrowing lets the caller see the failure instead of a null result.
			throw e;
		} finally {
			try{if(fr!=null) fr.close();}catch(Exception e){}
		}
		
		return xml;
	}
	
	
}
