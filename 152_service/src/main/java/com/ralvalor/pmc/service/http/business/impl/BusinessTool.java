/*
 * Helpers for request and response beans: they read one property, or one array property, from a
 * request's params or a response's result by first converting that object to a HashMap with
 * JSONUtil. They also write request and response JSON to the log at debug level. Conversion
 * failures are logged, not thrown, so callers get "" or an empty or partial list.
 */
package com.ralvalor.pmc.service.http.business.impl;

import com.ralvalor.platform.log.Logger;
import com.ralvalor.platform.log.LoggerFactory;
import com.ralvalor.platform.microservice.httpservice.bean.RequestBean;
import com.ralvalor.platform.microservice.httpservice.bean.ResponseBean;
import com.ralvalor.platform.util.json.JSONException;
import com.ralvalor.platform.util.json.JSONUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 说明：接口公用的方法
 */
public class BusinessTool {
	
	/**
	 * Shared by the static and instance methods.
	 */
	static final Logger logger = LoggerFactory.getLogger(BusinessTool.class);
	
	/**
	 * 
	 * 方法功能描述：从request中获取参数属性值，为String类型。
	 * 输入参数: 
	 * @param request
	 * @param propertyName
	 * @return
	 */
	public static String getPropertyValue(RequestBean request, String propertyName) {
		// Gives "" rather than null when the params cannot be converted or lack the property.
		return getValueFromObject(request.getParams(), propertyName);
	}
	
	/**
	 * 
	 * 方法功能描述：从response中获取参数属性值，为String类型。
	 * 输入参数: 
	 * @param response
	 * @param propertyName
	 * @return
	 */
	public static String getPropertyValue(ResponseBean response, String propertyName) {
		return getValueFromObject(response.getResult(), propertyName);
	}
	
	/**
	 * 
	 * 方法功能描述：从对象中获取参数属性值，为String类型。
	 * 输入参数: 
	 * @param params
	 * @param propertyName
	 * @return
	 */
	private static String getValueFromObject(Object params, String propertyName) {
		// Starts as "" so a failed conversion still returns an empty string.
		String result = "";
		@SuppressWarnings("unchecked")
		HashMap<String, Object> paramsMap = null;
		try {
			paramsMap = JSONUtil.toSimpleJavaBean(params, HashMap.class);
		} catch (JSONException e) {
			logger.error("将requestBean中获取param参数值转换成hashMap失败", e);
		}
		if (paramsMap != null) {
			Object value = paramsMap.get(propertyName);
			// Non-string values become their toString text; for example, a number 5 becomes "5".
			result = value == null ? null : value.toString();
		}
		// Turns a missing or null property into "", so callers never get null.
		result = result == null ? "" : result.toString();
		return result;
	}
	
	
	

	/**
	 * 
	 * 方法功能描述：从requestBean的params中取出某一数组属性，返回 Map<K,V>集合
	 * 输入参数:
	 * @param requestBean
	 * @param propertyName
	 * @return
	 */
	protected List<Map<String, String>> getArrayProperty(RequestBean requestBean, String propertyName) {
		// Default that gives the loop nothing to iterate when paramsMap is null.
		List<Object> list = Collections.emptyList();
		Object params = requestBean.getParams();
		@SuppressWarnings("unchecked")
		HashMap<String, Object> paramsMap = null;
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		try {
			paramsMap = JSONUtil.toSimpleJavaBean(params, HashMap.class);
			if (paramsMap != null) {
				// If the property is absent, this cast yields null and the loop then throws; the
				// catch below logs it and the empty result is returned.
				list = (List<Object>) paramsMap.get(propertyName);
			}
			for (Object obj : list) {
				// Each element is converted separately, so a failing element stops the loop and
				// only the earlier elements are returned.
				result.add(JSONUtil.toSimpleJavaBean(obj, HashMap.class));
			}
		} catch (Exception e) {
			logger.error("从requestBean中的params中获取某一属性值为数组的值失败", e);
		}
		return result;
	}
	
	
	
	/**
	 * 
	 * 方法功能描述：打印requestBean中的参数值
	 * 输入参数: 据debug级别打印
	 * @param requestBean
	 */
	@SuppressWarnings("deprecation")
	public void printRequestBean(RequestBean requestBean) {
		// Copying and serialising are skipped entirely unless debug logging is on.
		if(logger.isDebugEnabled()) {
			try {
				// Only id, jsonrpc, method and params are copied into a fresh bean, so only those
				// four fields appear in the logged JSON.
				RequestBean newRequestBean = new RequestBean();
				newRequestBean.setId(requestBean.getId());
				newRequestBean.setJsonrpc(requestBean.getJsonrpc());
				newRequestBean.setMethod(requestBean.getMethod());
				newRequestBean.setParams(requestBean.getParams());
				
				String json = JSONUtil.toJSONString(newRequestBean);
				logger.debug("*************请求的json:" + json + "*************");
			} catch (JSONException e) {
				logger.error("将requestBean转换成json失败。", e);
			}
		}
	}
	
	/**
	 * 
	 * 方法功能描述：打印responseBean中的参数值
	 * 输入参数: 据debug级别打印
	 * @param responseBean
	 */
	@SuppressWarnings("deprecation")
	public void printResponseBean(ResponseBean responseBean) {
		if(logger.isDebugEnabled()) {
			try {
				String json = JSONUtil.toJSONString(responseBean);
				// method and imei are read from the response's result object, not from the
				// response envelope.
				String method = getPropertyValue(responseBean, "method");
				String imei = getPropertyValue(responseBean, "imei");
				
				logger.debug("***接口" + method + ",终端串号:" + imei +"返回的json:" + json +"***");
				
			} catch (JSONException e) {
				logger.error("将responseBean转换成json失败", e);
			}
		}
	}
	
	

	
}
