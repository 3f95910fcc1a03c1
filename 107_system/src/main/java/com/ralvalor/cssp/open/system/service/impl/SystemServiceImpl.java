/*
 * Service over SystemDao's dictionary queries, passing arguments straight through apart from the
 * defaults used by the one-argument getDicValues.
 */
package com.ralvalor.cssp.open.system.service.impl;

import com.ralvalor.cssp.open.system.dao.SystemDao;
import com.ralvalor.cssp.open.system.service.SystemService;
import java.util.List;
import java.util.Map;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/** The dictionary (t_dic). */
@Component
public class SystemServiceImpl implements SystemService {
	@Autowired
	private SystemDao systemDao;

	@Override
	public List<Map<String, Object>> getDicValues(String parentCode, Integer start, Integer pageSize) {
		return systemDao.getDicValues(parentCode, start, pageSize);
	}

	@Override
	public List<Map<String, Object>> getDicValues(String parentCode) {
		// Passes start -1 and a null page size in place of paging arguments.
		return systemDao.getDicValues(parentCode, -1, null);
	}

	@Override
	public Map<String, Object> getDicName(String code, String parentCode) {
		return systemDao.getDicName(code, parentCode);
	}
}
