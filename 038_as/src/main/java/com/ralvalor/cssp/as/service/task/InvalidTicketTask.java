/*
 * Periodically clears expired tickets by calling the Spring-managed TaskServiceImpl. init
 * schedules the one shared instance on a single-thread scheduler, and run catches every exception
 * because a scheduled task that throws would have its later runs suppressed.
 */
package com.ralvalor.cssp.as.service.task;

import com.ralvalor.cssp.as.service.Constants;
import com.ralvalor.cssp.as.service.impl.TaskServiceImpl;
import com.ralvalor.platform.microservice.spring.SpringBeanUtil;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 描述: 定时清理Redis中的失效ticket对象
 */
public class InvalidTicketTask implements Runnable {
    
    private static Logger logger = LoggerFactory.getLogger(InvalidTicketTask.class);
    
    /**
     * Looked up when the shared instance is built during class initialization, so the Spring
     * context must be ready before init or any other use of this class.
     */
    private TaskServiceImpl service = SpringBeanUtil.getBean(TaskServiceImpl.class);
    
    private static InvalidTicketTask task=new InvalidTicketTask();
    
    private InvalidTicketTask(){}
    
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
     * 描述:初始化任务 
     */
    public static void init() {
	logger.info("开始初始化清理失效Ticket任务");
	int initialDelay = 1;
	// A period of zero or less schedules nothing, yet the completion message below is still
	// logged.
	if (Constants.INVALID_TICKET_TASK_PERIOD > 0) {
	    ScheduledThreadPoolExecutor exec = new ScheduledThreadPoolExecutor(1);
	    exec.scheduleAtFixedRate(task, initialDelay,
		    Constants.INVALID_TICKET_TASK_PERIOD,
		    TimeUnit.MINUTES);
	}
	logger.info("初始化清理失效Ticket任务完成，任务将在{}分钟后执行，间隔周期为{}分钟", initialDelay, Constants.INVALID_TICKET_TASK_PERIOD);
    }

}
