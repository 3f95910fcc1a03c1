/*
 * Declares operations on strategy release records, their per-app strategy rows and their grayscale
 * person lists, with a paged list of records. Most calls identify a release by record id, and the
 * checks for an open release or an existing card number return booleans.
 */
package com.ralvalor.cssp.oms.strategy.business;

import com.ralvalor.cssp.oms.strategy.bean.FormBean;
import com.ralvalor.cssp.oms.strategy.entity.GrayscalePerson;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.List;
import java.util.Map;

public interface AppStrategyBusiness {

  LitePaging<Map<String, Object>> queryAppStrategy(Integer pageSize, Integer pageNo,String sortName, String sortType);

  boolean queryAppStrategyStatus();

  void updateAppStrategyStatus(Integer status, Long id);

  void deleteAppStrategyStatus(Long id);

  List<Map<String, Object>> queryGrayscalePerson(Long recordId);

  boolean queryGraycale(Long recordId, String cardNo);

  void saveGraycale(Long recordId, List<GrayscalePerson> listGrayscalePersons) throws Exception;

  List<Map<String, Object>> queryStrategyDetail(Long recordId);

  void addAppStrategy(FormBean bean) throws Exception;

  Map<String, Object> queryStrateContent(String packageName);

}
