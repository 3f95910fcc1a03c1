/*
 * Loads an XML configuration file from the classpath when the class is first used and turns it
 * into a tree of maps, one map per element. The same pass builds an index from each element's "id"
 * attribute to that element's map. Reads use either the index (getValueById) or the live document
 * through an xpath (getValueByXpath). A write sets the element's "value" attribute, saves the
 * whole document back to the file and reloads everything, so the index and the tree follow the
 * saved file. The static xmloInstance, idValues and rootConf are shared by all methods, and
 * idValues is swapped as a whole on each load.
 */
package com.ralvalor.cssp.ams.web.util;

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

/**
 * 配置工具类
 * <p>
 * 使用时，直接调用静态方法。修改配置会保存到文件中并重新加载
 * </p>
 */
public class ConfigureUtil {

    /**
     * One logger shared by all the static methods.
     */
    protected final static transient Logger LOGGER = LoggerFactory.getLogger(ConfigureUtil.class);
    /**
     * xml操作工具类实例
     */
    private static XmlOperation xmloInstance;

    /**
     * id和value
     */
    private static volatile Map<String, Map<String, Object>> idValues;

    /**
     * 配置文件路径
     */
    private static String systemRes = "/System.xml";

    /**
     * 根节点下的配置
     */
    private static Map<String, Object> rootConf = new HashMap<String, Object>();

    static {
        // Runs once when the class loads, so any static call already sees the loaded file and
        // index.
        init();
    }

    /**
     * 重新加载，如果重新加载前对配置信息进行了修改，且未保存，此操作会使修改丢失
     */
    public static void reload() {
        // Rebuilds the file holder and the id index from the file on disk, throwing away the
        // in-memory document.
        init();
    }

    /**
     * 通过id修改值
     * 
     * @param id
     * @param value
     */
    public static void update(String id, String value) {
        // This is the live document held by xmloInstance; it is changed in place and then
        // serialized.
        Document doc = xmloInstance.getDoc();
        // The id must already be in idValues. Its "xpath" comes from dom4j getUniquePath(), which
        // has positional indexes, so selectSingleNode picks that exact element.
        update(doc, (String) idValues.get(id).get("xpath"), value);
        // Writes the document to the same path it was loaded from; saveXmlString also parses the
        // string back into xmloInstance's document.
        xmloInstance.saveXmlString(doc.asXML());
        // Re-reads the file so the index holds the new value: after update("a", "5"),
        // getValueById("a") returns "5" if the write succeeded.
        reload();
    }

    /**
     * 获取全部的配置项
     * 
     * @return
     */
    public static Map<String, Object> getRootConf() {
        // Returns the same shared map that loadIdValues fills, not a copy, with the "open" flag
        // set on every call.
        rootConf.put("open", true);
        return rootConf;
    }

    /**
     * Builds a separate tree for any document and passes a null index, so idValues is never
     * touched; a null document gives a map holding only "open".
     */
    public static Map<String, Object> getRootConf(Document doc) {
        Map<String, Object> rootConf = new HashMap<String, Object>();
        rootConf.put("open", true);
        if (doc != null) {
            iterateElement(doc.getRootElement(), rootConf, null);
        }
        return rootConf;
    }
    
    /**
     * xml字符串 转 xml配置
     * 
     * @param xmlStr xml字符串
     */
    public static Document xmlStr2Doc(String xmlStr) {
        // Blank input or a parse failure returns this empty document with no root element, which
        // getRootConf(doc) turns into a map holding only "open".
        Document doc = DocumentHelper.createDocument();
        if (StringUtils.isNotBlank(xmlStr)) {
            try {
                SAXReader reader = new SAXReader();
                // 禁止加载外部实体和外部DTD
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                // The string is encoded as UTF-8 bytes so the reader decodes it the same way.
                doc = reader.read(new ByteArrayInputStream(xmlStr.getBytes("utf-8")));
            } catch (UnsupportedEncodingException e) {
                LOGGER.error("解析xml失败", e);
            } catch (DocumentException e) {
                LOGGER.error("解析xml失败", e);
            } catch (SAXException e) {
                LOGGER.error("解析xml失败", e);
            }
        } 
        return doc;
    }
    
    /**
     * 根据xpath,更新对应属性为value
     * @param doc xml文档
     * @param xpath 
     * @param value
     */
    public static void update(Document doc, String xpath, String value) {     
        // Picks the first matching node; with no match this is null.
        Node node = doc.selectSingleNode(xpath);
        Element elem = (Element) node;
        // The xpath must select an Element; a missing value attribute is added.
        elem.addAttribute("value", value);
    }

    /**
     * 加载配置到系统内
     */
    private static void init() {
        if (xmloInstance != null) {
            xmloInstance = null;
        }
        try {
            // getResource looks in the classpath root, and its file part is URL-encoded (a space
            // appears as %20), so it is decoded before FileInputStream opens it.
            xmloInstance = new XmlOperation(URLDecoder.decode(ConfigureUtil.class
                    .getResource(systemRes).getFile(), "UTF-8"));
            LOGGER.debug("配置文件加载成功");
            // 重新加载idValues
            loadIdValues();
        } catch (UnsupportedEncodingException e) {
            LOGGER.error(e.getMessage(), e);
        }
    }

    /**
     * 重新从分析doc中更新id和value的关系
     */
    private static void loadIdValues() {
        // 在新的映射中加载，完成后再替换
        Map<String, Map<String, Object>> newIdValues = new HashMap<String, Map<String, Object>>();
        // A single pass over the root fills both the shared rootConf tree and the new index.
        Element root = xmloInstance.getDoc().getRootElement();
        iterateElement(root, rootConf, newIdValues);
        // Assigning the volatile field once publishes a fully built index, so readers see either
        // the old map or the new one, never a half-filled one.
        idValues = newIdValues;
    }

    /**
     * 递归遍历
     * 
     * @param element 元素
     * @param parentConf 父节点
     * @param idValues
     */
    @SuppressWarnings("unchecked")
    private static void iterateElement(Element element, Map<String, Object> parentConf,
            Map<String, Map<String, Object>> idValues) {
        // Stops the recursion when there is no element.
        if (element == null) {
            return;
        }
        String id = element.attributeValue("id");
        String value = element.attributeValue("value");
        // Only elements with an id go into the index; when ids repeat, the later element in
        // document order wins, and a missing value becomes "".
        if (id != null) {
            LOGGER.debug(id + "=" + value);
            if (value == null) {
                value = "";
            }
            if (idValues != null) {
                // The index points to the same map object that sits in the tree, so the two views
                // share their entries.
                idValues.put(id, parentConf);
            }
            parentConf.put("id", id);
            parentConf.put("value", value);
        }
        // Attributes that are absent are stored as null.
        parentConf.put("regstr", element.attributeValue("regstr"));
        parentConf.put("label", element.attributeValue("label"));
        parentConf.put("desc", element.attributeValue("description"));
        // update(id, value) uses this path to find the element again.
        parentConf.put("xpath", element.getUniquePath());
        List<Map<String, Object>> children = new ArrayList<Map<String, Object>>();
        // The children list is stored before the recursion, and each child map is added in
        // document order.
        parentConf.put("children", children);

        // elementIterator yields only child elements, so text nodes are skipped.
        Iterator<Element> elementChildren = element.elementIterator();
        while (elementChildren.hasNext()) {
            // 存储本节点配置
            Map<String, Object> confMap = new HashMap<String, Object>();
            children.add(confMap);
            Element elementChild = elementChildren.next();
            iterateElement(elementChild, confMap, idValues);
        }
    }

    /**
     * 获取当前id对应value值
     * 
     * @param id
     * @return
     */
    public static String getValueById(String id) {
        // Returns "" for a blank id, an index not yet loaded, an unknown id or a blank value, so
        // callers cannot tell these cases apart.
        if (StringUtils.isBlank(id)) {
            LOGGER.error("id是空。");
            return "";
        }
        if (idValues == null) {
            LOGGER.error("idValues为空。");
            return "";
        }
        Map<String, Object> conf = idValues.get(id);
        // An unknown id gives no map, and so a null value.
        String value = conf == null ? null : (String) conf.get("value");
        if (StringUtils.isBlank(value)) {
            LOGGER.warn("id是" + id + "的对应value不存在。");
            return "";
        }
        LOGGER.debug("id是" + id + "的对应value是" + value);
        return value;
    }

    /**
     * 获取xpath对应的值
     * 
     * @param xpath
     * @return
     */
    public static String getValueByXpath(String xpath) {
        if (StringUtils.isBlank(xpath)) {
            LOGGER.error("xpath是空");
            return "";
        }
        // Reads the live document, not the index; a missing element ("") and a missing value
        // attribute (null) both end up as "".
        String value = xmloInstance.getValueByXpath(xpath);
        if (StringUtils.isBlank(value)) {
            LOGGER.warn("xpath是" + xpath + "的对应value不存在");
            return "";
        }
        LOGGER.debug("xpath是" + xpath + "的对应value是" + value);
        return value;
    }

}
