package callaza.lib.xml;

import java.io.File;
import java.io.StringReader;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;

import callaza.lib.util.ContentReader;
import callaza.lib.util.iContentReader;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * <p>Title: SchemaParser</p>
 * <p>Description: Parser of XML Schema 2001
 */
public class XmlSchemaParser {
  
  /**
   * Arbitrary distinct codes used only as switch labels; ATTRIBUTE_GROUP has one digit fewer but
   * is still distinct.
   */
  private final static int ELEMENT_TYPE_DOCUMENT     = 83455490;
  private final static int ELEMENT_TYPE_SCHEMA       = 83455500;
  private final static int ELEMENT_TYPE_CHOICE       = 83455510;
  private final static int ELEMENT_TYPE_SEQUENCE     = 83455520;
  private final static int ELEMENT_TYPE_COMPLEX_TYPE = 83455530;
  private final static int ELEMENT_TYPE_SIMPLE_TYPE  = 83455531;
  private final static int ELEMENT_TYPE_ALL          = 83455540;
  private final static int ELEMENT_TYPE_ATTRIBUTE    = 83455550;
  private final static int ELEMENT_TYPE_ATTRIBUTE_GROUP = 8345551;
  private final static int ELEMENT_TYPE_GROUP        = 83455560;
  private final static int ELEMENT_TYPE_ELEMENT      = 83455570;
  
  private final static String PREFIX_DEFAULT_NAMESPACE  = "_:";
  private String targetNamespace;
  /**
   * Maps normalized ref values to their raw text; elements named here are skipped at top level,
   * since they are emitted where they are referenced.
   */
  private Hashtable referenceBuffer = new Hashtable();
  /**
   * Declarations being expanded on the current path; one met again inside its own expansion is
   * not expanded again, so a recursive schema ends.
   */
  private Hashtable expandBuffer = new Hashtable();
  /**
   * Main methods of this class which gives the structure of the Xml Schema
   * @param xmlFile XML schema file
   * @return First XMLElement object in the xml schema.
   */
  public XmlElement parse(File xmlFile) {
    XmlElement retElement = null;
    if(xmlFile!=null && xmlFile.exists() && xmlFile.canRead()) {
      iContentReader reader = ContentReader.getReader(xmlFile);
      String fileContent = reader.readString();
      if(fileContent!=null && fileContent.length()>0) {
        retElement = parse(fileContent);
      }
    }
    return retElement;
  }
  /**
   * Parses the given xml schema string and returns the first xml element
   * @param xmlString XML schema as string
   * @return First XMLElement object in the xml schema.
   */
  public XmlElement parse(String xmlString) {
    XmlElement retElement = null;
    StringReader reader = null;
    try {
      // read as characters, so no charset stands between the text and the parser
      reader = new StringReader(xmlString);
      InputSource is = new InputSource(reader);
      // parse and normalize
      Document xmlSchema = parseDocument(is);
      // Normalizing must run before parsing the tree, because the tree walk matches unprefixed tag
      // names and prefixed name or ref values.
      normalizeNamespace(xmlSchema);
      retElement = parseXmlSchema(xmlSchema.getDocumentElement(), xmlSchema, null);
      reader.close(); reader = null;
    } catch(Exception e) {
      e.printStackTrace(System.out);
    } finally {
      try{if(reader!=null) reader.close();}catch(Exception e){}
    }
    return retElement;
  }
  /**
   * Parses the given xml schema file URI and returns the first xml element
   * @param xsUri XML schema URI
   * @return First XMLElement object in the xml schema.
   */
  public XmlElement parseUri(String xsUri) {
    XmlElement retElement = null;
    try {
      // parse and normalize
      Document xmlSchema = parseDocument(new InputSource(xsUri));
      normalizeNamespace(xmlSchema);
      retElement = parseXmlSchema(xmlSchema.getDocumentElement(), xmlSchema, null);
    } catch(Exception e) {
      e.printStackTrace();
    }
    return retElement;
  }
  private Document parseDocument(InputSource is) throws Exception {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    // Do not resolve external entities
    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    dbf.setValidating(false);
    dbf.setXIncludeAware(false);
    dbf.setExpandEntityReferences(false);
    return dbf.newDocumentBuilder().parse(is);
  }
  /**
   * Anything not listed, simpleType included, maps to DOCUMENT and falls to the default case, so
   * its subtree is ignored.
   */
  private int getElementType(String elementName) {
    int ret = -1;
    if("schema".equals(elementName))          { ret = ELEMENT_TYPE_SCHEMA;}
    else if("choice".equals(elementName))     { ret = ELEMENT_TYPE_CHOICE; }
    else if("sequence".equals(elementName))   { ret = ELEMENT_TYPE_SEQUENCE; }
    else if("all".equals(elementName))        { ret = ELEMENT_TYPE_ALL; }
    else if("complexType".equals(elementName)){ ret = ELEMENT_TYPE_COMPLEX_TYPE; }
    else if("attribute".equals(elementName))  { ret = ELEMENT_TYPE_ATTRIBUTE; }
    else if("attributeGroup".equals(elementName))  { ret = ELEMENT_TYPE_ATTRIBUTE_GROUP; }
    else if("group".equals(elementName))      { ret = ELEMENT_TYPE_GROUP; }
    else if("element".equals(elementName))    { ret = ELEMENT_TYPE_ELEMENT; }
    else                                      { ret = ELEMENT_TYPE_DOCUMENT;}
    return ret;
  }
  /**
   * Walks the children of node. xmlCurrentElement is the element that receives output, and the
   * first top-level element found becomes the return value; later top-level elements are added as
   * its children.
   */
  private XmlElement parseXmlSchema(Element topElement, Node node, XmlElement xmlCurrentElement) {
    for(Node childNode = node.getFirstChild(); childNode != null; childNode = childNode.getNextSibling()) {
      int childNodeType = childNode.getNodeType();
      String childNodeName = childNode.getNodeName();
      if(Node.TEXT_NODE == childNodeType) continue; // not to process for text nodes
      else {
        String nameAttrValue = null;
        // name attribute of the xschema
        if(childNode instanceof Element) {
          Attr attrNameTemp = ((Element)childNode).getAttributeNode("name");
          if(attrNameTemp != null) {
            nameAttrValue = (attrNameTemp).getNodeValue();
          }
        }
        // process the chid node
        int elementType = getElementType(childNodeName);
        switch(elementType) {
          // Structural wrappers produce no output themselves; their children are merged into the
          // current element.
          case ELEMENT_TYPE_SCHEMA:   // for schema, only processe the child nodes
          case ELEMENT_TYPE_CHOICE :  // choices are difficult to manage divide and conquar
          case ELEMENT_TYPE_SEQUENCE: // sequences are duplicate name problems, divide and conquar 
          case ELEMENT_TYPE_COMPLEX_TYPE: // normal proper xml tag nodes
          case ELEMENT_TYPE_ALL:    // much the same as sequence
            // A named complexType is read under the elements that give it as their type.
            if(ELEMENT_TYPE_COMPLEX_TYPE == elementType && nameAttrValue != null) break;
            xmlCurrentElement = parseXmlSchema(topElement, childNode, xmlCurrentElement);
            break;
          case ELEMENT_TYPE_ATTRIBUTE:   // Processing the bugger of the xschema
            Element elementAttribute = (Element)childNode;
            if(xmlCurrentElement!=null) {
              XmlElement xmlElement = new XmlElement("attribute");
              xmlCurrentElement.addChild(xmlElement);
              Attr attrName = elementAttribute.getAttributeNode("name");
              if(attrName!=null) {
                String attributeName = attrName.getNodeValue();
                // Keeps only the part after the first colon, so an attribute name such as "_:id"
                // becomes "id".
                if(attributeName!=null && attributeName.indexOf(':')>0)
                  attributeName = attributeName.substring(attributeName.indexOf(':')+1);
                xmlElement.addAttribute("name", attributeName);
              }
              Attr attrType = elementAttribute.getAttributeNode("type");
              if(attrType!=null) xmlElement.addAttribute("type", attrType.getNodeValue());
              Attr attrDefault = elementAttribute.getAttributeNode("default");
              if(attrDefault!=null) xmlElement.addAttribute("default", attrDefault.getNodeValue());
              Attr attrUse = elementAttribute.getAttributeNode("use");
              if(attrUse!=null) xmlElement.addAttribute("use", attrUse.getNodeValue());
            }
            break;
          case ELEMENT_TYPE_GROUP:   // referenced groups are expanded into the current element
          case ELEMENT_TYPE_ELEMENT: // elements, either named or by reference
            Element elementNode = (Element)childNode;
            Attr attrElementName = elementNode.getAttributeNode("name");
            Attr attrElementRef  = elementNode.getAttributeNode("ref");
            Attr attrMinOccurs   = elementNode.getAttributeNode("minOccurs");
            Attr attrMaxOccurs   = elementNode.getAttributeNode("maxOccurs");
            if(attrElementRef!=null){
              String attrRefNodeValue = attrElementRef.getNodeValue();
              // A ref is looked up only among direct children of the schema root, so nested
              // declarations cannot be targets.
              Element refElement = findElement(topElement, attrRefNodeValue, childNodeName);
              if(refElement!=null) {
                Attr attrName = refElement.getAttributeNode("name");
                if(attrName!=null) {
                  String elementName = attrName.getNodeValue();
                  if(elementName!=null && elementName.indexOf(':')>0) 
                    elementName = elementName.substring(elementName.indexOf(':')+1);
                  // A ref met again inside its own expansion gives its wrapper only.
                  boolean isExpanded = expandBuffer.put(refElement, refElement) != null;
                  // A group reference inlines the group's particles with no wrapper; an element
                  // reference creates a wrapper carrying the occurrence limits taken from the
                  // referencing site.
                  if(ELEMENT_TYPE_GROUP == elementType) {
                    if(!isExpanded) parseXmlSchema(topElement, refElement, xmlCurrentElement);
                  } else {
                    XmlElement xmlElement = new XmlElement("element");
                    xmlElement.addAttribute("name", elementName);
                    if(attrMinOccurs!=null) xmlElement.addAttribute("minOccurs", attrMinOccurs.getNodeValue());
                    if(attrMaxOccurs!=null) xmlElement.addAttribute("maxOccurs", attrMaxOccurs.getNodeValue());
                    if(!isExpanded) {
                      parseXmlSchema(topElement, refElement, xmlElement);
                      parseType(topElement, refElement, xmlElement);
                    }
                    if(xmlCurrentElement!=null) {
                      xmlCurrentElement.addChild(xmlElement);
                    } else {
                      xmlCurrentElement = xmlElement;
                    }
                  }
                  if(!isExpanded) expandBuffer.remove(refElement);
                }
              }
              break;
            }
            // Reached only for local or global named declarations; an element with neither name
            // nor ref throws a NullPointerException here, which ends parsing.
            String elementName = attrElementName.getNodeValue();
            // An element counts as top-most when nothing is open yet or the open element is its
            // own root, so nested locals are handled through recursion from their parent.
            boolean isTopMost = ((xmlCurrentElement == null) || (xmlCurrentElement.getRoot()==xmlCurrentElement));
            boolean isReferenced = referenceBuffer.containsKey(elementName);
            if(isTopMost && !isReferenced){
              if(elementName!=null && elementName.indexOf(':')>0)
                elementName = elementName.substring(elementName.indexOf(':')+1);
              XmlElement xmlElement = new XmlElement("element");
              xmlElement.addAttribute("name", elementName);
              if(attrMinOccurs!=null) xmlElement.addAttribute("minOccurs", attrMinOccurs.getNodeValue());
              if(attrMaxOccurs!=null) xmlElement.addAttribute("maxOccurs", attrMaxOccurs.getNodeValue());
              if(childNode.hasChildNodes()) {
                parseXmlSchema(topElement, childNode, xmlElement);
              }
              parseType(topElement, elementNode, xmlElement);
              if(xmlCurrentElement!=null) {
                xmlCurrentElement.addChild(xmlElement);
              } else {
                xmlCurrentElement = xmlElement;
              }
            }
            break;
          default:
            break;
        }
      }
    }
    return xmlCurrentElement;
  }
  /**
   * Reads the named complexType that a declaration gives as its type into xmlElement; a type met
   * again inside its own expansion is not read again.
   */
  private void parseType(Element topElement, Element declaration, XmlElement xmlElement) {
    Element typeElement = findElement(topElement, declaration.getAttribute("type"), "complexType");
    if(typeElement != null && expandBuffer.put(typeElement, typeElement) == null) {
      parseXmlSchema(topElement, typeElement, xmlElement);
      expandBuffer.remove(typeElement);
    }
  }
  /**
   * Matches the tag and the value of the name attribute exactly, so both sides must carry the
   * same normalized prefix, such as "_:a".
   */
  private Element findElement(Element topElement, String elementName, String tagName) {
    for(Node childNode = topElement.getFirstChild(); childNode!=null; childNode = childNode.getNextSibling()) {
      int childNodeType = childNode.getNodeType();
      if(Node.TEXT_NODE == childNodeType) continue; // not to process for text nodes
      String nodeName = childNode.getNodeName();
      NamedNodeMap map = childNode.getAttributes();
      for(int i=0;map!=null && i<map.getLength();i++) {
        Node attrNode = map.item(i);
        String attrName = attrNode.getNodeName();
        String attrValue = attrNode.getNodeValue();
        if("name".equals(attrName) && attrValue.equals(elementName) && nodeName.equals(tagName))
          return (Element)childNode;
      }
    }
    return null;
  }
  /**
   * Rewrites the whole schema so tags lose the schema prefix and names carry the target prefix
   * ("tns:", or "_:" when there is none). Refs and types then compare equal to names as plain
   * strings.
   */
  private void normalizeNamespace(Document xmlschema) {
    Element schema = xmlschema.getDocumentElement();
    // refs of an earlier schema read by this parser do not hide elements of this one
    referenceBuffer.clear();
    expandBuffer.clear();
    targetNamespace = schema.getAttribute("targetNamespace");
    String prefixTargetNamespace = "";
    if(!targetNamespace.equals("")) {
      NamedNodeMap attributeList = schema.getAttributes();
      if(attributeList!=null) {
        for(int i=0;i<attributeList.getLength();i++) {
          String name = attributeList.item(i).getNodeName();
          if(attributeList.item(i).getNodeValue().equals(targetNamespace)) {
            int colon = name.indexOf(':');
            if(colon > 0) {
              prefixTargetNamespace = name.substring(colon + 1, name.length()) + ':';
            }
          }
          if(name.startsWith("xmlns")) {
            // xmlns declarations are blanked so the rebuilt document carries no namespace
            // bindings.
            schema.setAttribute(name, "");
          }
        }
      }
    }
    if(prefixTargetNamespace.equals("")) {
      prefixTargetNamespace = PREFIX_DEFAULT_NAMESPACE;
    }
    // Takes everything up to and including the first colon, so "xs:schema" gives "xs:" and an
    // unprefixed root gives "".
    String prefixSchemaNamespace = schema.getTagName().substring(0,schema.getTagName().indexOf(':')+1);
    xmlschema.replaceChild(normalizeNamespace(xmlschema, schema, prefixSchemaNamespace, prefixTargetNamespace), schema);
  }
  private Element normalizeNamespace(Document xmlschema, Element root, String schemaPrefix, String targetPrefix) {
    Element e = xmlschema.createElement(removePrefix(root.getTagName(), schemaPrefix));
    NamedNodeMap ats = root.getAttributes();
    for(int i=0;i<ats.getLength();i++) {
      String name = ats.item(i).getNodeName();
      String value = ats.item(i).getNodeValue();
      if(name.equals("name")) {
        value = targetPrefix + value;
      } else if("/ref/type/base/".indexOf(name)>0 && (!schemaPrefix.equals("") || "ref".equals(name))) {
        String orgValue = value;
        // An unqualified reference is given the default prefix "_:". A qualified one loses only
        // the schema prefix, so "xs:string" becomes "string" while "tns:a" is kept. Without a
        // schema prefix only refs are changed, so a type such as "string" stays as it is.
        if(value.indexOf(':') < 0) {
          value = PREFIX_DEFAULT_NAMESPACE + value;
        } else {
          value = removePrefix(value, schemaPrefix);
        }
        if("ref".equals(name)) {
          referenceBuffer.put(value, orgValue);
        }
      }
      e.setAttribute(name, value);
    }
    for(Node x = root.getFirstChild(); x != null; x = x.getNextSibling()) {
      // Elements are rebuilt; other nodes are copied as they are.
      if(x.getNodeType() == Node.ELEMENT_NODE)
        e.appendChild(normalizeNamespace(xmlschema, (Element)x, schemaPrefix, targetPrefix));
      else
        e.appendChild(x.cloneNode(true));
    }
    return e;
  }
  private String removePrefix(String markup, String prefix) {
    if(markup.startsWith(prefix)) {
      return markup.substring(prefix.length(),markup.length());
    } else {
      return markup;
    }
  }
}
