/*
 * Builds the start-up check answer for one terminal: it reads the pending instruction rows for an
 * IMEI and reshapes each into a map of sn, seq, instructionId, content, serviceCode and type. It
 * then wraps the list with a result status: 8003 when any instruction is waiting, 8000 when none
 * is, 8002 when the query throws.
 */
package com.ralvalor.pmc.service.http.business.impl;

import com.ralvalor.platform.core.ServiceException;
import com.ralvalor.platform.microservice.db.nutz.Dao;
import com.ralvalor.pmc.service.http.business.AuthCheckBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.ListUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class AuthCheckBusinessImpl implements AuthCheckBusiness {
	
	/**
	 * Bound to the "db::pmc" data source when the instance is created, and shared by every call.
	 */
	private Dao dao = Dao.use("db::pmc");
	
	/**
	 * 
	 * 方法功能描述：根据imei获取指令集合
	 * 输入参数:imei
	 * @return
	 * @throws Exception 
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private List<Map<String, Object>> queryInstructionsByImei(String imei)
			throws Exception {
		StringBuffer sqlBuffer = new StringBuffer(
				"select n_id,c_instruction_seq,c_instruction_id,c_instruction_content");
		// @imei is a named placeholder filled from sqlParam, so the IMEI is bound as a parameter.
		sqlBuffer
				.append(" from t_pmc_terminal_instruction_handling where c_imei=@imei");
		Map<String, Object> sqlParam = new HashMap<>();
		sqlParam.put("imei", imei);
		List<Map<String, Object>> list = dao.queryForList(
				sqlBuffer.toString(), sqlParam);
		List<Map<String, Object>> newList = new ArrayList<>();
		if (list != null && list.size() > 0) {
			for (Map<String, Object> map : list) {
				Map<String, Object> newMap = new HashMap<>();
				// n_id becomes the string sn; a null id would become the text "null".
				newMap.put("sn", String.valueOf(map.get("n_id"))); // 指令序号
				newMap.put("seq", map.get("c_instruction_seq")); // 指令seq
				newMap.put("instructionId", map.get("c_instruction_id")); // 指令Id
				String content = (String) map.get("c_instruction_content"); // 指令内容
				// A blank or null content is sent as a single space.
				newMap.put("content", StringUtils.isBlank(content) ? " "
						: content);
				newMap.put("serviceCode", "002");
				newMap.put("type", "1"); // 服务默认为1
				newList.add(newMap);
			}
		}
		return newList;
	}
	
	@Override
	public Map<String, Object> performAutchCheck(String imei) throws ServiceException {
		Map<String, Object> resultMap = new HashMap<String, Object>();
			try {
				List<Map<String, Object>> list = queryInstructionsByImei(imei);
				resultMap.put("instructions", list);
				// Example: two handling rows give 8003 with both maps, and no rows give 8000 with
				// an empty list.
				resultMap.put("resultStatus", list.size() > 0 ? 
						STR_RESULTSTATUS_8003 : STR_RESULTSTATUS_8000);
			} catch (Exception e) {
				// A failure is absorbed here, so the caller gets 8002 and an empty list instead of
				// a ServiceException.
				resultMap.put("resultStatus", STR_RESULTSTATUS_8002);
				resultMap.put("instructions", ListUtils.EMPTY_LIST);
			}
		return resultMap;
	}
}
