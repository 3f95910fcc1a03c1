/*
 * Run by the scheduled invalid-ticket task, this removes the expired tickets that RedisUtil
 * reports, notifies SC of them and pushes a forced logout to the matching push codes. Tickets are
 * removed before SC is notified.
 */
package com.ralvalor.cssp.as.service.impl;

import com.ralvalor.cssp.as.service.Constants;
import com.ralvalor.cssp.as.service.pn.PushService;
import com.ralvalor.cssp.as.service.util.RedisUtil;
import com.ralvalor.cssp.as.service.util.SCNoticeUtil;
import java.util.List;
import java.util.Map;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Scheduled cleanup (InvalidTicketTask): drops the expired tickets, tells SC and pushes a forced
 * logout to their clients.
 */
@Service
public class TaskServiceImpl {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    public void cleanInvalidTicket() {
        Map<String, List<String>> invalid = RedisUtil.queryInvalidTicketsOrPnCodes();
        List<String> tickets = invalid.get("tickets");
        // With no expired tickets the method stops at once, so SC is not called and nothing is
        // pushed.
        if (tickets.isEmpty()) {
            return;
        }
        String[] expired = tickets.toArray(new String[0]);
        RedisUtil.removeTicket(expired);
        SCNoticeUtil.sendTicketInvalid(expired);
        List<String> pnCodes = invalid.get("pnCodes");
        // The push is sent only when at least one push code was found, in one call for all of
        // them.
        if (!pnCodes.isEmpty()) {
            PushService.sendMsg(Constants.PN_MSG_FORCE_LOGOUT, pnCodes.toArray(new String[0]));
        }
        logger.debug("清理失效ticket {} 个", tickets.size());
    }
}
