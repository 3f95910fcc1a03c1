/*
 * Serves the feedback screens under the at/feedback path. The index page returns a bare view name,
 * and table data is posted to ajaxListData, which asks the remote feedback service for one page of
 * records. The page number and length come from a DataTablesParameters instance, and the result is
 * returned in the shape a DataTables table expects. viewDetail loads a single record by id,
 * answers 404 when the id or the record is absent, and renders the detail template itself.
 */
package com.ralvalor.cssp.oms.web.feedback.action;

import com.ralvalor.cssp.oms.feedback.entity.FeedbackCondition;
import com.ralvalor.cssp.oms.feedback.entity.FeedbackInf;
import com.ralvalor.cssp.oms.feedback.service.IFeedbackService;
import com.ralvalor.cssp.oms.web.json.DataTablesParameters;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;
import com.ralvalor.platform.web.action.BaseAction;

import freemarker.ext.beans.BeansWrapper;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 标题：FeedBackAction<br/>
 * 类型：Action<br/>
 */
@Controller
@RequestMapping("at/feedback")
public  class FeedbackAction extends BaseAction {
	//获取FeedbackService实例
    private IFeedbackService feedbackService = DefaultServiceRefer.getServiceRefer(IFeedbackService.class);

    /**
     * Returns only the view name and adds no model data.
     */
    @RequestMapping(value = "index")
    public String index() {
        return "at/feedback/index";
    }

    @RequestMapping(value = "ajaxListData", method = RequestMethod.POST)
    public @ResponseBody
    Object ajaxListData(FeedbackCondition condition) {
        DataTablesParameters tables = DataTablesParameters.newInstance();
        // Spring binds the filter fields in condition from the request parameters, and the paging
        // values are passed to the service unchanged.
        LitePaging<FeedbackInf> litePaging = feedbackService.queryFeedbackInfs(condition, tables.getPage(), tables.getLength());
        // The reply is built from the service's page and written as the response body because of
        // @ResponseBody.
        return tables.getDataTablesReply(litePaging);
    }

    //查看反馈信息
    @RequestMapping(value = "viewDetail")
    public void ajaxListData(Long id, HttpServletRequest request,HttpServletResponse response,ModelMap model) throws IOException {
    	// Without an id the request ends with 404 before any service call is made.
    	if(id==null){
    		response.sendError(404);
    		return;
    	}
    	FeedbackInf feedbackInf = feedbackService.queryFeedbackInf(id);
    	if(feedbackInf==null){
    		response.sendError(404);
    		return;
    	}
    	// The template can reach static members of classes through "statics".
    	model.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
    	model.put("inf", feedbackInf);
		// The method is void, so the page comes from renderTemplate writing to the response and
		// not from a returned view name.
		renderTemplate(request,response,"at/feedback/detail",model);
    }

}
