/*
 * Builds chip activation report data by passing every query to the injected ActivateReportDao and
 * reshaping what it returns. The chart method checks the statistic type, fetches grouped rows and
 * turns them into four parallel lists under fixed keys. The detail method builds one where clause
 * and one parameter source, then hands both to the count query and to the page query.
 */
package com.ralvalor.cssp.ams.cardactivate.service.impl;

import com.ralvalor.cssp.ams.cardactivate.bean.ChipQueryBean;
import com.ralvalor.cssp.ams.cardactivate.bean.ChipsResultBean;
import com.ralvalor.cssp.ams.cardactivate.dao.ActivateReportDao;
import com.ralvalor.cssp.ams.cardactivate.service.IActivateReportService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Component;

/**
 * 芯片激活报表服务
 */
@Component
public class ActivateReportServiceImpl implements IActivateReportService {

    @Resource
    private ActivateReportDao activateReportDao;

    /**
     * 激活统计图数据。参数按调用方（036 ActiveReportAction）的位置使用：
     * (customerId, 统计类型 1客户 2项目 3订单 4月 5季度 6年, 年份, projectId, orderId)。
     * 返回{categories, activate, activateParam, unActivate}，没有数据时为空Map。
     */
    @Override
    public Map<String, Object> queryChipsActivateStatistics(Long customerId, Integer type, Integer year, Long projectId,
            Long orderId) {
        // Rejects a null type, or one outside 1 to 6, before any query runs. For example, type 0
        // or type 7 throws IllegalArgumentException and the DAO is never called.
        if (null == type || type < 1 || type > 6) {
            throw new IllegalArgumentException("统计类型参数错误");
        }
        List<Map<String, Object>> rows = activateReportDao.queryStatistics(customerId, type, year, projectId, orderId);
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        // No rows gives an empty map rather than a map of empty lists, so callers must handle
        // absent keys.
        if (rows.isEmpty()) {
            return result;
        }
        List<Object> categories = new ArrayList<Object>();
        List<Long> activate = new ArrayList<Long>();
        List<Long> activateParam = new ArrayList<Long>();
        List<Long> unActivate = new ArrayList<Long>();
        // Each row adds one entry to all four lists at the same index, so index i in every list
        // describes the same category. A null category becomes an empty string. The counts are
        // cast to Number, so Integer, Long or BigDecimal column values all work, but a null count
        // throws.
        for (Map<String, Object> row : rows) {
            categories.add(null == row.get("category") ? "" : String.valueOf(row.get("category")));
            activate.add(((Number) row.get("activate")).longValue());
            activateParam.add(((Number) row.get("activateParam")).longValue());
            unActivate.add(((Number) row.get("unActivate")).longValue());
        }
        result.put("categories", categories);
        result.put("activate", activate);
        result.put("activateParam", activateParam);
        result.put("unActivate", unActivate);
        return result;
    }

    /**
     * 芯片明细，pageNumber为起始行号（调用方传(page-1)*pageSize）
     */
    @Override
    public ChipsResultBean statisticChipsInfo(ChipQueryBean activateChipCond, int pageNumber, int pageSize) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        // The same params object is passed to where and then reused by both queries. This keeps
        // the total count and the returned page on identical conditions and bindings.
        StringBuilder where = activateReportDao.where(activateChipCond, params);
        ChipsResultBean result = new ChipsResultBean();
        result.setTotalCount(activateReportDao.countChips(params, where));
        result.setChipList(activateReportDao.queryChips(activateChipCond, pageNumber, pageSize, params, where));
        return result;
    }
}
