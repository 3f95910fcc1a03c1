/*
 * Parses XML with dom4j from a string, a file path, a File or a stream, and flattens it into two
 * maps of dotted keys: one for element text and one for attribute values. The getters read these
 * maps by exact key. Each load stores the root under its own name and its attributes as
 * rootName.attr, then walks the descendants depth-first through bulidElement. The maps and the
 * parsed document are shared instance state, so a load must run before any lookup. The maps are
 * never cleared, so a later load adds to or overwrites earlier keys.
 */
package com.ralvalor.cssp.ams.web.resolve.impl;

import com.ralvalor.cssp.ams.web.resolve.ResolveData;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class Dom4jResolveImpl implements ResolveData{	
	/**
	 * Element text keyed by dotted path; a sibling position [n] appears only where dom4j's unique
	 * path includes one.
	 */
	private Map<String, String> elementValue = new HashMap<String, String>();
	/**
	 * Attribute values keyed by element key, then ".", then attribute name, e.g.
	 * root.mail[3].data[1].id.
	 */
	private Map<String, String> attributeValue = new HashMap<String, String>();
	private Document doc;
	private String rootName;
	
	/**
	 * Checks element keys only, so an attribute path such as root.x.id gives false even when
	 * getAttribute finds it.
	 */
	public boolean exists( String key ){
		return elementValue.containsKey(key);
	}
	
	public String getAttribute( String xPath ) {
		return attributeValue.get(xPath);
	}
	
	public String getElementValue( String xPath ) {
		return elementValue.get(xPath);
	}

	/**
	 * Returns one value when the exact key exists; otherwise it collects key[1], key[2] and so on
	 * up to the first missing index. A blank path or no match gives an empty list.
	 */
	public List<String> getElementList(String xPath ) {
		List<String> list = new ArrayList<String>();
		
		if ( StringUtils.isBlank(xPath) ) return list;
		
		/*首先判断是否存在唯一元素，此为最大占比*/
		if ( elementValue.containsKey(xPath) )
			list.add(elementValue.get(xPath));
		/*如果以判断不能包含此元素，接着判断是否此为一组相同的标签*/
		else if ( elementValue.containsKey(xPath+"[1]") ){
			int index = 1;
			String key = "";
			
			// Demo trace for root.mail[3].data: data[1], data[2] and data[3] are found and added,
			// data[4] is absent, so the loop ends with three values.
			while ( true ){
				// The postfix increment builds the key with the current index, then advances it
				// for the next pass.
				key = xPath +"["+index+++"]";
				if ( elementValue.containsKey(key) )
					list.add(elementValue.get(key));
				else break;
			}
		}
		
		return list;
	}

	/**
	 * Needs a prior successful load; until then doc is null and this call throws
	 * NullPointerException.
	 */
	public Element getRootElement() {
		return doc.getRootElement();
	}

	/**
	 * 创建不加载外部实体的解析器
	 */
	private static SAXReader createReader() throws SAXException {
		SAXReader reader = new SAXReader();
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return reader;
	}

	public void loadSource( final String xmlSource ) throws Exception {
		SAXReader reader = createReader();
		Reader sReader = new StringReader(xmlSource);
			
		try {
			// A parse failure is rethrown unchanged, leaving doc, rootName and any earlier map
			// entries as they were.
			doc = reader.read(sReader);
			Element rootElement = doc.getRootElement();
				
			/*获取节点名称*/
			rootName = rootElement.getName();
			/*存储根节点名称及值*/
			elementValue.put(rootName, rootElement.getText());
					
			/*获取属性*/
			Attribute attribute = null;
			// The root's attributes are added here because bulidElement keys only child elements;
			// e.g. <root ver="2"> yields root.ver mapped to 2.
			Iterator<Attribute> iterator = rootElement.attributeIterator();
			while (iterator.hasNext()){
				attribute = iterator.next();
				if ( null != attribute )
					attributeValue.put(rootName + ATTRIBUTE_DELIMITER + attribute.getName(), attribute.getText());
			}
					
			bulidElement(rootElement);
		} catch (DocumentException e) {
			throw e;
		} finally {
			try {
				// Runs on both success and parse failure; a close error is only printed, not
				// thrown.
				if ( null != sReader ) sReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void loadSourceFromFile( final String fileName) throws Exception{
		SAXReader reader = createReader();
		
		try {
			doc = reader.read(new File(fileName));
			Element rootElement = doc.getRootElement();
			
			/*获取节点名称*/
			rootName = rootElement.getName();
			/*存储根节点名称及值*/
			elementValue.put(rootName, rootElement.getText());
				
			/*获取属性*/
			Attribute attribute = null;
			Iterator<Attribute> iterator = rootElement.attributeIterator();
			while (iterator.hasNext()){
				attribute = iterator.next();
				if ( null != attribute )
					attributeValue.put(rootName + ATTRIBUTE_DELIMITER + attribute.getName(), attribute.getText());
			}
				
			bulidElement(rootElement);
		} catch (DocumentException e) {
			throw e;
		}
	}
	
	/**
	 * 加载指定的文件进行解析
	 * @param xmlFile 需要解析的文件
	 * @throws Exception 
	 */
	public void loadSourceFromFile( final File xmlFile ) throws Exception{
		SAXReader reader = createReader();
		
		try {
			doc = reader.read(xmlFile);
			Element rootElement = doc.getRootElement();
			
			/*获取节点名称*/
			rootName = rootElement.getName();
			/*存储根节点名称及值*/
			elementValue.put(rootName, rootElement.getText());
				
			/*获取属性*/
			Attribute attribute = null;
			Iterator<Attribute> iterator = rootElement.attributeIterator();
			while (iterator.hasNext()){
				attribute = iterator.next();
				if ( null != attribute )
					attributeValue.put(rootName + ATTRIBUTE_DELIMITER + attribute.getName(), attribute.getText());
			}
				
			bulidElement(rootElement);
		} catch (DocumentException e) {
			throw e;
		}
	}

	public String getRootName() {
		return rootName;
	}

	private void bulidElement( Element element ){
		Element item = null;
		Attribute attribute = null;
		Iterator<Element> childElement = element.elementIterator();
		
		while (childElement.hasNext()){
			item = childElement.next();
			if ( null == item ) continue;
			
			// getUniquePath gives e.g. /root/mail[3]/data[1], which becomes root.mail[3].data[1];
			// an element with no same-named sibling gets no index, so /root/type becomes
			// root.type.
			String key = constructElementKey(item.getUniquePath());
			// getText holds only this element's own text, so a parent such as mail[3] maps to an
			// empty string while its data children hold the values.
			elementValue.put(key, item.getText());
			
			Iterator<Attribute> iterator = item.attributeIterator();
			while (iterator.hasNext()){
				attribute = iterator.next();
				if ( null != attribute )
					attributeValue.put(key + ATTRIBUTE_DELIMITER + attribute.getName(), attribute.getValue());
			}
			
			bulidElement(item);
		}
	}
	
	/**
	 * 解析对象的绝对路径，对其进行拼装操作<br/>
	 * 主要将/ 转换为 .,且去掉首字符串
	 * @param elementKey 原始key
	 * @return 拼装后的结果
	 */
	private String constructElementKey( String elementKey ){
		// Drops the leading slash and turns each remaining slash into a dot; a blank path yields
		// an empty string.
		if ( StringUtils.isBlank(elementKey) ) return "";
		return elementKey.substring(1, elementKey.length()).replace("/", ATTRIBUTE_DELIMITER);
	}
	
	
	/**
	 * Demo that loads an inline document with four mail elements and prints the three data texts
	 * under the third one.
	 */
	public static void main(String[] args) throws Exception {
		StringBuffer xml = new StringBuffer();
		xml.append("<root>");
		xml.append("<mail>");
		xml.append("someone@corp.example");
		xml.append("</mail>");
		xml.append("<mail>");
		xml.append("someone@mail.example");
		xml.append("</mail>");
		xml.append("<mail>");
		    xml.append("<data id=\"test\">");
		    xml.append("1测试数据data1");
		    xml.append("</data>");
		    xml.append("<data>");
		    xml.append("1测试数据data2");
		    xml.append("</data>");
		    xml.append("<data>");
		    xml.append("1测试数据data3");
		    xml.append("</data>");
		xml.append("</mail>");
		xml.append("<mail>");
		    xml.append("<data>");
		    xml.append("测试数据data1");
		    xml.append("</data>");
		    xml.append("<data>");
		    xml.append("测试数据data2");
		    xml.append("</data>");
		    xml.append("<data>");
		    xml.append("测试数据data3");
		    xml.append("</data>");
		    xml.append("</mail>");
		xml.append("<type>");
		xml.append("aaa");
		xml.append("</type>");
		xml.append("</root>");
		
		Dom4jResolveImpl resolve = new Dom4jResolveImpl();
		resolve.loadSource(xml.toString());
		List<String> list = resolve.getElementList("root.mail[3].data");
		
		for ( String item : list )
			System.out.println(item+" ==");
	}

	/**
	 * Same steps as the other loaders, but the stream is not closed here, so the caller keeps
	 * ownership of it.
	 */
	@Override
	public void loadSourceFromFile(InputStream in) throws Exception {
		SAXReader reader = createReader();
		
		try {
			doc = reader.read(in);
			Element rootElement = doc.getRootElement();
			
			/*获取节点名称*/
			rootName = rootElement.getName();
			/*存储根节点名称及值*/
			elementValue.put(rootName, rootElement.getText());
				
			/*获取属性*/
			Attribute attribute = null;
			Iterator<Attribute> iterator = rootElement.attributeIterator();
			while (iterator.hasNext()){
				attribute = iterator.next();
				if ( null != attribute )
					attributeValue.put(rootName + ATTRIBUTE_DELIMITER + attribute.getName(), attribute.getText());
			}
				
			bulidElement(rootElement);
		} catch (DocumentException e) {
			throw e;
		}
	}
}
