/*
 * Serves project queries as a Spring service and adds chip, activation and activation-parameter
 * counts, computed from orders, to each page of results. For a project page, it first maps every
 * order of the listed projects to its project id. It then runs the three order-level count queries
 * over those order ids and sums the per-order counts into per-project totals. The order-detail
 * page follows the same steps as the order list in the order service and attaches per-order counts
 * directly. Projects or orders without any counted rows get 0.
 */
package com.ralvalor.cssp.ams.customer.business.impl;

import com.ralvalor.cssp.ams.customer.business.IProjectBusiness;
import com.ralvalor.cssp.ams.customer.dao.OrderDao;
import com.ralvalor.cssp.ams.customer.dao.OrderJdbcDao;
import com.ralvalor.cssp.ams.customer.dao.ProjectDao;
import com.ralvalor.cssp.ams.customer.entity.Order;
import com.ralvalor.cssp.ams.customer.entity.Project;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class ProjectBusinessImpl implements IProjectBusiness {

    @Resource
    private ProjectDao projectDao;
    @Resource
    private OrderJdbcDao orderJdbcDao;
    @Resource
    private OrderDao orderDao;

    @Override
    public Pagination<Project> queryProjects(Project project, Integer pageNo, Integer pageSize, String orderColName,
                                     String orderDir) {

        // Each map goes from project id to summed count, one map per kind of count; the maps are
        // filled only when the page has projects that have orders.
        Map<Long, Long> activeMap = new HashMap<>();
        Map<Long, Long> cardMap = new HashMap<>();
        Map<Long, Long> activateParamMap = new HashMap<>();
        List<Project> projectNewList = new ArrayList<>();
        Pagination<Project> projectPage = projectDao.queryProjects(project, pageNo, pageSize, orderColName, orderDir);//查询项目列表
        //按项目汇总芯片数、激活数和激活参数数
        if (projectPage.getList() != null && !projectPage.getList().isEmpty()) {
            List<Project> projectList = projectPage.getList();
            // Collects the ids of the listed projects so the order-to-project lookup runs once for
            // the whole page.
            List<Long> projectIds = new ArrayList<>();
            for (int i = 0; i < projectList.size(); i++) {
                projectIds.add(projectList.get(i).getId());
            }
            //批量查出订单id与所属项目id的对应关系
            Map<Long, Long> orderProjectMap = orderJdbcDao.queryOrderProject(projectIds);
            // When none of the listed projects has an order, the count queries are skipped and
            // every project gets 0 below.
            if (null != orderProjectMap && !orderProjectMap.isEmpty()) {
                //计算激活数
                List<Map<String, Object>> activeList = orderJdbcDao.queryCardActiveCount(new ArrayList<>(orderProjectMap.keySet()));
                if (activeList != null && !activeList.isEmpty()) {
                    Map<String, Object> tempObj = null;
                    for (int i = 0; i < activeList.size(); i++) {
                        tempObj = activeList.get(i);
                        Long orderId = (Long) tempObj.get("orderId");
                        Long orderCount = (Long) tempObj.get("count");
                        // Each per-order count is folded into its project's total. For example,
                        // with orders 11 and 12 both under project 5 and active rows (11, 3) and
                        // (12, 4), the first row stores 5 -> 3 and the second stores 5 -> 7.
                        Long projectId = orderProjectMap.get(orderId);
                        // A stored zero is treated like an absent entry and replaced, which gives
                        // the same total as adding to it.
                        if (null == activeMap.get(projectId) || activeMap.get(projectId) == 0) {
                            activeMap.put(projectId, orderCount);
                        } else {
                            activeMap.put(projectId, orderCount + activeMap.get(projectId));
                        }
                    }
                }

                //计算芯片数
                List<Map<String, Object>> cardList = orderJdbcDao.queryCardCount(new ArrayList<>(orderProjectMap.keySet()));
                if (cardList != null && !cardList.isEmpty()) {
                    Map<String, Object> tempObj = null;
                    for (int i = 0; i < cardList.size(); i++) {
                        tempObj = cardList.get(i);
                        Long orderId = (Long) tempObj.get("orderId");
                        Long orderCount = (Long) tempObj.get("count");
                        Long projectId = orderProjectMap.get(orderId);
                        // Chip counts are summed per project in the same way as activation counts.
                        if (null == cardMap.get(projectId) || cardMap.get(projectId) == 0) {
                            cardMap.put(projectId, orderCount);
                        } else {
                            cardMap.put(projectId, orderCount + cardMap.get(projectId));
                        }

                    }
                }

                //计算激活参数数
                List<Map<String, Object>> activeParamList = orderJdbcDao.queryCardActiveParamCount(new ArrayList<>(orderProjectMap.keySet()));
                if (activeParamList != null && !activeParamList.isEmpty()) {
                    Map<String, Object> tempObj = null;
                    for (int i = 0; i < activeParamList.size(); i++) {
                        tempObj = activeParamList.get(i);
                        Long orderId = (Long) tempObj.get("orderId");
                        Long orderCount = (Long) tempObj.get("count");
                        Long projectId = orderProjectMap.get(orderId);
                        // Activation-parameter counts are summed per project in the same way.
                        if (null == activateParamMap.get(projectId) || activateParamMap.get(projectId) == 0) {
                            activateParamMap.put(projectId, orderCount);
                        } else {
                            activateParamMap.put(projectId, orderCount + activateParamMap.get(projectId));
                        }

                    }
                }
            }

            // Every project on the page is written back, with 0 for any project absent from a map,
            // such as a project without orders.
            for (int i = 0; i < projectList.size(); i++) {
                Project pro = projectList.get(i);
                pro.setChipCount(cardMap.get(pro.getId()) == null ? 0 : cardMap.get(pro.getId()));
                pro.setActivateCount(activeMap.get(pro.getId()) == null ? 0 : activeMap.get(pro.getId()));
                pro.setActivateParamCount(activateParamMap.get(pro.getId()) == null ? 0 : activateParamMap.get(pro.getId()));
                projectNewList.add(pro);
            }
            // The page's list is replaced with the same project objects, now carrying their
            // totals; an empty page is returned as fetched.
            projectPage.setList(projectNewList);
        }
        return projectPage;
    }

    /**
     * Lists one page of orders for the given project condition, then attaches per-order counts
     * from three batch queries over that page's order ids. Here page and length are primitive
     * ints, so they cannot be null.
     */
    @Override
    public Pagination<Order> queryOrderDetails (Project condition,
                                        int page, int length, String orderColName, String orderDir) {
        Map<Long, Long> activeMap = new HashMap<>();
        Map<Long, Long> cardMap = new HashMap<>();
        Map<Long, Long> activateParamMap = new HashMap<>();
        List<Order> orderNewList = new ArrayList<>();
        Pagination<Order> orderPage = this.orderDao.queryOrderDetails(condition, page, length, orderColName, orderDir);
        if (orderPage.getList() != null && !orderPage.getList().isEmpty()) {
            List<Order> orderList = orderPage.getList();
            List<Long> orderIds = new ArrayList<>();
            for (int i = 0; i < orderList.size(); i++) {
                orderIds.add(orderList.get(i).getId());
            }
            // Rows must carry Long orderId and count values. Each order id appears once on the
            // page, so a plain put is enough and no per-project summing is needed here.
            List<Map<String, Object>> activeList = this.orderJdbcDao.queryCardActiveCount(orderIds);
            if (activeList != null && !activeList.isEmpty()) {
                Map<String, Object> tempObj = null;
                for (int i = 0; i < activeList.size(); i++) {
                    tempObj = activeList.get(i);
                    activeMap.put((Long) tempObj.get("orderId"), (Long) tempObj.get("count"));
                }
            }
            List<Map<String, Object>> cardList = this.orderJdbcDao.queryCardCount(orderIds);
            if (cardList != null && !cardList.isEmpty()) {
                Map<String, Object> tempObj = null;
                for (int i = 0; i < cardList.size(); i++) {
                    tempObj = cardList.get(i);
                    cardMap.put((Long) tempObj.get("orderId"), (Long) tempObj.get("count"));
                }
            }
            List<Map<String, Object>> activeParamList = this.orderJdbcDao.queryCardActiveParamCount(orderIds);
            if (activeParamList != null && !activeParamList.isEmpty()) {
                Map<String, Object> tempObj = null;
                for (int i = 0; i < activeParamList.size(); i++) {
                    tempObj = activeParamList.get(i);
                    activateParamMap.put((Long) tempObj.get("orderId"), (Long) tempObj.get("count"));
                }
            }
            for (int i = 0; i < orderList.size(); i++) {
                Order order = orderList.get(i);
                // An order with no count row gets 0 for that count.
                order.setChipCount(cardMap.get(order.getId()) == null ? 0 : cardMap.get(order.getId()));
                order.setActivateCount(activeMap.get(order.getId()) == null ? 0 : activeMap.get(order.getId()));
                order.setActivateParamCount(activateParamMap.get(order.getId()) == null ? 0 : activateParamMap.get(order.getId()));
                orderNewList.add(order);
            }
            orderPage.setList(orderNewList);
        }
        return orderPage;
    }
}
