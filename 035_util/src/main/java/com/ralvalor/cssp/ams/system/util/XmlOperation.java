/*
 * Wraps one XML file as a dom4j document. The constructor reads the file into memory, and the
 * getters expose the document, its text, or one element's value attribute. saveXmlString replaces
 * the in-memory document and then rewrites the file. ConfigureUtil creates one instance per load
 * and saves through it.
 */
package com.ralvalor.cssp.ams.system.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * XML配置文件操作类
 */
public class XmlOperation {

	protected  final transient  Logger logger = LoggerFactory.getLogger(getClass());

	private Document doc; //xml本身
	private String xmlFile;

	/**
	 * 构造函数
	 * 
	 */
	public XmlOperation(String xmlFile) {
		//读入xml
		this.xmlFile = xmlFile;
		SAXReader reader = new SAXReader();
		InputStream xmlFileIS = null;
		try {
			xmlFileIS = new FileInputStream(xmlFile);
			// If reading fails, the error is only logged and doc stays null, which getDoc reports
			// but still returns.
			doc = reader.read(xmlFileIS);
			logger.info("加载XML文件 " + xmlFile + " 成功");
			logger.info(doc.asXML());
		} catch (DocumentException e) {
			logger.info("加载XML文件 " + xmlFile + " 失败" + e.getMessage(), e);
		} catch (IOException e) {
			logger.info("加载XML文件 " + xmlFile + " 失败" + e.getMessage(), e);
		} finally {
			if (xmlFileIS != null){
				try {
					xmlFileIS.close();
				} catch (IOException e) {
					logger.error("关闭打开的文件失败", e);
				}
			}
		}
	}

	//获取字符串形式的xml
	public String getXmlString() {
		return doc.asXML();
	}

    /**
     * 保存xml字符串到文件
     * @param xmlStr
     * @return
     */
    public boolean saveXmlString(String fileName, String xmlStr){
    	try {
    		//更新doc
			doc = DocumentHelper.parseText(xmlStr);
		} catch (DocumentException e) {
			logger.error("保存XML字符串失败，字符串无法转换成标准XML：\n" + e.getMessage() +"\n"+xmlStr);
			return false;
		}
		// The file is written pretty-printed in UTF-8, replacing its contents; a write failure
		// returns false even though doc already holds the new content.
		OutputFormat format = OutputFormat.createPrettyPrint();
        format.setEncoding("UTF-8");
        XMLWriter writer = null;
		try {
			//改写xml
			writer = new XMLWriter(new FileOutputStream(fileName), format);
			writer.write(doc);
			writer.close();
			logger.info("保存XML字符串到 " + fileName + " 成功。");
		} catch (IOException e) {
			logger.error("保存XML字符串失败，无法写入文件" + fileName);
			return false;
		}
    	return true;
    }
    
	public boolean saveXmlString(String xmlStr){
		return saveXmlString(xmlFile, xmlStr);
	}
	
	public Document getDoc(){
		if(doc == null){
			logger.error("doc为空。");
		}
		return doc;
	}

	/**
	 *
	 * <p>Function: getValueByXpath</p>
	 * <p>Description: 根据xpath返回值</p>
	 * @param xpath
	 * @return
	 */
	public String getValueByXpath(String xpath){
		Element element = (Element) doc.selectSingleNode(xpath);

		// Returns "" when the xpath matches nothing but null when the matched element has no value
		// attribute; the xpath must match an element, not an attribute or text.
		return (element != null) ? element.attributeValue("value"): "";
	}

}
