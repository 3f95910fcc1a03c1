/*
 * Creates a new dom4j-backed ResolveData on each call, so callers never share loaded state.
 */
package com.ralvalor.cssp.ams.web.resolve;

import com.ralvalor.cssp.ams.web.resolve.impl.Dom4jResolveImpl;

public class XmlFactory {
	
	/**
	 * 获取一个基于XML配置的读取对象
	 * @return 返回基于XML配置的读取对象
	 */
	public static ResolveData getResolveData(){
		return new Dom4jResolveImpl();
	}
}
