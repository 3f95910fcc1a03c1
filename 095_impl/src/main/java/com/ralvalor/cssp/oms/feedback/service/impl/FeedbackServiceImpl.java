/*
 * Reads account feedback from the feedback database. One method runs a paged search, filtered by
 * account text and time range with the newest first; the other looks up one entry by id. Both use
 * one SELECT that joins the base row with its account, data and app rows and aliases the columns
 * to FeedbackInf properties.
 */
package com.ralvalor.cssp.oms.feedback.service.impl;

import com.ralvalor.cssp.oms.feedback.entity.FeedbackCondition;
import com.ralvalor.cssp.oms.feedback.entity.FeedbackInf;
import com.ralvalor.cssp.oms.feedback.service.IFeedbackService;
import com.ralvalor.cssp.oms.microservice.PagingUtil;
import com.ralvalor.platform.microservice.db.nutz.Dao;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/** Account feedback gathered by the feedback app (db::feedback). */
@Component
public class FeedbackServiceImpl implements IFeedbackService {
    private Dao dao = Dao.use("db::feedback");

    /**
     * The inner join keeps only feedback that has a t_feedback_for_account row. Data and app are
     * left joined, so content or app name may be null. Content is cast to CHAR so it is read as
     * text.
     */
    private static final String SELECT = "SELECT b.n_id id, b.c_app_id appId, a.c_app_name appName, b.c_contact contact, "
            + "fa.c_account account, fa.n_type type, CAST(d.c_content AS CHAR) content, b.n_time time "
            + "FROM t_feedback_base b JOIN t_feedback_for_account fa ON fa.c_data_id = b.n_id "
            + "LEFT JOIN t_feedback_data d ON d.c_data_id = b.n_id LEFT JOIN t_feedback_app a ON a.c_app_id = b.c_app_id ";

    @Override
    public LitePaging<FeedbackInf> queryFeedbackInfs(FeedbackCondition condition, Integer pageNo, Integer pageSize) {
        // WHERE 1=1 lets every optional filter start with AND.
        StringBuilder sql = new StringBuilder(SELECT).append("WHERE 1=1 ");
        Map<String, Object> param = new HashMap<>();
        if (StringUtils.isNotBlank(condition.getAccount())) {
            sql.append("AND fa.c_account LIKE @account ");
            // Wrapped in % for a substring match: account "abc" becomes "%abc%".
            param.put("account", "%" + condition.getAccount() + "%");
        }
        // Both time bounds are inclusive, and either may be left null.
        if (condition.getStartTime() != null) {
            sql.append("AND b.n_time >= @startTime ");
            param.put("startTime", condition.getStartTime());
        }
        if (condition.getEndTime() != null) {
            sql.append("AND b.n_time <= @endTime ");
            param.put("endTime", condition.getEndTime());
        }
        sql.append("ORDER BY b.n_time DESC");
        return PagingUtil.lite(dao.queryForPaging(FeedbackInf.class, sql.toString(), param, pageNo, pageSize));
    }

    @Override
    public FeedbackInf queryFeedbackInf(Long id) {
        Map<String, Object> param = new HashMap<>();
        param.put("id", id);
        List<FeedbackInf> list = dao.queryForList(FeedbackInf.class, SELECT + "WHERE b.n_id = @id", param);
        return list.isEmpty() ? null : list.get(0);
    }
}
