/*
 * Serves the data dictionary admin pages and their AJAX calls, where a parent code of "0" marks a
 * dictionary type and any other value marks an item of that type. Saving and deleting go through
 * the remote dictionary service first, then mirror the change into the DicInitCache registry and
 * write an operation log entry for the current operator. Both answer in plain text with "success"
 * or an error message. The check methods answer "success" or an encoded duplicate message for form
 * validation.
 */
package com.ralvalor.cssp.ams.web.system.action;

import com.ralvalor.cssp.ams.log.entity.SystemLog;
import com.ralvalor.cssp.ams.system.condition.DicCondition;
import com.ralvalor.cssp.ams.system.entity.TDic;
import com.ralvalor.cssp.ams.system.entity.TUser;
import com.ralvalor.cssp.ams.system.service.IDicService;
import com.ralvalor.cssp.ams.web.json.DataTablesParameters;
import com.ralvalor.cssp.ams.web.util.Constants;
import com.ralvalor.cssp.ams.web.util.EncoderUtil;
import com.ralvalor.platform.log.LoggerExtData;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;
import com.ralvalor.platform.security.utils.OperatorUtil;
import com.ralvalor.platform.util.json.JSONException;
import com.ralvalor.platform.util.json.JsonMapper;
import com.ralvalor.platform.web.action.BaseAction;

import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 数据字典管理控制层
 *
 */
@Controller
public class DicManagerAction extends BaseAction {
	
	private IDicService dicService = DefaultServiceRefer.getServiceRefer(IDicService.class);
	
    /**
     * 
     * 数据字典首页入口方法
     * @return
     */
    @RequestMapping("/system/dic/index.do")
    public String index(){
        return "system/dic/index";
    }
    
    /**
     * 
     * 进入字典列表页 查询字典项
     * @param condition
     * @param modelMap
     * @return
     */
    @RequestMapping("/system/dic/toSubList.do")
    public String subIndex(DicCondition condition,ModelMap modelMap){
        modelMap.addAttribute("dic",condition);
        // A null parent code throws here; "0" stays on the type list, and any other code opens
        // that type's item list.
        if(condition.getParentCode().equals("0")){
            return "system/dic/index";
        }else{
            return "system/dic/subIndex";
        }
    }
    
    /**
     * 
     * 根据查询条件获取Dic对象列表方法
     * @param condition
     * @return
     */
    @RequestMapping("/system/dic/ajaxList.do")
    @ResponseBody
    public Object ajaxList(DicCondition condition) {
    	 DataTablesParameters tables = DataTablesParameters.newInstance();
         // Only these two names are offered to getOrderColName for sorting, and the page, length
         // and sort direction also come from the DataTables parameters rather than from the
         // condition.
         String[] orderColumns = new String[] { "name", "note" };
         LitePaging<TDic> pagination = dicService.queryAllTopDics(condition, tables.getPage(), tables.getLength(),
                 tables.getOrderColName(orderColumns),tables.getOrderDir());
         return tables.getDataTablesReply(pagination);
	}
    
    /**
     * 
     * 进入字典项添加页面--添加字典类型
     * @param parentCode
     * @param modelMap
     * @return
     */
    @RequestMapping("/system/dic/add.do")
    public String add(String parentCode,ModelMap modelMap){
    	modelMap.put("parentCode", parentCode);
        return "system/dic/add";
    }
    
    /**
     * 
     * 进入字典项添加页面--添加字典值
     * @param parentCode
     * @param modelMap
     * @return
     */
    @RequestMapping("/system/dic/addItem.do")
    public String addItem(String parentCode,ModelMap modelMap){
    	modelMap.put("parentCode", parentCode);
        return "system/dic/additem";
    }
    
    
    /**
     * 
     * 保存或修改字典类型以及字典值
     * @param dic 参数
     * @param response
     */
    @RequestMapping("/system/dic/save.do")
    public void save(TDic dic, HttpServletResponse response){
    	String message = "success";
    	// The operator is fetched before the try block and is used only to name the administrator
    	// in log messages.
    	TUser user = (TUser) OperatorUtil.getOperator().getCurrUser();
        try {
        	boolean isSave = false;
        	// Tested before saveDic runs, so it reflects whether the request carried an id: null
        	// means a new entry, anything else an edit.
        	if (null == dic.getId()) { isSave = true; }
            dicService.saveDic(dic);
            // The extra log data records the system-manager model type and the dictionary name
            // alongside the message.
            LoggerExtData extData = LoggerExtData.create("modelType",SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value);
            extData.put("logType", 7);
            extData.put("dict", dic.getName());
            // The cache changes only after saveDic returns, so a failed save leaves it untouched.
            // A new type gets an empty, code-sorted map, and a new item is added to its type's
            // map, which is created if absent.
            if(isSave){
                if(dic.getParentCode().equals("0")){
            		DicInitCache.addDics(dic.getCode());
            	}else {
            		DicInitCache.addDicItem(dic.getCode(),dic.getName(),dic.getParentCode());
				}
                try {
        			logger.info("初始化字典数据为"+JsonMapper.nonEmptyMapper().toJson(DicInitCache.dicMap));
        		} catch (JSONException e) {
        			e.printStackTrace();
        		}
            	if(dic.getParentCode().equals("0")){
        			logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value.intValue(),extData,"管理员{}添加字典类型{}成功",user.getUserName(),dic.getName());
            	}else{
            		logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value.intValue(),extData,"管理员{}添加字典类型{}的字典值{}成功",new Object[]{user.getUserName(),dic.getParentCode(),dic.getName()});
            	}
            	
            }else{
	            // Editing a type leaves the cache alone, while editing an item overwrites the
	            // cached name for its code.
	            if(dic.getParentCode().equals("0")){
	        		logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value.intValue(),extData,"管理员{}修改字典类型{}成功",user.getUserName(),dic.getName());
	            }else{
	            	logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value.intValue(),extData,"管理员{}修改字典类型{}的字典值{}成功",new Object[]{user.getUserName(),dic.getParentCode(),dic.getName()});
	            	DicInitCache.addDicItem(dic.getCode(),dic.getName(),dic.getParentCode());
	            }
            }
        }catch(IllegalArgumentException e){
            message = e.getMessage();
            logger.error("管理员{}保存字典{}时参数异常:{}",new Object[]{user.getUserName(),dic.getName(),e});
        } catch (Exception e) {
            message = "保存字典项失败";
            logger.error("管理员{}保存字典{}时出现异常:{}",new Object[]{user.getUserName(),dic.getName(),e});
        }
        // Reached on success and on both failure paths, so the client always gets a plain-text
        // reply.
        renderText(response,message);
    }
    
    /**
     * 
     * 进入修改字典页面--修改字典类型
     * @param dicId
     * @param modelMap
     * @return
     */
    @RequestMapping("/system/dic/edit.do")
    public String edit(Long dicId,ModelMap modelMap){
        // Loads the full stored entry so the edit form starts from its current values.
        TDic dic = dicService.getDicById(dicId);
        modelMap.addAttribute("dic",dic);
        return "system/dic/edit";
    }
    
    /**
     * 
     * 进入修改字典页面--修改字典值
     * @param dicId
     * @param modelMap
     * @return
     */
    @RequestMapping("/system/dic/editItem.do")
    public String editItem(Long dicId,ModelMap modelMap){
        TDic dic = dicService.getDicById(dicId);
        modelMap.addAttribute("dic",dic);
        return "system/dic/edititem";
    }
    
    /**
     * 
     * 删除字典方法（代表删除字典类型对象或者字典项对象）
     * @param condition
     * @param response
     * 
     */
    @RequestMapping("/system/dic/del.do")
    public void del(DicCondition condition,HttpServletResponse response){
    	String message = "success";
    	TUser user = (TUser) OperatorUtil.getOperator().getCurrUser();
    	try {
			// The service deletes first, and the cache follows only if that call returns. Removing
			// a type drops its whole item map from the cache, while removing an item replaces the
			// type's map with a copy that lacks that code.
			dicService.deleteDicById(condition);
			
			if(condition.getParentCode().equals("0")){
				DicInitCache.deleteDics(condition.getCode());
			}else {
				DicInitCache.deleteDicItem(condition.getCode(),condition.getParentCode());
			}
			
			try {
    			logger.info("初始化字典数据为"+JsonMapper.nonEmptyMapper().toJson(DicInitCache.dicMap));
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
			
			// The log data carries the name from the request condition, not a value read back from
			// the service.
			LoggerExtData extData = LoggerExtData.create("modelType",SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value);
			extData.put("logType", 7);
            extData.put("dict", condition.getName());
			
			if(condition.getParentCode().equals("0")){
	    		logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value.intValue(),extData,"管理员{}删除字典类型{}成功",user.getUserName(),condition.getName());
	        }else{
	        	logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value.intValue(),extData,"管理员{}删除字典类型{}的字典值{}成功",new Object[]{user.getUserName(),condition.getParentCode(),condition.getName()});
	        }
        } catch(IllegalArgumentException e){
            message = e.getMessage();
            logger.error("管理员{}删除{}字典时参数异常",user.getUserName(),condition.getName());
        } catch (Exception e) {
            message = "删除字典项失败";
            logger.error("管理员{}删除{}字典信息时异常",user.getUserName(),condition.getName());
        }
		renderText(response,message);
	}
    
    @RequestMapping("/system/dic/checkDicName.do")
    @ResponseBody
    public Object checkDicName(String dicId,String name){
        try {
            // Passes dicId and name to the service. True yields the encoded duplicate message,
            // false yields "success", and a service failure yields the encoded SERVICE_BREAKE
            // constant.
            return dicService.isDicNameExist(dicId,name)?EncoderUtil.encode("字典标识重复"):"success";
        } catch (Exception e) {
            logger.error("服务异常" , e);
            return EncoderUtil.encode(Constants.SERVICE_BREAKE);
        }    
    }
    
    @RequestMapping("/system/dic/checkDicCode.do")
    @ResponseBody
    public Object checkDicCode(String code){
        try {
            // Type codes are checked under parent code "0", so a type code must be unique among
            // top-level entries.
            return dicService.isDicCodeExist("0",code)?EncoderUtil.encode("字典类型重复"):"success";
        } catch (Exception e) {
            logger.error("服务异常" , e);
            return EncoderUtil.encode(Constants.SERVICE_BREAKE);
        }
    }
    
    @RequestMapping("/system/dic/checkDicValue.do")
    @ResponseBody
    public Object checkDicValue(String parentCode,String code){
        try {
            // Item codes are checked against the given parent code rather than "0".
            return dicService.isDicCodeExist(parentCode,code)?EncoderUtil.encode("字典值标识重复"):"success";
        } catch (Exception e) {
            logger.error("服务异常" , e);
            return EncoderUtil.encode(Constants.SERVICE_BREAKE);
        }
    }

}
