package com.ralvalor.cssp.ams.web.resolve;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import org.dom4j.Element;

/**
 * <p>基于xml属性访问接口</p>
 * <p>使用时注意：<br />
 * <p>1、约定根节点的属性和元素采用rootName.xxx方式；</p>
 * &lt;configuration&gt;<br />
 *  &nbsp;&nbsp;&nbsp;&lt;elementName id="attrVal"&gt;elementValue1&lt;/elementName&gt;<br />
 * </p>
 * id属性的取值为：configuration.elementName.id，元素的取值为：configuration.elementName<br />
 * 
 * <p>2、元素值和属性值获取时都是根据全路径进行获取，注意路径及属性区分大小写；</p>
 */
public interface ResolveData {
	/*大节点和小节点的分隔符，属性的获取在确保大小节点统一的情况下，使用此符号*/
	public static final String ATTRIBUTE_DELIMITER = ".";
	
	/**
	 * 根据标签属性全路径，如root.data[1].id<br />
	 * 返回值为标签ID属性值
	 * @param xPath 根据需要配置全路径
	 * @return 返回标签属性所指内容，不存在返回null
	 */
	public String getAttribute( String xPath );
	
	/**
	 * 根据标签名全路径，如root.data[1]<br />
	 * 返回值为标签内文本内容
	 * @param xPath 根据需要配置全路径
	 * @return 返回标签属性所指内容，不存在返回null
	 */
	public String getElementValue( String xPath );
	
	/**
	 * 获取可能出现多次的相同标签
	 * 根据元素标签名key<br />
	 * @param xPath 根据需要配置全路径
	 * @return 返回所有同名标签的内容列表
	 */
	public List<String> getElementList( String xPath );
	
	/**
	 * 获取根节点
	 * @return 返回根节点
	 */
	public Element getRootElement();
	
	/**
	 * 根据xml的原始字符序列进行解析
	 */
	public void loadSource( final String xmlSource ) throws Exception;
	
	/**
	 * 根据Xml文件进行解析
	 * @param fileName 从物理磁盘中获取文件
	 * @throws Exception 
	 */
	public void loadSourceFromFile( final String fileName ) throws Exception;
	
	/**
	 * 根据指定的文件进行解析
	 * @param xmlFile 需要解析的文件
	 * @throws Exception
	 */
	public void loadSourceFromFile( final File xmlFile) throws Exception;
	
	/**
	 * 加载指定的物理数据流
	 * @param in 输入流
	 * @throws Exception
	 */
	public void loadSourceFromFile( final InputStream in) throws Exception;

	/**
	 * 获取根标签名称
	 * @return 返回根标签名称，未解析或解析异常返回null
	 */
	public String getRootName();

	/**
	 * 根据标签名，判断是否存在该标签
	 * @param key
	 * @return 存在并返回true，否则false
	 */
    public boolean exists(String key);
}
