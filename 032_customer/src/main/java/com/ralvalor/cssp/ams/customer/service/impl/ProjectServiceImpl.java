/*
 * Serves project queries by forwarding each call to the injected IProjectBusiness and converting
 * the returned page into LitePaging with PagingConverter.convert. queryProjects pages projects
 * that match a Project condition, and queryOrderDetails pages the orders belonging to the project
 * the condition describes.
 */
package com.ralvalor.cssp.ams.customer.service.impl;

import com.ralvalor.cssp.ams.customer.business.IProjectBusiness;
import com.ralvalor.cssp.ams.customer.entity.Order;
import com.ralvalor.cssp.ams.customer.entity.Project;
import com.ralvalor.cssp.ams.customer.service.IProjectService;
import com.ralvalor.platform.rpc.proxy.PagingConverter;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class ProjectServiceImpl  implements IProjectService{
    @Resource private IProjectBusiness projectBusiness;

    @Override
    public LitePaging<Project> queryProjects(Project project, Integer pageNo, Integer pageSize, String orderColName, String orderDir) {
        return PagingConverter.convert(projectBusiness.queryProjects(project,pageNo,pageSize,orderColName,orderDir));
    }

    /**
     * 查询项目订单
     *
     * @param condition 查询条件
     * @param page      页数
     * @param length    每页数据条数
     * @return LitePaging<Order>
     */
    @Override
    public LitePaging<Order> queryOrderDetails(Project condition, int page, int length, String orderColName, String orderDir) {
        // page and length are primitive ints, so unlike queryProjects' Integer arguments they can
        // never reach the business layer as null.
        return PagingConverter.convert(projectBusiness.queryOrderDetails(condition, page, length, orderColName, orderDir));
    }
}
