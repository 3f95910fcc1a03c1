/*
 * Declares two feedback lookups: a paged list filtered by a FeedbackCondition, and one record by
 * id.
 */
package com.ralvalor.cssp.oms.feedback.service;

import com.ralvalor.cssp.oms.feedback.entity.FeedbackCondition;
import com.ralvalor.cssp.oms.feedback.entity.FeedbackInf;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

/**
 * Marked for remote calls under the service code "oms".
 */
@RemoteService(serviceCode = "oms")
public interface IFeedbackService {
    /**
     * 分页查询反馈列表
     */
    public LitePaging<FeedbackInf> queryFeedbackInfs(FeedbackCondition condition, Integer pageNo, Integer pageSize);

    /**
     * 查询反馈详细信息
     */
    public FeedbackInf queryFeedbackInf(Long id);
}
