package callaza.lib.xml;

import java.util.ArrayList;

/**
 * Generally, XML format has 'Parent/child' relationship, and sometimes there's same element tag.<br>
 * for example, when there's patient's diseases.<br>
 * Patient is parent, and disease1, disease2, ... disease3... diseaseN is child elementes.
 * <br>
 * so, you can get multiple elements instead of one element.
 */
public class XmlElementList {
	private int currentIndex = -1;
	private ArrayList xmlLoop = null;
	private XmlElement xmlCurrentElement = null;

    /**
     * Constructor
     * @param xmlLoop Collection of xml element
     */
    public XmlElementList(ArrayList xmlLoop) {
		// The list is held as given, not copied; every entry must be an XmlElement or get() and
		// nextElement() throw on the cast.
		this.xmlLoop = xmlLoop;
	}

	/**
	 * Does it have next element?<br>
	 * @return	boolean for has next element
	 */
	public boolean hasNextElement() {
		// currentIndex starts at -1, so the first nextElement() moves to index 0.
		if ( xmlLoop != null && xmlLoop.size() > 0 ) {
			if ( currentIndex + 1 < xmlLoop.size() ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * get next element<br>
	 * @return	boolean for has next element
	 */
	public boolean nextElement() {
		if ( hasNextElement() ) {
			xmlCurrentElement = (XmlElement)xmlLoop.get(++currentIndex);
		}
		else {
			xmlCurrentElement = null;
		}
		
		if ( xmlCurrentElement != null ) {
			return true;
		}
		return false;
	}
	
	/**
	 * get current element at now.<br>
	 * @return	XmlElement child of current one
	 */
	public XmlElement getCurrentElement() {
		return xmlCurrentElement;
	}
	/**
	 * get total xml elements count named same as key.<br>
	 * @return	int size
	 */
	public int size() {
		return ( xmlLoop != null ? xmlLoop.size() : 0 );
	}

	/**
	 * get special XML elements in xml ArrrayList
	 * @param	index 구하고자하는 Index
	 * @return	XmlElement
	 */
	public XmlElement get(int index) {
		// A negative index is not caught here and fails in the list's get().
		XmlElement retVal = (XmlElement)(xmlLoop != null && index < xmlLoop.size() ? xmlLoop.get(index) : null);
		return retVal;
	}

	/**
	 * Return child element of current element<br>
	 * @param	pathName	path of element which want to get<br>
	 *
	 * @return	XmlElement child of current one, or null if it does not exist.
	 */
	public XmlElement getChild(String pathName) {
		return getChild(pathName, false);
	}

	/**
	 * Return child element of current element<br>
	 * make if element does not exist and bCreate is true<br>
	 * @param	pathName	path of element which want to get<br>
	 * @param	bCreate		if there is no path of element, then create
	 *
	 * @return	XmlElement child of current one
	 */
	public XmlElement getChild(String pathName, boolean bCreate) {
		// Unlike XmlElement.getChild(path, bCreate), this defaults to the last same-named element.
		return getChild(pathName, bCreate, true);
	}

	/**
	 * Return child element of current element<br>
	 * make if element does not exist and bCreate is true<br>
	 * @param	pathName	path of element which want to get<br>
	 * @param	bCreate		if there is no path of element, then create
	 * @param	bLast		같은 이름의 Element가 여러 개일 때 마지막 것을 가져옴.
	 *
	 * @return	XmlElement child of current one
	 */
	public XmlElement getChild(String pathName, boolean bCreate, boolean bLast) {
		// If iteration has not started, every accessor moves to the first element automatically.
		if ( currentIndex < 0 )
			nextElement();

		return ( xmlCurrentElement != null ? xmlCurrentElement.getChild(pathName, bCreate, bLast) : null );
	}

	/**
	 * Returns attribute value of element name<br>
	 * @param	attrName		path of attribute.
	 *
	 * @return	attribute itself named attrName
	 */
	public String getAttributeValue(String attrName) {
		if ( currentIndex < 0 )
			nextElement();

		return ( xmlCurrentElement != null ? xmlCurrentElement.getAttributeValue(attrName) : "" );
	}

	/**
	 * Returns the value of the current element
	 */
	public String getValue() {
		if ( currentIndex < 0 )
			nextElement();

		return ( xmlCurrentElement != null ? xmlCurrentElement.getValue() : "" );
	}

	/**
	 * Returns the value of the given path under the current element
	 */
	public String getValue(String elementPath) {
		if ( currentIndex < 0 ) {
			nextElement();
		}
		
		return ( xmlCurrentElement != null ? xmlCurrentElement.getValue(elementPath) : "" );
	}
}
