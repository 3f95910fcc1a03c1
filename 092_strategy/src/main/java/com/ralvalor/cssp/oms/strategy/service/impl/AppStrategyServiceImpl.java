/*
 * Implements IAppStrategyService as a Spring component by passing every call, with its arguments
 * unchanged, to one injected AppStrategyBusiness and returning its result. The class holds no
 * state beyond that reference and adds no checks of its own.
 */
package com.ralvalor.cssp.oms.strategy.service.impl;

import com.ralvalor.cssp.oms.strategy.bean.FormBean;
import com.ralvalor.cssp.oms.strategy.business.AppStrategyBusiness;
import com.ralvalor.cssp.oms.strategy.entity.GrayscalePerson;
import com.ralvalor.cssp.oms.strategy.service.IAppStrategyService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AppStrategyServiceImpl implements IAppStrategyService{

    /**
     * This field is injected by Spring, so an instance built with new leaves it null and every
     * method then throws NullPointerException.
     */
    @Autowired
    private AppStrategyBusiness business;

	@Override
	public LitePaging<Map<String, Object>> queryAppStrategy(Integer pageSize,
			Integer pageNo, String sortName, String sortType) {
		// Null page, size or sort values are passed through without checks.
		return business.queryAppStrategy(pageSize, pageNo, sortName, sortType);
	}

	@Override
	public void updateAppStrategyStatus(Integer status,Long id) {
		business.updateAppStrategyStatus(status,id);
	}

	@Override
	public boolean queryAppStrategyStatus() {
		return business.queryAppStrategyStatus();
	}

	@Override
	public void deleteAppStrategyStatus(Long id) {
		business.deleteAppStrategyStatus(id);
	}

	@Override
	public List<Map<String, Object>> queryGrayscalePerson(Long id) {
		return business.queryGrayscalePerson(id);
	}

	@Override
	public void saveGraycale(Long id,List<GrayscalePerson> listGrayscalePersons) throws Exception {
		business.saveGraycale(id,listGrayscalePersons);
	}

	@Override
	public List<Map<String, Object>> queryStrategyDetail(Long id) {
		return business.queryStrategyDetail(id);
	}
	
	@Override
	public void addAppStrategy(FormBean formBean) throws Exception {
		business.addAppStrategy(formBean);
	}

	@Override
	public Map<String, Object> queryStrateContent(String packageName) {
		return business.queryStrateContent(packageName);
	}
	
	@Override
	public boolean queryGraycale(Long strategyId, String usid) {
	    return business.queryGraycale(strategyId, usid);
	}

}
