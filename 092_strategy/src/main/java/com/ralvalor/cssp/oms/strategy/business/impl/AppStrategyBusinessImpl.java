/*
 * Implements the strategy business interface by passing every call to one injected AppStrategyDao.
 * Only the paged query adds logic, repackaging the DAO's Paging into the RPC-facing LitePaging.
 */
package com.ralvalor.cssp.oms.strategy.business.impl;

import com.ralvalor.cssp.oms.strategy.bean.FormBean;
import com.ralvalor.cssp.oms.strategy.business.AppStrategyBusiness;
import com.ralvalor.cssp.oms.strategy.dao.AppStrategyDao;
import com.ralvalor.cssp.oms.strategy.entity.GrayscalePerson;
import com.ralvalor.platform.microservice.db.nutz.Paging;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AppStrategyBusinessImpl  implements AppStrategyBusiness {

	@Autowired
	private AppStrategyDao dao;
 	
	
	@Override
	public LitePaging<Map<String, Object>> queryAppStrategy(Integer pageSize,Integer pageNo,String sortName, String sortType) {
		LitePaging<Map<String, Object>> litePaging = new LitePaging<>();
		Paging<Map<String, Object>> paging = dao.queryAppStrategy(pageSize,pageNo,sortName,sortType);
		litePaging.setDataList(paging.getList());
	    litePaging.setPageNo(paging.getPageNumber());
	    litePaging.setPageSize(paging.getPageSize());
	    litePaging.setTotalCount(paging.getRecordCount());
	    litePaging.setTotalPage(paging.getPageCount());

	    return litePaging;
	}


	@Override
	public void updateAppStrategyStatus(Integer status, Long id) {
		dao.updateAppStrategyStatus(status,id);

	}


	@Override
	public boolean queryAppStrategyStatus() {
		return dao.queryAppStrategyStatus();
	}

    /** 查询灰度人员 **/
    @Override
	public List<Map<String, Object>> queryGrayscalePerson(Long recordId) {
		return dao.queryGrayscalePerson(recordId);
	}

    
    @Override
	public void saveGraycale(Long recordId,List<GrayscalePerson> listGrayscalePersons) throws Exception {
		dao.saveGraycale(recordId,listGrayscalePersons);
	}


	@Override
	public List<Map<String, Object>> queryStrategyDetail(Long recordId) {
		return dao.queryStrategyDetail(recordId);
	}


	@Override
	public void addAppStrategy(FormBean bean) throws Exception {
		dao.addAppStrategy(bean);
		
	}


	@Override
	public Map<String, Object> queryStrateContent(String packageName) {
		return dao.queryStrateContent(packageName);
	}




	@Override
	public boolean queryGraycale(Long recordId, String cardNo) {
		return  dao.queryGraycale(recordId,cardNo);
	}


    @Override
    public void deleteAppStrategyStatus(Long id) {
        dao.deleteAppStrategyStatus(id);
    }

}
