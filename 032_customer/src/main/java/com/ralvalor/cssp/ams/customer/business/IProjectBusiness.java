/*
 * Declares project queries: a paged project list and a paged list of the orders matching a project
 * condition, both taking page, size, sort column and sort direction.
 */
package com.ralvalor.cssp.ams.customer.business;

import com.ralvalor.cssp.ams.customer.entity.Order;
import com.ralvalor.cssp.ams.customer.entity.Project;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

public interface IProjectBusiness {

    Pagination<Project> queryProjects(Project project, Integer pageNo, Integer pageSize, String orderColName, String orderDir);

    Pagination<Order> queryOrderDetails(Project condition,
                                        int page, int length, String orderColName, String orderDir);
}
