/*
 * Holds one dom4j Document parsed from a file path, together with that path, and exposes it for
 * reading, xpath lookup and writing back. The constructor parses the file. saveXmlString parses a
 * string, replaces the held document and pretty-prints it as UTF-8 to a file, and the one-argument
 * form targets the path given to the constructor. If loading fails the document stays null; getDoc
 * logs this but still returns it.
 */
package com.ralvalor.cssp.ams.web.util;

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
 * XML操作工具类
 */
public class XmlOperation {

    protected final transient Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Null when the constructor's parse failed; replaced after each successful parse in
     * saveXmlString.
     */
    private Document doc;

    /**
     * The path from the constructor, used by saveXmlString(String).
     */
    private String xmlFile;

    /**
     * 从XML文件加载XML对象
     * 
     * @param xmlFile
     *            XML文件路径
     */
    public XmlOperation(String xmlFile) {

        // 记录文件路径
        this.xmlFile = xmlFile;

        // 创建SAX读取器
        SAXReader reader = new SAXReader();

        // 打开文件
        InputStream xmlFileIS = null;

        // 从文件读取
        try {
            // Plain file path; the reader uses its default settings.
            xmlFileIS = new FileInputStream(xmlFile);
            this.doc = reader.read(xmlFileIS);
            logger.debug("加载XML文件 " + xmlFile + " 成功");
            logger.debug(doc.asXML());
        } catch (DocumentException e) {
            // Failures are logged at debug level only and not rethrown, so the object is still
            // built with a null doc.
            logger.debug("加载XML文件 " + xmlFile + " 失败" + e.getMessage(), e);
        } catch (IOException e) {
            logger.debug("加载XML文件 " + xmlFile + " 失败" + e.getMessage(), e);
        } finally {
            // The stream is closed on both success and failure.
            if (xmlFileIS != null) {
                try {
                    xmlFileIS.close();
                } catch (IOException e) {
                    logger.error("关闭打开的文件失败", e);
                }
            }
        }
    }

    /**
     * 获取 XML 字符串。
     * 
     * @return XML 字符串
     */
    public String getXmlString() {
        return this.doc.asXML();
    }

    /**
     * 把 XML 字符串保存到 XML 文件。
     * 
     * @param fileName
     *            文件名。
     * @param xmlStr
     *            XML 字符串。
     * @return 保存是否成功
     */
    public boolean saveXmlString(String fileName, String xmlStr) {

        // 解析字符串
        try {
            // The string is parsed before the file is opened, so invalid XML leaves both the file
            // and doc unchanged and returns false.
            this.doc = DocumentHelper.parseText(xmlStr);
        } catch (DocumentException e) {
            this.logger.error("保存XML字符串失败，字符串无法转换成标准XML：\n" + e.getMessage() + "\n" + xmlStr);
            return false;
        }

        // 格式
        OutputFormat format = OutputFormat.createPrettyPrint();
        format.setEncoding("UTF-8");

        // 输出
        XMLWriter writer = null;
        try {
            // FileOutputStream creates the file or overwrites its contents; close flushes the
            // writer.
            writer = new XMLWriter(new FileOutputStream(fileName), format);
            writer.write(doc);
            writer.close();
            this.logger.debug("保存XML字符串到 " + fileName + " 成功。");
            return true;
        } catch (IOException e) {
            // By this point doc already holds the parsed string, even though the file was not
            // written.
            this.logger.error("保存XML字符串失败，无法写入文件" + fileName);
            return false;
        }
    }

    /**
     * 把 XML 字符串保存到 本来打开的 XML 文件。
     * 
     * @param xmlStr
     *            XML 字符串。
     * @return 保存是否成功
     */
    public boolean saveXmlString(String xmlStr) {
        // Writes to the path the object was loaded from.
        return this.saveXmlString(this.xmlFile, xmlStr);
    }

    /**
     * 获取 XML Document 对象。
     * 
     * @return XML Document 对象。
     */
    public Document getDoc() {

        // A null doc is logged but still returned.
        if (this.doc == null) {
            this.logger.error("doc为空。");
        }

        return this.doc;
    }

    /**
     * 通过xpath表达式获取元素的value
     * 
     * @param xpath
     * @return
     */
    public String getValueByXpath(String xpath) {
        // Takes the first matching node as an Element; no match returns "", and an element without
        // a value attribute returns null.
        Element element = (Element) doc.selectSingleNode(xpath);
        return element != null ? element.attributeValue("value") : "";
    }

}
