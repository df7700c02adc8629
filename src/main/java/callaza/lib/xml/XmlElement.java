package callaza.lib.xml;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;

import callaza.lib.util.StringUtil;

import org.xml.sax.Attributes;

/**
 * 하나의 XML object element를 정의하며, Child Element를 가질 수 있다.
 * element만 이용할 경우는 getChild를 이용하여 /XML루트/자식1/자식1_1 와 같은 형식으로
 * 요청하는 방법으로.. 자식1_1~자식1_n과 같은 Collection을 한꺼번에 얻으려면 XmlElementList를 이용.
 * 
 */
public class XmlElement implements Cloneable {
	private XmlElement parent = null;
	private ArrayList children = null;
	private boolean bCDATA = false;
	/**
	 * Attribute table of key/value pairs; only rows 0..index are in use, and it grows on demand.
	 */
	private String[][] attrs = new String[5][2];  //[x][0] = key, [x][1] = value
	/**
	 * Highest used attribute row; -1 means no attributes.
	 */
	private int index = -1;
	private String elementName = null;

	/**
	* XmlElement 생성
	*/
	public XmlElement() {
		this(null);
	}

	/**
	* XmlElement 생성
	* 
	* @param	name	XmlElement 이름
	*/
	public XmlElement(String name) {
		setName(name);
	}

	/**
	* XmlElement 생성
	* 
	* @param	parent	부모 XmlElement
	* @param	name	XmlElement 이름
	*/
	public XmlElement(XmlElement parent, String name) {
		this.parent = parent;
		setName(name);
	}
	
	/**
	* Child Element 마지막에 추가
	*
	* @param	pChild	추가 대상 XmlElement 객체
	*/
	public void addChild(XmlElement pChild) {
		if ( pChild == null )
			return;
		if ( children == null )
			children = new ArrayList();
		// Reparents pChild, but it is not removed from any previous parent's list.
		pChild.parent = this;
		children.add(pChild);
	}
	
	/**
	* pChild를 마지막 element로 추가한다.
	*
	* @param	pChild	추가 대상 XmlElement 객체
	*/
	public void insertChildAtLast(XmlElement pChild) {
		insertChildAfter(pChild, pChild.getName());
	}
	
	/**
	* elementName을 부모로하는 element 목록 중 가장 마지막에 pChild를 추가한다.
	* elementName에 해당하는 element가 없다면, pChild를 pChild의 마지막 element로 추가한다.
	*
	* @param	pChild	추가 대상 XmlElement 객체
	* @param	path	XmlElement path
	*/
	public void insertChildAfter(XmlElement pChild, String path) {
		if (children == null) {
			children = new ArrayList();
		}
		pChild.parent = this;
		boolean bFound = false;	
		// Stays -1 when the matching run reaches the end of the list, which means append.
		int lastIdx = -1;
		for (int i=0; i < children.size(); i++) {
			Object obj = children.get(i);
			if (obj instanceof XmlElement) {
				String name = ((XmlElement)obj).getName();
				if (name.equals(path)) {
					bFound = true;
					continue;
				} else if (bFound) {
					// Index of the last matching element in the first run of same-named siblings,
					// e.g. [a,b,b,c] with path "b" gives 2, so pChild goes in at 3.
					lastIdx = i - 1;
					break;
				}
			}
		}
		
		if (!bFound) {
			children.add(pChild);
		}
		else {
			if (lastIdx < 0) children.add(pChild);
			else children.add(lastIdx + 1, pChild);
		}
	}
	
	/**
	* pChild를 첫번째 element로 추가한다.
	*
	* @param	pChild	추가 대상 XmlElement 객체
	*/
	public void insertChildAtFirst(XmlElement pChild) {
		insertChildBefore(pChild, pChild.getName());
	}
	
	
	/**
	* elementName을 부모로하는 element 목록 중 첫번째 element 앞에 pChild를 추가한다.
	* elementName에 해당하는 element가 없다면, pChild를 pChild의 첫번째 element로 추가한다.
	*
	* @param	pChild	추가 대상 XmlElement 객체
	* @param	path	XmlElement path
	*/
	public void insertChildBefore(XmlElement pChild, String path) {
		if (children == null) {
			children = new ArrayList();
		}
		pChild.parent = this;
		boolean bFound = false;
		for (int i=0; i < children.size(); i++) {
			Object obj = children.get(i);
			if (obj instanceof XmlElement) {
				String name = ((XmlElement)obj).getName();
				if (name.equals(path)) {
					bFound = true;
					// Inserts before the first matching element, shifting it right; the loop stops
					// right after.
					children.add(i, pChild);
					break;
				}
			}
		}
		
		if (!bFound) {
			children.add(pChild);
		}
	}

	/**
	* Getting Child element count in this Element.
	* <b>Text block will be not counted.
	* 
	* 
	* @return	int
	*/
	public int getChildCount() {
		int ret = 0;
		for ( int i = 0 ; children != null && i < children.size() ; i++ ) {
			Object obj = children.get(i);
			if ( obj instanceof XmlElement )
				ret++;
		}
		return ret;
	}

	/**
	* <b>Text block will be not counted.
	* 
	* @return	boolean
	*/
	public boolean hasChild() {
		boolean ret = false;
		for ( int i = 0 ; children != null && i < children.size() ; i++ ) {
			Object obj = children.get(i);
			if ( obj instanceof XmlElement ) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	* 모든 Child 요소를 가져옴.
	* <b>Text block will be not counted.
	* 
	* @return	Collection
	*/
	public ArrayList getChildren() {
		ArrayList ret = new ArrayList();
		for ( int i = 0 ; children != null && i < children.size() ; i++ ) {
			Object obj = children.get(i);
			if ( obj instanceof XmlElement )
				ret.add(obj);
		}
		return ret;
	}
	
	public ArrayList getOrderedChildren(){
		ArrayList ret = new ArrayList();
		for ( int i = 0 ; children != null && i < children.size() ; i++ ) {
			ret.add(children.get(i));
		}
		return ret;
	}
	
	/**
	* XPath 형식으로 정의된 경로내의 Element를 모두 순서대로 가져옴.
	* 예를 들어, 환자 정보를 얻을때 여러명의 환자라면
	* /patient/name/first, /patient/name/middle, ... 등등
	* 규격화된 패널간 data 교환을 위한 가상의 패스명.. . . . .
	* 
	* @return	ArrayList
	*/
	public ArrayList getChildren(String pathName) {
		ArrayList ret = null;
		if ( pathName == null )
			return null;

		String name = pathName;
		// An absolute path is always resolved from the topmost ancestor, whichever element it was
		// called on.
		if ( name.startsWith("/") ) {
			XmlElement topParent = getParent();
			if ( topParent != null ) {
				while ( topParent.getParent() != null ) {
					topParent = topParent.getParent();
				}
				return topParent.getChildren(name);
			}
			else {
				if ( !name.startsWith("/" + getName() + "/") ) {
					if ( name.equals("/" + getName()) ) {
						ret = new ArrayList();
						ret.add(this);
						return ret;
					}
					return null;
				}
				else {
					// Strips "/root/", e.g. "/A/b/c" on root "A" leaves "b/c".
					name = name.substring(getName().length() + 2);
				}
			}
		}

		String[] path = name.split("/");
		int idx = 0;
		ArrayList lst = children;
		for ( int i = 0 ; lst != null && i < lst.size() ; i++ ) {
			Object obj = lst.get(i);
			if ( obj instanceof XmlElement ) {
				XmlElement child = (XmlElement)obj;
				if ( path[idx].equals(child.getName()) ) {
					if ( idx + 1 < path.length ) {
						lst = child.getChildren();
						// Restarts the scan at index 0 of the matched child's element list; only
						// the first match at each level is descended into.
						i = -1;
						idx++;
					}
					else {
						if ( ret == null )
							ret = new ArrayList();
						// Only the last path step collects every same-named sibling, all under the
						// first matching parent chain.
						ret.add(child);
					}
				}
			}
		}
		return ret;
	}

	/**
	* 특정 이름의 Child 를 반환. Child가 <b>첫번째</b> Element만을 가져와서 보여준다.
	* 같은 이름의 Children Elements 를 얻고자 한다면, XmlElementList 를 이용할 것.
	*/
	public XmlElement getChild(String name) {
		return getChild(name, false);
	}

	/**
	* XPath 형식으로 정의된 경로를 따라가면서 해당 Element가 없을 경우 모두 생성하면서 처리함.<br>
	* 예를 들어, /PROD/sessionid일때, XmlElement("PROD").getChild("sessionid") 처럼
	* 세션아이디를 기록하기 위한 nested tag로 되어있어도 PROD > sessionid의 관계를 지정해줌.
	* 이때 bCreate를 False로 지정하면, sessionid가 생성 되었을 때 존재하지 않으므로 null이 반환된다.
	* <xmp>
	* (Sample Code)
	* 			Xml xml = new Xml("RESULT");
	* XmlElement root = xml.getChild("/RESULT/PROD", true);
	* XmlElement element = root.getChild("/PROD/info", true);
	* element.setValue("ABCDE");
	* out.println(xml.toString());
	* </xmp>
	* Child 를 가져오거나, 없을 경우 생성하고 반환.
	* @param	pathName		path of element
	* @param	bCreate			If there's no element, then create and return it.
	* @return						해당 XmlElement, bCreate가 true일때, null은 반환되지 않음. 
	*/
	public XmlElement getChild(String pathName, boolean bCreate) {
		return getChild(pathName, bCreate, false);
	}

	/**
	* XPath 형식으로 정의된 경로를 따라가면서 해당 Element를 가져옴.<br>
	* 예를 들어, /PROD/sessionid 일때 /PROD 의 nested tag인 sessionid를 가져와 보여줌.
	* @param	pathName		path of element
	* @param	bCreate			If there's no element, then create and return it.
	* @param	bLast			Get last element if there's at least more than two delement.
	* @return						해당 XmlElement, bCreate가 true일때, null은 반환되지 않음. 
	*/
	public XmlElement getChild(String pathName, boolean bCreate, boolean bLast) {
		XmlElement element = null;
		if ( pathName == null || pathName.length() == 0 )
			return null;

		String name = pathName;
		if ( name.startsWith("/") ) {
			XmlElement topParent = getParent();
			if ( topParent != null ) {
				while ( topParent.getParent() != null ) {
					topParent = topParent.getParent();
				}
				return topParent.getChild(name, bCreate, bLast);
			}
			else {
				if ( !name.startsWith("/" + getName() + "/") ) {
					if ( name.equals("/" + getName()) ) {
						return this;
					}
					return null;
				}
				else {
					name = name.substring(getName().length() + 2);
				}
			}
		}

		String[] path = name.split("/");
		int idx = 0;
		ArrayList lst = children;
		for ( int i = 0 ; lst != null && i < lst.size() ; i++ ) {
			Object obj = lst.get(i);
			if ( obj instanceof XmlElement ) {
				XmlElement child = (XmlElement)obj;
				String childName = child.getName();
				// The name check guards against a missing step; a trailing slash in pathName is
				// dropped by split.
				if ( path[idx] != null && path[idx].equals(childName) ) {
					if ( idx + 1 < path.length ) {
						lst = child.getChildren();
						i = -1;
						idx++;
					}
					else {
						if ( bLast ) {
							// Scanning from i forward, element ends up as the last same-named
							// sibling in this list.
							for ( int j = i ; j < lst.size() ; j++ ) {
								// text blocks may be mixed in with the elements
								Object next = lst.get(j);
								if ( next instanceof XmlElement && childName.equals(((XmlElement)next).getName()) ) {
									element = (XmlElement)next;
								}
							}
						}
						else {
							element = child;
						}
						break;
					}
				}
			}
		}
		
		if ( bCreate && element == null ) {
			XmlElement currentXml = this;
			// Creation retraces the path from this element, reusing the first match at each step
			// and adding only the missing tail.
			for ( int i = 0 ; i < path.length ; i++ ) {
				// Each step is a single name, so this lookup takes the plain relative branch.
				XmlElement child = currentXml.getChild(path[i]);
				if ( child == null ) {
					child = new XmlElement(path[i]);
					currentXml.addChild(child);
				}
				currentXml = child;
			}
			element = currentXml;
		}

		return element;
	}

	/**
	* XPath 형식으로 정의된 경로를 따라가면서 해당하는 Element들을 지움.
	* 예를 들어, 환자 정보를 얻을때 여러명의 환자라면
	* /patient/name/first, /patient/name/middle, ... 등등
	* 규격화된 패널간 data 교환을 위한 가상의 패스명.. . . . .
	* @param	name
	*/
	public void removeChild(String name) {
		// Only relative paths are handled; a leading "/" yields an empty first step that matches
		// no named child.
		String[] path = name.split("/");
		int idx = 0;
		if ( children != null ) {
			ArrayList lst = children;
			for ( int i = lst.size() - 1 ; lst != null && i >= 0 ; i-- ) {
				Object obj = lst.get(i);
				if ( obj instanceof XmlElement ) {
					XmlElement child = (XmlElement)obj;
					if ( path[idx] != null && path[idx].equals(child.getName()) ) {
						if ( idx + 1 < path.length ) {
							// descend into the child's own list so removal takes effect
							lst = child.children;
							// Set to size so the following i-- starts the scan at the child's last
							// entry.
							i = ( lst != null ? lst.size() : 0 );
							idx++;
						}
						else {
							// Scanning backwards keeps the remaining indices valid after each
							// removal, so every match at the last step is removed.
							lst.remove(i);
						}
					}
				}
			}
		}
	}

	/**
	* particular element를 지운다.
	* @param	child
	*/
	public void removeChild(XmlElement child) {
		if ( child == null )
			return;
		if ( children == null )
			return;
			
		for ( int i = children.size() - 1 ; i >= 0 ; i-- ) {
			Object obj = children.get(i);
			if ( obj instanceof XmlElement ) {
				// Identity match; an equal but distinct element is not removed.
				if ( child == obj )
					children.remove(i);
			}
		}
	}
	/**
	* child element 전체를 지운다.
	*/
	public void removeAll() {
		if ( children == null )
			return;
		for ( int i = children.size() - 1 ; i >= 0 ; i-- ) {
			children.remove(i);
		}
	}

	/**
	* getting parent
	* @return	부모 XmlElement
	*/
	public XmlElement getParent() {
		return parent;
	}
	/**
	* 해당 태그가 cdata 태그인가? ( when creating )
	*/
	public void setCDATA(boolean flag) {
		bCDATA = flag;
	}
	/**
	* is this element is cdata tag?
	*/
	public boolean getCDATA() {
		return bCDATA;
	}
	
	/**
	* set tag 이름
	*/
	public void setName(String name) {
		elementName = name;
	}

	/**
	* get tag 이름
	*/
	public String getName() {
		return (elementName != null ? elementName : "");
	}

	
	/**
	* add attributes<br>
	* {@link #addAttribute(String name, String value)}
	*/
	public void setAttribute(Attributes attrs) {
		for ( int i = 0 ; attrs != null && i < attrs.getLength() ; i++ ) {
			addAttribute(attrs.getQName(i), attrs.getValue(i));
		}
	}

	/**
	* add attribute<br>
	* {@link #addAttribute(String name, String value)}
	*/
	public void addAttribute(String name, int value) {
		addAttribute(name, String.valueOf(value));
	}

	/**
	* add attribute<br>
	* {@link #addAttribute(String name, String value)}
	*/
	public void addAttribute(String name, long value) {
		addAttribute(name, String.valueOf(value));
	}

	/**
	* add attribute<br>
	* {@link #addAttribute(String name, String value)}
	*/
	public void addAttribute(String name, float value) {
		addAttribute(name, String.valueOf(value));
	}

	/**
	* add attribute<br>
	* {@link #addAttribute(String name, String value)}
	*/
	public void addAttribute(String name, double value) {
		addAttribute(name, String.valueOf(value));
	}

	/**
	* add attribute<br>
	* 해당 XmlElement에 Attribute 추가
	*/
	public void addAttribute(String name, String value) {
		// Grows the table when the next row would not fit; with index 4 and length 5, the new
		// length is 7.
		if ( index + 1 >= attrs.length ) {
			String[][] tmp = new String[index + 3][2];
			for ( int i = 0 ; i <= index ; i++ ) {
				tmp[i] = attrs[i];
			}
			attrs = tmp;
		}

		String[] att = null;
		for ( int i = 0 ; i <= index ; i++ ) {
			String[] sub = attrs[i];
			// An existing name has its value replaced in place, keeping its position; name must
			// not be null.
			if ( name.equals(sub[0]) ) {
				att = sub;
				break;
			}
		}
		if ( att != null ) {
			att[1] = value;
		}
		else {
			att = new String[2];
			att[0] = name;
			att[1] = value;
			attrs[++index] = att;
		}
	}

	/**
	* Returns attribute value of element name<br>
	* 해당 XmlElement의 특정 Attribute 값 돌려줌.
	*/
	public String getAttributeValue(String attrName) {
        XmlElement xmlElement = null;
        String localName = attrName;
        // "a/b/id" reads attribute "id" from child path "a/b"; a missing element or attribute both
        // give "".
        int pos = attrName.lastIndexOf('/');
        if ( pos >= 0) {
            String elementPath = attrName.substring(0,pos);
            localName = attrName.substring(pos + 1);
            xmlElement = this.getChild(elementPath);
        } else {
            xmlElement = this;
        }
        if ( xmlElement == null )
            return "";

		String[] att = null;
		for ( int i = 0 ; i <= xmlElement.index ; i++ ) {
			String[] sub = xmlElement.attrs[i];
			if ( localName.equals(sub[0]) ) {
				att = sub;
				break;
			}
		}
		return ( att != null ? att[1] : "" );
	}

	/**
	* getting attribute count for this element.<br>
	* 해당 XmlElement가 가지고 있는 Attribute 개수 돌려줌.<br>
	* @return	int
	*/
	public int getAttributeCount() {
		return (index+1);
	}

	/**
	* check attribute is assigned.<br>
	* 해당 XmlElement의 Attribute가 지정됬는지 여부.<br>
	* @return	boolean
	*/
	public boolean hasAttribute() {
		if ( index >= 0 )
			return true;
		return false;
	}

	/**
	* get attributes list for this element.<br><br>
	* 해당 XmlElement가 가지고 있는 Attribute목록을 돌려줌.<br>
	* @return	Collection [][] - [0] = key, [1] = value
	*/
	public ArrayList getAttributes() {
		ArrayList lst = new ArrayList();
		for ( int i = 0 ; i <= index ; i++ ) {
			lst.add(attrs[i]);
		}
		return lst;
	}

	/**
	* Remove the attribute of name <br>
	* 특정 Attribute를 삭제 - 가장 처음 요소에 해당하는것만 지워 버림
	* @return	void
	*/
	public void removeAttribute(String attrName) {
		for ( int i = index ; i >= 0 ; i-- ) {
			String[] sub = attrs[i];
			if ( attrName.equals(sub[0]) ) {
				// Shifts later rows down one to keep rows 0..index contiguous and in order.
				for ( int j = i + 1 ; j <= index ; j++ ) {
					attrs[j - 1] = attrs[j];
				}
				attrs[index] = null;
				index--;
				break;
			}
		}
	}

	/**
	* appendValue(String <font color=darkred>PVALUE</font>)<br>
	* 같은 이름의 Element가 Text 내용을 두개이상 가질 수 있게 함.<br>
	*<br><b>
	* Parameter convert to String and {@link #appendValue(String)}
	* @param	int pValue
	* @return	void
	*/
	public void appendValue(int pValue) {
		appendValue(String.valueOf(pValue));
	}
	/**
	* appendValue(String <font color=darkred>PVALUE</font>)<br>
	* 같은 이름의 Element가 Text 내용을 두개이상 가질 수 있게 함.<br>
	*<br><b>
	* Parameter convert to String and {@link #appendValue(String)}
	* @param	long pValue
	* @return	void
	*/
	public void appendValue(long pValue) {
		appendValue(String.valueOf(pValue));
	}
	/**
	* appendValue(String <font color=darkred>PVALUE</font>)<br>
	* 같은 이름의 Element가 Text 내용을 두개이상 가질 수 있게 함.<br>
	*<br><b>
	* Parameter convert to String and {@link #appendValue(String)}
	* @param	float pValue
	* @return	void
	*/
	public void appendValue(float pValue) {
		appendValue(String.valueOf(pValue));
	}
	/**
	* appendValue(String <font color=darkred>PVALUE</font>)<br>
	* 같은 이름의 Element가 Text 내용을 두개이상 가질 수 있게 함.<br>
	*<br><b>
	* Parameter convert to String and {@link #appendValue(String)}
	* @param	double pValue
	* @return	void
	*/
	public void appendValue(double pValue) {
		appendValue(String.valueOf(pValue));
	}
	/**
	* appendValue(String <font color=darkred>PVALUE</font>)<br>
	* 같은 이름의 Element가 Text 내용을 두개이상 가질 수 있게 함.<br>
	*<br><b>
	* 기존 value()값을 가져와서 추가되는 append값을 계속 뒤로 연결해 붙임.
	* @param	String pValue
	*<b><font color=red>주의 : XML String을 붙이면 안됨. 그러면 getChild() 함수등으로 Child element를 얻을 수 없음.</font></b>
	* @return	void
	*/
	public void appendValue(String pValue) {
		if ( pValue == null )
			return;

		if ( children == null ) {
			children = new ArrayList();
		}
		// Text is stored as a String entry among the children, so order with child elements is
		// preserved.
		children.add(pValue);
	}

	/**
	* set Value<br><br>
	*
	* @param	value	통신 가능한 ASCII 못 알아먹는 것들 ( <, > ) 등을 반드시 prefix들을 붙여야 한다.
	*/
	public void setValue(int value) {
		setValue(String.valueOf(value), false);
	}

	public void setValue(int value, boolean bCDATA) {
		setValue(String.valueOf(value), bCDATA);
	}
	
	public void setValue(long value) {
		setValue(String.valueOf(value), false);
	}

	public void setValue(long value, boolean bCDATA) {
		setValue(String.valueOf(value), bCDATA);
	}
	
	public void setValue(float value) {
		setValue(String.valueOf(value), false);
	}
	
	public void setValue(float value, boolean bCDATA) {
		setValue(String.valueOf(value), bCDATA);
	}
	
	public void setValue(double value) {
		setValue(String.valueOf(value), false);
	}

	public void setValue(double value, boolean bCDATA) {
		setValue(String.valueOf(value), bCDATA);
	}
	
	public void setValue(String value) {
		setValue(value, false);
	}

	public void setValue(String value, boolean bCDATA) {
		if ( value == null )
			return;

		if ( children == null ) {
			children = new ArrayList();
		}
		// Drops every existing text entry but keeps child elements, then adds the new text at the
		// end.
		for ( int i = children.size() - 1 ; i >= 0 ; i-- ) {
			Object obj = children.get(i);
			if ( !(obj instanceof XmlElement) ) {
				children.remove(i);
			}
		}
		// The CDATA flag is per element, so it applies to all of its text entries when written.
		setCDATA(bCDATA);
		children.add(value);
	}

	/**
	* Returns element value<br><br>
	* getValue("MSH/fileId") 와 같은식으로 XmlElement 가 아닌 일반 String 값을 받아옴.<br>
	*
	* @param	elementPath	element의 descendants path.(id)<br>
	*
	* @return	value call String value<br>
	*
	*/
	public String getValue(String elementPath) {
		String retVal = null;
		if ( elementPath == null || elementPath.length() == 0) {
			retVal = getValue();
		}
		else {
			XmlElement xmlChild = getChild(elementPath);
			if ( xmlChild != null )
				retVal = xmlChild.getValue();
		}
		return ( retVal != null ? retVal : "" );
	}

	/**
	* 이 Element의 내용을 trim 하여 돌려줌.
	*
	* @return	value call String value<br>
	*/
	public String getValue() {
		return getValue(true);
	}
	/**
	* 이 Element의 text와 child element들을 순서대로 이어 붙여 돌려줌.
	*
	* @param	trimFlag	true이면 결과를 trim 함
	* @return	value call String value<br>
	*/
	public String getValue(boolean trimFlag) {
		StringBuffer ret = new StringBuffer();
		for ( int i = 0 ; children != null && i < children.size() ; i++ ) {
			Object obj = children.get(i);
			if ( obj instanceof XmlElement ) {
				XmlElement elm = (XmlElement) obj;
				// Child elements appear in the value as their serialized markup, not just their
				// text.
				ret.append(elm.toString());
			}
			else {
				ret.append(obj.toString());
			}
		}
		return (trimFlag ? ret.toString().trim() : ret.toString());
	}

	/**
	* Clear Value<br><br>
	* 아무런 값도 담기지 않게 함.
	* 텍스트 영역만을 clear 해서 안에 XmlElement은 남겨둠.
	*
	* @return	void
	*
	*/
	public void clearValue() {
		if ( children == null )
			return;
		for ( int i = children.size() - 1 ; i >= 0 ; i-- ) {
			Object obj = children.get(i);
			if ( !(obj instanceof XmlElement) ) {
				children.remove(i);
			}
		}
	}

	/**
	* Returns root element<br><br>
	*/
	public XmlElement getRoot() {
		XmlElement root = getParent();
		if ( root == null )
			return this;

		while ( root != null ) {
			XmlElement parent = root.getParent();
			if ( parent == null )
				break;
			root = parent;
		}
		return root;
	}

	/**
	* get xml string<br>
	* @return	make inner xml document
	*/
	public String toString() {
		return toString(0, true);
	}

	/**
	* get xml string<br>
	* @return	make inner xml document
	*/
	public String toString(boolean bUseIndent) {
		return toString(0, bUseIndent);
	}

	/**
	* get xml string<br>
	* @param	depth	For internal hierachy indenting. 1씩 들어갈때마다 증가하면서 호출하기때문에 적당히 !
	* @return	make inner xml document
	*/
	public String toString(int depth, boolean bUseIndent) {
		StringBuffer ret = new StringBuffer();
		
		boolean hasText = false;
		boolean hasElement = false;
		for ( int i = 0 ; children != null && i < children.size() ; i++ ) {
			Object obj = children.get(i);
			if ( obj instanceof XmlElement ) {
				hasElement = true;
			}
			else {
				// text가 있으면 다른때와는 다르게 한줄에 찍는다.
				// 왜냐하면, 이렇게 들여쓰기를 넣게 되면, value값과 혼동이 될 수 있다.
				// text가 있다면, 적어도 뒤에 \r\n등은 값의 일부이기 때문에..
				// 하지만, <test></test> 처럼 완전히 하나의 text가 없다면, 값의 여부를 판별 불가.
				String text = obj.toString();
				if (text.trim().length() > 0) hasText = true;
			}
		}
		
		// Whitespace-only text still counts as text and is printed as is; an all-empty text list
		// is cleared so the element is written self-closing.
		if ( !hasElement && !hasText) {
			if ( children != null ) {
				StringBuffer tmpBuf = new StringBuffer();
				for ( int i = 0 ; i < children.size() ; i++ ) {
					Object obj = children.get(i);
					tmpBuf.append(obj.toString());
				}
				if ( tmpBuf.length() > 0 ) hasText = true;
				else if ( tmpBuf.length() == 0 ) children.clear();
			}
		}

		if ( bUseIndent ) {
			for ( int i = 0 ; i < depth ; i++ ) {
				ret.append("   ");
			}
		}
		ret.append("<").append(elementName);
		for ( int i = 0 ; i <= index ; i++ ) {
			ret.append(" ").append(attrs[i][0]).append("=\"");
			String val = attrs[i][1];
			
			// Attribute values and plain text are escaped here; CDATA text only has "]]>" split.
			val = replaceBlockingChar(val);
			ret.append(val).append("\"");
		}
		if ( children == null || children.size() == 0 ) {
			ret.append(" />");
		}
		else {
			ret.append(">");
			for ( int i = 0 ; i < children.size() ; i++ ) {
				Object obj = children.get(i);
				if ( obj instanceof XmlElement ) {
					XmlElement element = (XmlElement)obj;
					// Indentation is switched off inside any element holding text, so whitespace
					// is not added to its value.
					if ( bUseIndent && !hasText ) {
						ret.append("\r\n");
					}
					ret.append(element.toString(depth + 1, bUseIndent && !hasText));
				}
				else {
					if ( hasText ) {
						if ( bCDATA ) {
							// a "]]>" in the text is split over two sections
							ret.append("<![CDATA[").append(StringUtil.replace(obj.toString(), "]]>", "]]]]><![CDATA[>")).append("]]>");
						}
						else {
							ret.append(replaceBlockingChar(obj.toString()));
						}
					}
				}
			}
			
			if ( bUseIndent && !hasText ) {
				ret.append("\r\n");
				for ( int i = 0 ; i < depth ; i++ ) {
					ret.append("   ");
				}
			}
			ret.append("</").append(getName()).append(">");
		}
		return ret.toString();
	}

	private String replaceBlockingChar(String val) {
		// The ampersand is replaced first so the entities added by later replacements are not
		// escaped again.
		val = StringUtil.replace(val, "&", "&amp;");
		val = StringUtil.replace(val, "|", "&#124;");
		val = StringUtil.replace(val, "'", "&apos;");

		val = StringUtil.replace(val, "<", "&lt;");
		val = StringUtil.replace(val, ">", "&gt;");
		val = StringUtil.replace(val, "\"", "&quot;");

		return val;
	}
	
	public void out(String fileName) {
		PrintWriter pw = null;
		try {
			pw = new PrintWriter(new FileWriter(fileName));
			pw.write(this.toString());
			pw.flush();
			pw.close();
			pw = null;
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		finally {
			if (pw != null) {
				pw.close();
				pw = null;
			}
		}
	}
	
}
