/*
 * Loads the classpath resource /System.xml when the class is initialised and turns its element
 * tree into nested maps. Each element's map holds its id, value, regstr, label, desc, xpath and
 * children, and every element with an id attribute is indexed by that id in idValues. Values are
 * read either through that index or by XPath against the live document held in XmlOperation.
 * update edits the live document, writes it back to the file and reloads, so the maps are rebuilt
 * from disk after each update.
 */
package com.ralvalor.cssp.ams.system.util;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

public class ConfigureUtil {

	protected static final transient Logger LOGGER = LoggerFactory.getLogger(ConfigureUtil.class);
	/**
	 * Holds the parsed file and is replaced on every init; getValueByXpath reads from it directly.
	 */
	private static XmlOperation xmloInstance;
	/**
	 * Volatile so a reload can swap in a fully built index with one assignment; each entry points
	 * at the element's own map inside the rootConf tree, not a copy.
	 */
	private static volatile Map<String, Map<String, Object>> idValues; //根据id索引配置中的value值
	private static String systemRes = "/System.xml";
	/**
	 * Shared tree for the root element, filled in place by each load, so a reload overwrites keys
	 * in the same map object that getRootConf() hands out.
	 */
	private static Map<String, Object> rootConf = new HashMap<String, Object>();

	static {
		init();
	}

	public static void reload() {
		init();
	}

	//根据id更新配置xml
	public static void update(String id, String value){
		Document doc = xmloInstance.getDoc();
		// The id must be one registered by the last load, because its stored xpath is what locates
		// the element to change.
		ConfigureUtil.update(doc, (String)idValues.get(id).get("xpath"), value);
		// Writes the whole edited document back to the file the configuration was read from, so
		// that reload rebuilds the maps from the saved content.
		xmloInstance.saveXmlString(doc.asXML());
		ConfigureUtil.reload();
	}

	public static Map<String, Object> getRootConf(){
		rootConf.put("open", true);
		return rootConf;
	}

	/**
	 *
	 * <p>Function: getRootConf</p>
	 * <p>Description: 从XML直接分析得到配置的Map</p>
	 * @return
	 */
	public static Map<String, Object> getRootConf(Document doc){
		// Builds a separate tree and passes no index, so a document parsed from a string can be
		// inspected without affecting the loaded configuration.
		Map<String, Object> rootConf = new HashMap<String, Object>();
		rootConf.put("open", true);
		if(doc != null)
			iterateElement(doc.getRootElement(), rootConf, null);
		return rootConf;
	}

	/**
	 *
	 * <p>Function: xmlStr2Doc</p>
	 * <p>Description: xmlstr解析成Doc</p>
	 * @param xmlStr
	 * @return
	 */
	public static Document xmlStr2Doc(String xmlStr){
		// Starts from an empty document, so blank input or a parse error yields a document with no
		// root rather than null; getRootConf(Document) then returns only the open flag.
		Document doc = DocumentHelper.createDocument();
		if(StringUtils.isNotBlank(xmlStr)){
			SAXReader reader = new SAXReader();
			//禁止解析外部实体
			try {
				// Turning off external entities and external DTD loading keeps parsing to the
				// string's own content; if the parser rejects a feature, the warning is logged and
				// parsing still goes ahead.
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (SAXException e) {
				LOGGER.warn(e.getMessage(), e);
			}
			try {
				doc = reader.read(new ByteArrayInputStream(xmlStr.getBytes("utf-8")));
			} catch (UnsupportedEncodingException e) {
				LOGGER.error("解析xml失败", e);
			} catch (DocumentException e) {
				LOGGER.error("解析xml失败", e);
			}
		}
		return doc;
	}

	//更新一个
	public static void update(Document doc, String xpath, String value){
		// The xpath must select an element, and setting the value attribute replaces any value
		// already on it.
		Node node = doc.selectSingleNode(xpath);
        Element elem = (Element)node;
        elem.addAttribute("value", value);
	}


	//初始化信息
	private static void init() {
		if(xmloInstance != null)
			xmloInstance = null;
		try {
			// The resource URL's file part is percent-encoded, so it is decoded to get a usable
			// file system path, for example when a folder name contains a space.
			xmloInstance = new XmlOperation(URLDecoder.decode(ConfigureUtil.class.getResource(systemRes).getFile(), "UTF-8"));
			LOGGER.info("配置文件加载成功");
			loadIdValues();
		} catch (UnsupportedEncodingException e) {
			LOGGER.error(e.getMessage(), e);
		}
	}

	//加载IdValues变量
	private static void loadIdValues(){
		Map<String, Map<String, Object>> newIdValues = new HashMap<String, Map<String, Object>>();
		//inflate id value map
		iterateElement(xmloInstance.getDoc().getRootElement(), rootConf, newIdValues);
		// Assigned only after the whole tree is walked, so concurrent lookups keep using the
		// previous index until the new one is complete.
		idValues = newIdValues;
	}

	//迭代提取每一个元素的id和value，并放入到Map中索引
	private static void iterateElement(Element element, Map<String, Object> parentConf,Map<String, Map<String, Object>> idValues){
		if(element == null){
			return;
		}
		String id = element.attributeValue("id");
		String value = element.attributeValue("value");
		if(id != null){
			LOGGER.info(id + "=" +value);
			// A missing value attribute is stored as "", so an id with no value still gets an
			// entry.
			value = (value == null)?"":value;
			// idValues is null when getRootConf(Document) walks a separate document, so only the
			// loaded file gets indexed.
			if(idValues != null)
				idValues.put(id, parentConf);
			parentConf.put("id", id);
			parentConf.put("value", value);
		}
		parentConf.put("regstr", element.attributeValue("regstr"));
		parentConf.put("label", element.attributeValue("label"));
		parentConf.put("desc", element.attributeValue("description"));
		// getUniquePath adds a positional index, so sibling elements with the same name get distinct xpaths.
		parentConf.put("xpath", element.getUniquePath());

		// The new child list replaces any earlier one, so a reload drops maps left over from the
		// previous tree.
		List<Map<String, Object>> children = new ArrayList<Map<String,Object>>();
		parentConf.put("children", children);

		@SuppressWarnings("unchecked")
		Iterator<Element> elementChildren = element.elementIterator();
		while(elementChildren.hasNext()){
			// Each child's map is added before it is filled, which keeps children in document
			// order.
			Map<String, Object> confMap = new HashMap<String, Object>();
			children.add(confMap);
			Element elementChild = elementChildren.next();
			iterateElement(elementChild, confMap, idValues);
		}
	}

	/**
	 * 根据字符串id返回配置值
	 *
	 * @param id
	 * 			xml配置中的id值
	 * @return
	 */
	public static String getValueById(String id) {
		if(StringUtils.isBlank(id)){
			LOGGER.error("id是空。");
			return "";
		}
		if(idValues == null){
			LOGGER.error("idValues为空。");
			return "";
		}

		// An unknown id and a blank value both come back as ""; for example an element with
		// id="port" value="8080" returns "8080", while value="" returns "".
		Map<String, Object> conf = idValues.get(id);
		String value = (conf == null) ? null : (String)conf.get("value");
		if(StringUtils.isBlank(value)){
			LOGGER.warn("id是" + id + "的对应value不存在。");
			return "";
		}
		LOGGER.info("id是" + id + "的对应value是" + value);
		return value;
	}

/**
 *
 * <p>Function: getValueByXpath</p>
 * <p>Description: 根据xpath返回配置值</p>
 * @param xpath
 * @return
 */
	public static String getValueByXpath(String xpath){
		if(StringUtils.isBlank(xpath)){
			LOGGER.error("xpath是空");
			return "";
		}
		// Reads the value attribute from the loaded document rather than from the id index, so any
		// element the xpath reaches can be read, whether or not it has an id.
		String value = xmloInstance.getValueByXpath(xpath);
		if(StringUtils.isBlank(value)){
			LOGGER.warn("xpath是" + xpath + "的对应value不存在");
			return "";
		}else{
			LOGGER.info("xpath是" + xpath + "的对应value是" + value);
			return value;
		}
	}
}
