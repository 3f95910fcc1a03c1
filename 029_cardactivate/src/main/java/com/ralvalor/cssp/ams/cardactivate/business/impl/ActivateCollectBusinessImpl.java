/*
 * Keeps one row per customer per day of card counts. Both update methods read each customer's
 * latest row and add the incoming per-customer numbers to it. If that row is from today it is
 * rewritten; otherwise a new row for today is started. saveActivateCollects then sends rows
 * without an id to a batch insert and rows with an id to a batch update. The query methods pass
 * straight to ActivateCollectDao, and getDateConByMonth supplies twelve month ranges for the
 * yearly report. Either update method returns false after logging any exception it catches.
 */
package com.ralvalor.cssp.ams.cardactivate.business.impl;

import com.ralvalor.cssp.ams.cardactivate.business.IActivateCollectBusiness;
import com.ralvalor.cssp.ams.cardactivate.dao.ActivateCollectDao;
import com.ralvalor.cssp.ams.cardactivate.entity.TActivateCollect;
import com.ralvalor.cssp.ams.cardactivate.entity.TActivateDateBean;
import com.ralvalor.cssp.ams.cardactivate.entity.TActivateMonthBean;
import com.ralvalor.cssp.ams.core.util.DateUtil;
import com.ralvalor.platform.datacenter.jpa.business.BaseBusiness;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ActivateCollectBusinessImpl extends BaseBusiness implements
		IActivateCollectBusiness {

	@Autowired
	private ActivateCollectDao activateCollectDao;
	/**
	 * 更新卡的统计数量，分解为更新（当天已有数据时）和增加（当天无数据时）返回是否成功
	 * @param cardMap
	 * @return
	 */
	@Override
	public Boolean updateCardTotalCount(Map<Long, Long> cardMap){
		Boolean isSucc = false;
		List<TActivateCollect> collectSaveLists = new ArrayList<TActivateCollect>();
		List<Long> customerIdList = new ArrayList<Long>();
		Long todayLong = DateUtil.getTodayDate();
		try {
			// A null or empty map skips all work, and the method returns false.
			if(cardMap!=null&&!cardMap.isEmpty()){
			Iterator<Long> i = cardMap.keySet().iterator();
			while(i.hasNext()){
				customerIdList.add(i.next());
			}
			if(!customerIdList.isEmpty()&&customerIdList.size()>0){
				//根据客户ID列表查询客户最近一天的数据
				List<TActivateCollect> collectList = activateCollectDao.findNearByCustomerIds(customerIdList);
				if(collectList!=null&&collectList.size()>0){
					for(int j=0;j<collectList.size();j++){
						TActivateCollect activateNew = new TActivateCollect();
						TActivateCollect activateCollect = collectList.get(j);
						Long customerId = activateCollect.getCustomerId();
						// The customer's key is removed from the caller's map here, so after the
						// loop cardMap holds only customers with no row at all;
						// getNotExistsCustomerArray relies on that.
						Long customerCount = cardMap.get(customerId);
						cardMap.remove(customerId);
						Long nDay = activateCollect.getDay();
						// If the latest row is from today, copyProperties keeps its id, so it is
						// updated in place; e.g. a stored count of 40 plus 5 incoming becomes 45.
						if(todayLong.equals(nDay)){
							BeanUtils.copyProperties(activateNew, activateCollect);
							activateNew.setCount(activateCollect.getCount()+customerCount);
						}
						else{
							// For an older day, a new row for today without an id carries the
							// running total forward (old count plus incoming) with activateCount
							// reset to 0, so it is inserted and the older row stays untouched.
							activateNew.setCustomerId(customerId);
							activateNew.setCount(activateCollect.getCount()+customerCount);
							activateNew.setActivateCount(0L);
							activateNew.setDay(todayLong);
						}
						activateNew.setCreateTime(System.currentTimeMillis());
						collectSaveLists.add(activateNew);
					}
				}
				//获取ID不在数组中的客户
				collectSaveLists = getNotExistsCustomerArray(cardMap, collectSaveLists);
				if(!collectSaveLists.isEmpty()&&collectSaveLists.size()>0){
					saveActivateCollects(collectSaveLists);
				}
				// Reached only after saving has returned without throwing.
				isSucc = true;
			}
			}
		} catch (Exception e) {
			logger.error("批量更新客户的芯片总量时出错，异常信息为"+e);
		}
		return isSucc;
	}
	/**
	 * 获取ID不在数组中的客户
	 * @param cardMap
	 * @param collectSaveLists
	 */
	public List<TActivateCollect> getNotExistsCustomerArray(Map<Long,Long> cardMap,List<TActivateCollect> collectSaveLists){
		if(cardMap!=null&&!cardMap.isEmpty()){
			Iterator<Long> i = cardMap.keySet().iterator();
			while(i.hasNext()){
				TActivateCollect activateNew = new TActivateCollect();
				Long customerId = i.next();
				activateNew.setCustomerId(customerId);
				activateNew.setCount(cardMap.get(customerId));
				activateNew.setActivateCount(0L);
				activateNew.setDay(DateUtil.getTodayDate());
				activateNew.setCreateTime(System.currentTimeMillis());
				collectSaveLists.add(activateNew);
			}
		}
		return collectSaveLists;
	}

	/**
	 * 更新卡的激活统计数量，分解为更新（当天已有数据时）和增加（当天无数据时）返回是否成功
	 * @param cardMap
	 * @return
	 */
	@Override
	public Boolean updateCardActivateCount(Map<Long, Long> cardMap){
		Boolean isSucc = false;
		List<TActivateCollect> collectSaveLists = new ArrayList<TActivateCollect>();
		List<Long> customerIdList = new ArrayList<Long>();
		Long todayLong = DateUtil.getTodayDate();
		try {
			if(cardMap!=null&&!cardMap.isEmpty()){
				Iterator<Long> i = cardMap.keySet().iterator();
				while(i.hasNext()){
					customerIdList.add(i.next());
				}
			if(!customerIdList.isEmpty()&&customerIdList.size()>0){
				//根据客户ID列表查询客户最近一天的数据
				List<TActivateCollect> collectList = activateCollectDao.findNearByCustomerIds(customerIdList);
				// Unlike the total update, cardMap is not pruned and customers with no existing
				// row get no new row; if none of the customers has any row the method returns
				// false at once.
				if(collectList!=null&&collectList.size()>0){
					for(int j=0;j<collectList.size();j++){
						TActivateCollect activateNew = new TActivateCollect();
						TActivateCollect activateCollect = collectList.get(j);
						//客户ID
						Long getCustomerId = activateCollect.getCustomerId();
						//激活芯片数量
						Long activateCount = cardMap.get(getCustomerId);
						//日期
						Long nDay = activateCollect.getDay();
						//如果日期和当前日期一致，累加当天激活芯片数量
						if(todayLong.equals(nDay)){
							// Same day: the incoming activations are added to the stored ones,
							// e.g. 3 stored plus 2 incoming gives 5, and the copied id makes this
							// an update.
							BeanUtils.copyProperties(activateNew, activateCollect);
							activateNew.setActivateCount(activateCollect.getActivateCount()+activateCount);
						}
						else{
							// New day: the total count is carried over unchanged and activateCount
							// holds only today's activations, which is what lets the monthly query
							// sum c_activate_count over days.
							activateNew.setCustomerId(getCustomerId);
							activateNew.setCount(activateCollect.getCount());
							activateNew.setActivateCount(activateCount);
							activateNew.setDay(todayLong);
						}
						activateNew.setCreateTime(System.currentTimeMillis());
						collectSaveLists.add(activateNew);
					}
				}
				else{
					return false;
				}
				if(!collectSaveLists.isEmpty()&&collectSaveLists.size()>0){
					saveActivateCollects(collectSaveLists);
					isSucc = true;
				}
				else{
					isSucc = true;
				}
			}
			}
		} catch (Exception e) {
			logger.error("批量更新客户的芯片激活总量时出错，异常信息为"+e);
		}
		return isSucc;
	}
	/**
	 * Splits rows by id. A null id means a new row for today and goes to the batch insert; a set
	 * id came from copying an existing row and goes to the batch update. Either batch is skipped
	 * when empty.
	 */
	public void saveActivateCollects(List<TActivateCollect> collectSaveLists){
		List<TActivateCollect> collectSaveList = new ArrayList<TActivateCollect>();
		List<TActivateCollect> collectUptList = new ArrayList<TActivateCollect>();
		for(int i=0;i<collectSaveLists.size();i++){
			TActivateCollect collect = collectSaveLists.get(i);
			if(collect.getId()==null){
				collectSaveList.add(collect);
			}
			else{
				collectUptList.add(collect);
			}
		}
		if(!collectSaveList.isEmpty()&&collectSaveList.size()>0){
			activateCollectDao.saveActivateCollects(collectSaveList);
		}
		if(!collectUptList.isEmpty()&&collectUptList.size()>0){
			activateCollectDao.uptActivateCollects(collectUptList);
		} 
	}

	@Override
	public Pagination<TActivateCollect> queryActivateCollects(
			TActivateCollect condition, String sortName, String sortType) {
		List<TActivateCollect> collectList = activateCollectDao.queryActivateCollects(condition, sortName, sortType);
		if(collectList!=null&&collectList.size()>0){
			 // The whole result is wrapped as page 1 whose size and total both equal the row
			 // count, so no paging happens here.
			 return new Pagination<TActivateCollect>(1, collectList.size(), collectList.size(), collectList);
		}
		else{
			 // With no rows, a Pagination built from paging numbers alone is returned instead of
			 // null.
			 return new Pagination<TActivateCollect>(1, 1, 10);
		}
	}

	@Override
	public List<TActivateMonthBean> queryCustomerCollectByMonth(String customerId,
			Integer year) {
		// The year is expanded into twelve month ranges before the DAO query, which expects them
		// in January-to-December order.
		return activateCollectDao.queryCustomerCollectByMonth(customerId,getDateConByMonth(year));
	}

	/**
	 * Builds twelve pairs of first and last millisecond, one per month, in the JVM default time
	 * zone.
	 */
	public List<TActivateDateBean> getDateConByMonth(Integer year){
		List<TActivateDateBean> dateList = new ArrayList<TActivateDateBean>();
		for(int i=0;i<12;i++){
			TActivateDateBean dateBean = new TActivateDateBean();
			Calendar calendar = Calendar.getInstance();
			int month = i;
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, month);
			calendar.set(Calendar.DAY_OF_MONTH,1);
			calendar.set(Calendar.HOUR_OF_DAY,0);
			calendar.set(Calendar.MINUTE,0);
			calendar.set(Calendar.SECOND,0);
			calendar.set(Calendar.MILLISECOND,0);
			//月份首日
			dateBean.setStartDate(calendar.getTime().getTime());
			// The month end is found by moving to the first day of the next month and stepping
			// back one day. For month 11, the value 12 rolls into January of the next year, so the
			// step back lands on 31 December; February of a leap year ends on the 29th at
			// 23:59:59.999.
			calendar.set(Calendar.MONTH, month+1);
			calendar.set(Calendar.DAY_OF_MONTH,1);
			calendar.add(Calendar.DATE, -1);
			calendar.set(Calendar.HOUR_OF_DAY,23);
			calendar.set(Calendar.MINUTE,59);
			calendar.set(Calendar.SECOND,59);
			calendar.set(Calendar.MILLISECOND,999);
			//月份末日
			dateBean.setEndDate(calendar.getTime().getTime());
			dateList.add(dateBean);
		}
		return dateList;
	}
	/**
	 * 查询没有分页的客户卡激活管理列表
	 * @return
	 */
	@Override
	public List<TActivateCollect> queryForListActivateCollects(
			TActivateCollect condition) {
		// Empty sort arguments fail the DAO's checks, so the list comes back in the default order,
		// newest registered customer first.
		return activateCollectDao.queryActivateCollects(condition, "", "");
	}
}
