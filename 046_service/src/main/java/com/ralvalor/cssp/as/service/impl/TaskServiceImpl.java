/*
 * Fetches the expired tickets and their push codes from Redis in one query, deletes each ticket,
 * then notifies SC of the whole batch and pushes one forced-logout message to all the collected
 * push codes. Exceptions are not caught, so any failing step stops the rest of the run.
 */
package com.ralvalor.cssp.as.service.impl;

import com.ralvalor.cssp.as.service.Constants;
import com.ralvalor.cssp.as.service.util.PushUtil;
import com.ralvalor.cssp.as.service.util.RedisUtil;
import com.ralvalor.cssp.as.service.util.SCNoticeUtil;
import java.util.List;
import java.util.Map;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Scheduled cleanup (InvalidTicketTask): drops expired tickets, tells SC and pushes a forced
 * logout to their clients.
 */
@Service
public class TaskServiceImpl {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    public void cleanInvalidTicket() throws Exception {
        Map<String, List<String>> invalid = RedisUtil.queryInvalidTicketsOrPnCodes();
        List<String> tickets = invalid.get("tickets");
        // With no expired ticket nothing else happens, not even an SC notice or a push; the result
        // must hold a list under both keys, or this line or the pnCodes check throws.
        if (tickets.isEmpty()) {
            return;
        }
        for (String ticket : tickets) {
            RedisUtil.removeTicket(ticket);
        }
        // Sent only after every removal has succeeded, so an exception during removal skips both
        // the notice and the push.
        SCNoticeUtil.sendTicketInvalid(tickets.toArray(new String[0]));
        List<String> pnCodes = invalid.get("pnCodes");
        if (!pnCodes.isEmpty()) {
            PushUtil.sendOld("强制下线", Constants.PN_MSG_TICKET_INVALID, false, pnCodes.toArray(new String[0]));
        }
        logger.debug("清理失效ticket {} 个", tickets.size());
    }
}
