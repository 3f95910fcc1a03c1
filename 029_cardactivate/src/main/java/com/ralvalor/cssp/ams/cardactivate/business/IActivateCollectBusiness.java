package com.ralvalor.cssp.ams.cardactivate.business;

import com.ralvalor.cssp.ams.cardactivate.entity.TActivateCollect;
import com.ralvalor.cssp.ams.cardactivate.entity.TActivateMonthBean;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import java.util.List;
import java.util.Map;

/**
 * 卡激活计算接口
 */
public interface IActivateCollectBusiness {
    /**
     * 更新卡的统计数量，分解为更新（当天已有数据时）和增加（当天无数据时）返回是否成功
     * @param cardMap
     * @return
     */
    public Boolean updateCardTotalCount(Map<Long,Long> cardMap);
    /**
     * 更新卡的激活统计数量，分解为更新（当天已有数据时）和增加（当天无数据时）返回是否成功
     * @param cardMap
     * @return
     */
    public Boolean updateCardActivateCount(Map<Long,Long> cardMap);
    /**
     * 根据客户名称查询卡激活表数据集合
     * @param condition 查询条件（客户姓名）
     * @param sortName 排序列
     * @param sortType 排序规则
     * @return
     */
    public Pagination<TActivateCollect> queryActivateCollects(TActivateCollect condition,String sortName,String sortType);

    /**
     * 按月份查询某个客户的个人统计数据
     * @param customerId
     * @param year
     * @return
     */
    public List<TActivateMonthBean> queryCustomerCollectByMonth(String customerId, Integer year);
    /**
     * 查询没有分页的客户卡激活管理列表
     * @return
     */
    public List<TActivateCollect> queryForListActivateCollects(TActivateCollect condition);
}
