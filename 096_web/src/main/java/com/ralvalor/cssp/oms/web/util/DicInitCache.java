/*
 * Caches dictionary entries in memory as a map from a parent code to that parent's code-to-name
 * map. The first getDics call loads every entry from the dictionary service and groups it; the add
 * and delete methods then edit the cache. Item edits build a new map and put it back rather than
 * changing the old one, so a map already returned by getDics is not altered by them.
 */
package com.ralvalor.cssp.oms.web.util;

import com.ralvalor.cssp.oms.system.entity.TDic;
import com.ralvalor.cssp.oms.system.service.IDicService;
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

public class DicInitCache {

    public static ConcurrentHashMap<String, Map<String, String>> dicMap = new ConcurrentHashMap<>();
    private static IDicService dicService = null;
    private static boolean inited = false;
    protected final static transient Logger logger = LoggerFactory.getLogger(DicInitCache.class);

    /**
     * 从OMS服务加载字典数据，按父级代码分组放入缓存
     */
    private static void initDicCache(){

        if(!inited) {
            List<TDic> dicList = null;
            try {
                dicService = DefaultServiceRefer.getServiceRefer(IDicService.class);
                dicList = dicService.queryAllTopDicsOrderByparentCode();
            }catch (Exception e){
                logger.error("从OMS服务获取字典数据异常", e);
            }

            // Grouping assumes entries with the same parent code are adjacent. For [A/0, B/0,
            // a1/A, a2/A, b1/B], A and B first get empty maps; a1 and a2 collect in subMap; at b1
            // the parent changes, so a copy {a1,a2} is stored under A and subMap is cleared; b1 is
            // the last entry, so subMap itself is stored under B.
            if(dicList != null && dicList.size() > 0){
                Map<String, String> subMap = new LinkedHashMap<>();
                String parentCode = null;
                for (int i = 0; i < dicList.size(); i++){
                    TDic dic = dicList.get(i);
                    if(dic.getParentCode().equals("0")){
                        dicMap.put(dic.getCode(), new LinkedHashMap<String, String>());
                    }else{
                        if(i != 0 && !parentCode.equals("0")){
                            if(!parentCode.equals(dic.getParentCode())){
                                Map<String, String> sameParentMap =  new LinkedHashMap<>();
                                // A copy is stored because subMap is cleared and reused for the
                                // next parent.
                                sameParentMap.putAll(subMap);
                                dicMap.put(parentCode, sameParentMap);
                                subMap.clear();
                            }
                        }
                        subMap.put(dic.getCode(), dic.getName());
                        if(i == dicList.size()- 1){// the last
                            dicMap.put(dic.getParentCode(), subMap);
                        }
                    }
                    parentCode = dic.getParentCode();
                }
            }
            // This flag is set only when the service call returned a list, so a failed load is
            // retried on a later call.
            inited = dicList != null;
        }
        try {
            logger.info("初始化字典数据为"+ JsonMapper.nonEmptyMapper().toJson(dicMap));
        } catch (JSONException e) {
            logger.error("初始化字典数据：{}", e);
        }
    }
    /**
     * Loads the cache on first use and returns null for a parent code that has no group.
     */
    public static Map<String, String> getDics(String parentCode){
        if(!inited){
            initDicCache();
        }
        return dicMap.get(parentCode);

    }

    //添加一级字典
    public static void addDics(String code){
        // Replaces any existing group for code with an empty TreeMap, whose items are then kept
        // sorted by code.
        dicMap.put(code, new TreeMap<String, String>());
    }

    //添加某一级字典的字典项
    public static void addDicItem(String code, String value, String parentCode){
        synchronized (DicInitCache.class) {
            Map<String, String> dicItems = dicMap.get(parentCode);
            if(dicItems == null){
                addDics(parentCode);
                dicItems = dicMap.get(parentCode);
            }
            // Under the class lock, two item edits cannot interleave and lose each other's change.
            dicItems = copyOf(dicItems);
            dicItems.put(code, value);
            dicMap.put(parentCode, dicItems);
        }
        try {
            logger.info("初始化字典数据为"+ JsonMapper.nonEmptyMapper().toJson(dicMap));
        } catch (JSONException e) {
            logger.error("初始化字典数据异常：{}", e);
        }
    }
    //删除一级字典
    public static void deleteDics(String code){
        dicMap.remove(code);
    }
    //删除某一级字典的字典项
    public static void deleteDicItem(String code, String parentCode){
        synchronized (DicInitCache.class) {
            Map<String, String> dicItems = dicMap.get(parentCode);
            // parentCode must already have a group; otherwise copyOf receives null and the
            // LinkedHashMap constructor throws NullPointerException.
            dicItems = copyOf(dicItems);
            dicItems.remove(code);
            dicMap.put(parentCode, dicItems);
        }
    }

    /**
     * Keeps the source's ordering: a TreeMap stays sorted by key, and any other map becomes a
     * LinkedHashMap in its current iteration order.
     */
    private static Map<String, String> copyOf(Map<String, String> items){
        if(items instanceof TreeMap){
            return new TreeMap<String, String>(items);
        }
        return new LinkedHashMap<String, String>(items);
    }
}
