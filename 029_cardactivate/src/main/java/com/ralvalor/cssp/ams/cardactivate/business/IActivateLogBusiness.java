package com.ralvalor.cssp.ams.cardactivate.business;

import com.ralvalor.cssp.ams.cardactivate.entity.TActivateLog;
import com.ralvalor.cssp.ams.core.util.DateQueryBean;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

/**
 * 卡激活表接口
 */
public interface IActivateLogBusiness {
	/**
	 * 根据客户名称查询卡激活表数据集合
	 * @param activateLog 查询条件（客户姓名）
	 * @param pageNo 当前页
	 * @param pageSize 每页条数
	 * @param sortName 排序列
	 * @param sortType 排序规则
	 * @return
	 */
	public LitePaging<TActivateLog> queryActivateLogs(TActivateLog activateLog, Integer pageNo,Integer pageSize,String sortName,String sortType,DateQueryBean queryBean);
	
}
