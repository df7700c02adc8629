package callaza.lib.xml;

/**
* Super simple XML handling
* 간단하게 XML을 읽고 쓰고 수정할 수 있으며, 자체 Parsing 기능은 없음.
* 
*/
public class Xml extends XmlElement {
	private String encodeType ="utf-8";
	
	public Xml () {
		super();
	}
	
	public Xml (String name) {
		super(name);
	}
	
	/**
	* 생성될 XML Document 의 Encoding 방식을 설정
	* 
	* @param	pType	Encoding 형식 문자열
	*/
	public void setEncodeType(String pType) {
		encodeType = pType;
	}
	
	String getEncodeType() {
		return (encodeType != null ? encodeType : "");
	}
	
	/**
	* Alias for setEncodeType()
	* 
	* @param	charset	Encoding 형식 문자열
	*/
	public void setCharset(String charset) {
		encodeType = charset;
	}
	
	/**
	* Return the Encode type
	* @return String
	*/
	public String getCharset() {
		return getEncodeType();
	}
	
	/**
	* get xml string
	* 
	* @return	make inner xml document
	*/
	public String toString() {
		return toString(true);
	}
	
	/**
	* get xml string
	* 
	* @param	bIndent			Indenting 적용 여부
	* @return	make inner xml document
	*/
	public String toString(boolean bIndent) {
		// Emits the declaration first and the root element on the following line; the encoding
		// attribute is left out when the type is null or blank.
		StringBuffer ret = new StringBuffer("<?xml version=\"1.0\"");
		if ( encodeType != null && encodeType.trim().length() > 0 ) {
			ret.append(" encoding=\"").append(encodeType).append("\"");
		}
		ret.append(" ?>");
		ret.append("\r\n").append(super.toString(0, bIndent));
		return ret.toString();
	}
}
