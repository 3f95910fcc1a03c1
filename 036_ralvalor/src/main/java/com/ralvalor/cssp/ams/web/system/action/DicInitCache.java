/*
 * Keeps a static, process-wide registry of data dictionaries in which each type code, taken from
 * an entry whose parent code is "0", maps to its item codes and names. The registry is filled from
 * the service at startup, and again on the first read that finds it empty. The controller then
 * updates it through the add and delete methods after each change it persists. Item updates build
 * an altered copy of a type's map and put that copy back rather than editing the map in place.
 */
package com.ralvalor.cssp.ams.web.system.action;

import com.ralvalor.cssp.ams.system.entity.TDic;
import com.ralvalor.cssp.ams.system.service.IDicService;
import com.ralvalor.platform.log.Logger;
import com.ralvalor.platform.log.LoggerFactory;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.util.json.JSONException;
import com.ralvalor.platform.util.json.JsonMapper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

@Component
public class DicInitCache {
	
	//初始化字典缓存类别
	public static ConcurrentHashMap<String, Map<String,String>> dicMap = new ConcurrentHashMap<String, Map<String,String>>();
	
	//查询字典的接口
	private static IDicService dicService = DefaultServiceRefer
			.getServiceRefer(IDicService.class);
	
	protected static final transient Logger logger = LoggerFactory.getLogger(DicInitCache.class);
	
	/**
	 * 初始化缓存获取所有字典对象，
	 * 将字典存部分字段存入此对象。相当于字典注册表。
	 */
	@PostConstruct
	public static void initDicCache(){
		// If the service call fails, the error is only logged, the list stays null, and the
		// registry keeps whatever it held before.
		List<TDic> dicList = null;
		try {
			dicList = dicService.queryAllTopDicsOrderByparentCode();
		} catch (Exception e) {
			logger.error("从AMS服务获取字典数据异常",e);
		}
		if(dicList != null && dicList.size()>0){
			//用于存放相同paraentCode的字典项
            Map<String,String> subMap = new LinkedHashMap<String,String>();
            String parentCode = null;
            // Items are grouped by comparing each parent code with the previous entry's, so
            // entries of one type must be adjacent. For example, [A under 0, x under A, y under A,
            // z under B] first stores A to {}. When z's parent B differs, {x,y} is stored under A,
            // and at the last entry z's map is stored under B.
            for(int i=0;i<dicList.size();i++){
                TDic dic = dicList.get(i);
                if(dic.getParentCode().equals("0")){
                	dicMap.put(dic.getCode(), new LinkedHashMap<String,String>());
                }else{
                	// The i!=0 test keeps the first pass from reading parentCode while it is still
                	// null; a copy is stored because subMap is cleared and reused.
                	if(i!=0 && !parentCode.equals("0") && !parentCode.equals(dic.getParentCode())){
                        Map<String,String> sameParentMap = new LinkedHashMap<String,String>();
                        sameParentMap.putAll(subMap);
                    	dicMap.put(parentCode, sameParentMap);
                    	subMap.clear();
                    }
                    subMap.put(dic.getCode(), dic.getName());
                    if(i==dicList.size()-1){
                    	dicMap.put(dic.getParentCode(), subMap);
                    }
                }
                parentCode = dic.getParentCode();
            }
		}
		try {
			logger.info("初始化字典数据为"+JsonMapper.nonEmptyMapper().toJson(dicMap));
		} catch (JSONException e) {
			logger.error("初始化字典数据：{}",e);
		}
	}
	
	/**
	 * 
	 * 获取字典信息
	 * @param parentCode
	 * @return 参数为数据字典类型，返回值为其下属所有key-value对象，其中key为数据字典项，value为字典项名称
	 */
	public static Map<String,String> getDics(String parentCode){
        
        if(dicMap == null || dicMap.size() ==0){
        	initDicCache();
        }
        // Returns null for a code that is not registered.
        return dicMap.get(parentCode);
	}
	
	public static void addDics(String code) {
        dicMap.put(code, new TreeMap<String,String>());
	}

	public static synchronized void addDicItem(String code,String value,String parentCode) {
		Map<String, String> dicItems = dicMap.get(parentCode);
		if (dicItems == null) {
			addDics(parentCode);
			dicItems = dicMap.get(parentCode);
		}
		dicItems = copyItems(dicItems);
		dicItems.put(code, value);
		dicMap.put(parentCode, dicItems);
		try {
			logger.info("初始化字典数据为"+JsonMapper.nonEmptyMapper().toJson(dicMap));
		} catch (JSONException e) {
			logger.error("初始化字典数据异常：{}",e);
		}
	}

	public static void deleteDics(String code) {
        dicMap.remove(code);

	}

	public static synchronized void deleteDicItem(String code,String parentCode) {
		Map<String, String> dicItems = dicMap.get(parentCode);
		if (dicItems != null) {
			dicItems = copyItems(dicItems);
			dicItems.remove(code);
			dicMap.put(parentCode, dicItems);
		}
	}

	/**
	 * Keeps the map kind: a TreeMap, as made by addDics, stays sorted by code, and any other map
	 * becomes an insertion-ordered LinkedHashMap.
	 */
	private static Map<String,String> copyItems(Map<String,String> items) {
		if (items instanceof TreeMap) {
			return new TreeMap<String,String>(items);
		}
		return new LinkedHashMap<String,String>(items);
	}

}
