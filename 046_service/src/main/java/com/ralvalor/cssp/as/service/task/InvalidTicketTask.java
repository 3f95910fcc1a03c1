/*
 * Periodic job that asks TaskServiceImpl to clean up expired tickets. The static init schedules
 * the single eagerly created instance on a one-thread executor: first after one minute, then every
 * Constants.INVALID_TICKET_TASK_PERIOD minutes, and only when that period is positive. run catches
 * and logs every Exception, so one failed pass does not stop later scheduled runs.
 */
package com.ralvalor.cssp.as.service.task;

import com.ralvalor.cssp.as.service.Constants;
import com.ralvalor.cssp.as.service.impl.TaskServiceImpl;
import com.ralvalor.platform.core.spring.SpringBeanUtil;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 定期清理失效ticket任务
 **/
public class InvalidTicketTask implements Runnable {

    private static Logger logger = LoggerFactory.getLogger(InvalidTicketTask.class);

    /**
     * 定时任务服务
     */
    private TaskServiceImpl service;
    /**
     * 当前任务
     */
    private static InvalidTicketTask task = new InvalidTicketTask();

    /**
     * The service lookup runs once, when the static task field is initialized at class
     * initialization, not on each run.
     */
    private InvalidTicketTask() {
        this.service = SpringBeanUtil.getBean(TaskServiceImpl.class);
    }

    @Override
    public void run() {
        try {
            logger.debug("开始执行清理失效ticket任务");
            service.cleanInvalidTicket();
            logger.debug("清理失效ticket任务执行完成");
        } catch (Exception e) {
            logger.error("执行清理失效ticket任务失败", e);
        }

    }

    /**
     * 初始化定时任务，首次执行延迟1分钟，周期为配置的间隔（大于0时才启动）
     */
    public static void init() {
        logger.info("开始初始化清理失效Ticket任务");
        int initDelay = 1;

        // With a period of zero or less nothing is scheduled, yet the log line below still reports
        // that period.
        if (Constants.INVALID_TICKET_TASK_PERIOD > 0) {
            ScheduledThreadPoolExecutor exec = new ScheduledThreadPoolExecutor(1);
            exec.scheduleAtFixedRate(task, initDelay, Constants.INVALID_TICKET_TASK_PERIOD, TimeUnit.MINUTES);
        }

        logger.info("初始化清理失效Ticket任务完成，任务将在{}分钟后执行，间隔周期为{}分钟", initDelay, Constants.INVALID_TICKET_TASK_PERIOD);
    }
}
