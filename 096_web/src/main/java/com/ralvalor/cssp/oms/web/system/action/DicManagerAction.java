/*
 * Spring MVC controller for a two-level dictionary: types whose parent code is "0", and values
 * filed under a type's code. Page handlers only fill the model and return view names, and ajaxList
 * pages top-level types for a DataTables grid. save and del call the remote dictionary service
 * first, then update the shared static DicInitCache, log the cache as JSON, and write an operation
 * log. Any exception from the service skips the cache update and the log, and the client gets an
 * error text instead of "success". The check endpoints return "success" or an encoded message for
 * the form's duplicate checks.
 */
package com.ralvalor.cssp.oms.web.system.action;

import com.ralvalor.cssp.oms.log.entity.SystemLog;
import com.ralvalor.cssp.oms.system.condition.DicCondition;
import com.ralvalor.cssp.oms.system.entity.TDic;
import com.ralvalor.cssp.oms.system.entity.TUser;
import com.ralvalor.cssp.oms.system.service.IDicService;
import com.ralvalor.cssp.oms.web.json.DataTablesParameters;
import com.ralvalor.cssp.oms.web.util.DicInitCache;
import com.ralvalor.cssp.oms.web.util.EncoderUtil;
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

@Controller
public class DicManagerAction extends BaseAction {

	/**
	 * The service proxy is resolved once, when the controller is created, and reused by every
	 * request.
	 */
	private IDicService dicService = DefaultServiceRefer
			.getServiceRefer(IDicService.class);
	/**
	 * Parent code that marks a record as a top-level type; any other parent code makes the record
	 * a value of that type.
	 */
	public static final String DIC_PARENT_CODE = "0";
	/**
	 * Message returned, encoded, by the check endpoints when the service call throws.
	 */
	public static String SERVICE_BREAKE = "服务异常";

	/**
	 * 返回字典首页
	 */
	@RequestMapping("/system/dic/index.do")
	public String index() {
		return "system/dic/index";
	}

	/**
	 * 返回字典值页面,父编码为顶级时返回字典首页
	 * 
	 * @param cond
	 */
	@RequestMapping("/system/dic/toSubList.do")
	public String subIndex(DicCondition cond, ModelMap modelMap) {
		modelMap.addAttribute("dic", cond);
		// parentCode must be present, since equals is called on it; "0" sends the user back to the
		// type index page instead of the values page.
		if (cond.getParentCode().equals(DIC_PARENT_CODE)) {
			return "system/dic/index";
		}

		return "system/dic/subIndex";
	}

	/**
	 * 分页查询字典列表
	 * 
	 * @param cond
	 */
	@RequestMapping("/system/dic/ajaxList.do")
	@ResponseBody
	public Object ajaxList(DicCondition cond) {
		DataTablesParameters dataTableParams = DataTablesParameters
				.newInstance();
		// Sortable column names handed to getOrderColName, which picks the one the grid asked to
		// sort by.
		String[] cols = { "name", "note" };
		LitePaging<TDic> litePage = dicService.queryAllTopDics(cond,
				dataTableParams.getPage(), dataTableParams.getLength(),
				dataTableParams.getOrderColName(cols),
				dataTableParams.getOrderDir());

		return dataTableParams.getDataTablesReply(litePage);
	}

	/**
	 * 返回添加dic页面
	 */
	@RequestMapping("/system/dic/add.do")
	public String add(String parentCode, ModelMap modelMap) {

		modelMap.put("parentCode", parentCode);

		return "system/dic/add";
	}

	/**
	 * 返回添加字典值页面
	 * 
	 * @param parentCode
	 * @param modelMap
	 */
	@RequestMapping("/system/dic/addItem.do")
	public String addItem(String parentCode, ModelMap modelMap) {

		modelMap.put("parentCode", parentCode);

		return "system/dic/additem";
	}

	/**
	 * 保存dic
	 * 
	 * @param tDic
	 * @param response
	 */
	@RequestMapping("/system/dic/save.do")
	public void save(TDic tDic, HttpServletResponse response) {
		String msg = "success";
		TUser loginUser = (TUser) OperatorUtil.getOperator().getCurrUser();
		try {
			dicService.saveDic(tDic);
			// A null id is taken to mean a new record; only new records and edited values touch
			// the cache below.
			if (tDic.getId() == null) {
				if (tDic.getParentCode().equals(DIC_PARENT_CODE)) {
					// A new type registers only its code; a new value is cached with its name
					// under its parent type.
					DicInitCache.addDics(tDic.getCode());
				} else {
					// 添加字典值缓存
					DicInitCache.addDicItem(tDic.getCode(), tDic.getName(),
							tDic.getParentCode());
				}
				// The cache dump has its own try, so a JSON failure is only printed and the save
				// still reports "success".
				try {
					logger.info("初始化字典数据为"
							+ JsonMapper.nonEmptyMapper().toJson(
									DicInitCache.dicMap));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (tDic.getParentCode().equals(DIC_PARENT_CODE)) {
					logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value,
							LoggerExtData
									.create("modelType",
											SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value),
							"管理员{}添加字典类型{}成功", loginUser.getUserName(),
							tDic.getName());
				} else {
					logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value,
							LoggerExtData
									.create("modelType",
											SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value),
							"管理员{}添加字典类型{}的字典值{}成功",
							loginUser.getUserName(), tDic.getParentCode(),
							tDic.getName());

				}

			} else {
				// Editing a type leaves the cache unchanged, while an edited value is written to
				// the cache again after the log line, replacing it by code under its parent.
				if (tDic.getParentCode().equals(DIC_PARENT_CODE)) {
					logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value,
							LoggerExtData
									.create("modelType",
											SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value),
							"管理员{}修改字典类型{}成功", loginUser.getUserName(),
							tDic.getName());
				} else {
					logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value,
							LoggerExtData
									.create("modelType",
											SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value),
							"管理员{}修改字典类型{}的字典值{}成功",
							loginUser.getUserName(), tDic.getParentCode(),
							tDic.getName());
					DicInitCache.addDicItem(tDic.getCode(), tDic.getName(),
							tDic.getParentCode());
				}
			}
		} catch (IllegalArgumentException e) {
			msg = e.getMessage();
			logger.error("管理员{}保存字典{}时参数异常:{}",
					new Object[] { loginUser.getUserName(), tDic.getName(), e });
		} catch (Exception e) {
			msg = "保存字典项失败";
			logger.error("管理员{}保存字典{}时出现异常:{}",
					new Object[] { loginUser.getUserName(), tDic.getName(), e });
		}
		// The client always gets plain text, either "success" or an error message, never a view.
		renderText(response, msg);
	}

	/**
	 * 返回编辑dic页面
	 */
	@RequestMapping("/system/dic/edit.do")
	public String edit(Long dicId, ModelMap modelMap) {
		TDic td = dicService.getDicById(dicId);
		modelMap.addAttribute("dic", td);
		return "system/dic/edit";
	}

	/**
	 * 返回编辑字典值页面
	 */
	@RequestMapping("/system/dic/editItem.do")
	public String editItem(Long dicId, ModelMap modelMap) {

		TDic td = dicService.getDicById(dicId);
		modelMap.addAttribute("dic", td);
		return "system/dic/edititem";
	}

	/**
	 * 删除dic 返回结果消息
	 */
	@RequestMapping("/system/dic/del.do")
	public void del(DicCondition cond, HttpServletResponse response) {
		String msg = "success";
		TUser loginUser = (TUser) OperatorUtil.getOperator().getCurrUser();
		try {
			// The record is deleted before the cache is touched, so a failed delete leaves the
			// cache as it was.
			dicService.deleteDicById(cond);
			// The request's parentCode decides whether a whole type or a single value is removed
			// from the cache, so it must be present here too.
			if (cond.getParentCode().equals(DIC_PARENT_CODE)) {
				DicInitCache.deleteDics(cond.getCode());
			} else {
				DicInitCache.deleteDicItem(cond.getCode(),
						cond.getParentCode());
			}
			try {
				logger.info("初始化字典数据为"
						+ JsonMapper.nonEmptyMapper().toJson(
								DicInitCache.dicMap));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (cond.getParentCode().equals(DIC_PARENT_CODE)) {
				logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value,
						LoggerExtData
								.create("modelType",
										SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value),
						"管理员{}删除字典类型{}成功", loginUser.getUserName(),
						cond.getName());
			} else {
				logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value,
						LoggerExtData
								.create("modelType",
										SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value),
						"管理员{}删除字典类型{}的字典值{}成功",
						loginUser.getUserName(), cond.getParentCode(),
						cond.getName());
			}
		} catch (IllegalArgumentException e) {
			msg = e.getMessage();
			// Unlike save, these error logs do not pass the exception, so only the user and the
			// dictionary name are recorded.
			logger.error("管理员{}删除{}字典时参数异常", loginUser.getUserName(),
					cond.getName());
		} catch (Exception e) {
			msg = "删除字典项失败";
			logger.error("管理员{}删除{}字典信息时异常", loginUser.getUserName(),
					cond.getName());
		}
		renderText(response, msg);

	}

	/**
	 * 检查字典名称
	 */
	@ResponseBody
	@RequestMapping("/system/dic/checkDicName.do")
	public Object checkDicName(String dicId, String name) {
		try {
			// dicId and name go to the service unchanged; a true result gives an encoded duplicate
			// message, and false gives plain "success".
			if (dicService.isDicNameExist(dicId, name)) {
				return EncoderUtil.encode("字典标识重复");

			} else {
				return "success";
			}

		} catch (Exception e) {
			logger.error("服务异常", e);
			return EncoderUtil.encode(SERVICE_BREAKE);
		}

	}

	/**
	 * 检查字典类型标识
	 * 
	 * @param code
	 */
	@ResponseBody
	@RequestMapping("/system/dic/checkDicCode.do")
	public Object checkDicCode(String code) {
		try {
			// Type codes are checked under parent "0", so they must be unique among top-level
			// types only.
			if (dicService.isDicCodeExist(DIC_PARENT_CODE, code)) {
				return EncoderUtil.encode("字典类型重复");

			} else {
				return "success";
			}

		} catch (Exception e) {
			logger.error("服务异常", e);
			return EncoderUtil.encode(SERVICE_BREAKE);
		}
	}

	/**
	 * 检查字典值标识在父类型下是否重复
	 */
	@ResponseBody
	@RequestMapping("/system/dic/checkDicValue.do")
	public Object checkDicValue(String parentCode, String code) {
		try {
			// Value codes are checked under the given parent code, so the same code may appear
			// under different types.
			if (dicService.isDicCodeExist(parentCode, code)) {
				return EncoderUtil.encode("字典值标识重复");

			} else {
				return "success";
			}

		} catch (Exception e) {
			logger.error("服务异常", e);
			return EncoderUtil.encode(SERVICE_BREAKE);
		}
	}

}
