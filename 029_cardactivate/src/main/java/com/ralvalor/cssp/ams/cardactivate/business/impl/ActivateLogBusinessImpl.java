/*
 * Serves paged card activation log queries. It passes every filter, paging and sort argument
 * unchanged to ActivateLogDao and converts the DAO's page result into a LitePaging through
 * PagingConverter.
 */
package com.ralvalor.cssp.ams.cardactivate.business.impl;

import com.ralvalor.cssp.ams.cardactivate.business.IActivateLogBusiness;
import com.ralvalor.cssp.ams.cardactivate.dao.ActivateLogDao;
import com.ralvalor.cssp.ams.cardactivate.entity.TActivateLog;
import com.ralvalor.cssp.ams.core.util.DateQueryBean;
import com.ralvalor.platform.datacenter.jpa.business.BaseBusiness;
import com.ralvalor.platform.rpc.proxy.PagingConverter;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ActivateLogBusinessImpl extends BaseBusiness implements
		IActivateLogBusiness {

	@Autowired
	private ActivateLogDao activateLogDao;
	
	@Override
	public LitePaging<TActivateLog> queryActivateLogs(TActivateLog activateLog,Integer pageNo,
			Integer pageSize,String sortName,String sortType,DateQueryBean queryBean) {
		// No checks happen here; null or out-of-range page numbers reach the DAO as given.
		return PagingConverter.convert(activateLogDao.queryActivateLogs(activateLog,pageNo, pageSize,sortName,sortType,queryBean));
	}
}
