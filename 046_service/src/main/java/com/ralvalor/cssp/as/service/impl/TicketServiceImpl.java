/*
 * Answers ticket checks and session queries from the Redis login cache. verifyTicket loads the
 * session for a ticket and either removes an expired one and tells SC and the client, or extends
 * its expiry and saves it back before returning the account, card and new expiry. The query
 * methods walk each given account's cached sessions and return push tokens, either as one flat
 * list or grouped per account with online flags judged against a single clock reading.
 */
package com.ralvalor.cssp.as.service.impl;

import com.ralvalor.cssp.as.service.Constants;
import com.ralvalor.cssp.as.service.ITicketService;
import com.ralvalor.cssp.as.service.impl.bean.LoginCacheBean;
import com.ralvalor.cssp.as.service.model.ResultBean;
import com.ralvalor.cssp.as.service.util.PushUtil;
import com.ralvalor.cssp.as.service.util.RedisUtil;
import com.ralvalor.cssp.as.service.util.SCNoticeUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * AT ticket service (local "as"): ticket checks and the push codes of accounts' sessions.
 */
@Service
public class TicketServiceImpl implements ITicketService {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Override
    public ResultBean verifyTicket(String ticket) {
        // Null, empty or whitespace-only tickets are rejected with an exception rather than a
        // result status.
        if (StringUtils.isBlank(ticket)) {
            throw new IllegalArgumentException("参数非法，原因：参数为空");
        }
        ResultBean resultBean = new ResultBean();
        LoginCacheBean bean = RedisUtil.getTicketInfo(ticket);
        if (null == bean) {
            // Status 2 is returned both for an unknown and for an expired session; success is
            // status 1 below.
            return resultBean.setResult(2, "登录信息不存在");
        }
        // Strictly less than now, so a ticket that expires in the current millisecond is still
        // accepted.
        if (bean.getTicketPeriod() < System.currentTimeMillis()) {
            // Removed before anything is sent, so the session is gone even when the SC notice or
            // the push fails; those failures are only logged and the caller still gets the timeout
            // status.
            RedisUtil.removeTicket(bean.getTicket());
            try {
                SCNoticeUtil.sendTicketInvalid(bean.getTicket());
                PushUtil.sendOld("强制下线", Constants.PN_MSG_TICKET_INVALID, false, bean.getPnCode());
            } catch (Exception e) {
                logger.error("发送客户端下线PN消息失败", e);
            }
            return resultBean.setResult(2, "登录信息超时");
        }
        // Sliding expiry: Constants.getTicketInvalidTime computes a new expiry from the current
        // one, and the bean is saved so the next check sees it; the ticketPeriod returned below is
        // this extended value.
        bean.setTicketPeriod(Constants.getTicketInvalidTime(bean.getTicketPeriod()));
        RedisUtil.saveLoginCache(bean);
        Map<String, Object> data = new HashMap<>();
        data.put("account", bean.getAccount());
        data.put("cardNo", bean.getCardNo());
        data.put("ticketPeriod", bean.getTicketPeriod());
        return resultBean.setResult(1, data);
    }

    @Override
    public List<String> queryPnTokens(List<String> accounts) {
        // Concatenates every account's tokens in account order; duplicates are kept and an empty
        // account list yields an empty list.
        List<String> pnTokens = new ArrayList<>();
        for (String account : accounts) {
            pnTokens.addAll(RedisUtil.getPnTokensByAccount(account));
        }
        return pnTokens;
    }

    @Override
    public Map<String, List<Map<String, Object>>> queryPntokens(List<String> accounts) {
        // Same shape as queryOnlineDevices, but expired sessions are kept and marked isOnline
        // false.
        return sessions(accounts, false);
    }

    @Override
    public Map<String, List<Map<String, Object>>> queryOnlineDevices(List<String> accounts) {
        return sessions(accounts, true);
    }

    @Override
    public List<String> queryAllPnTokens() {
        return RedisUtil.getAllPnTokens();
    }

    /** account -> its sessions {pnToken, isOnline, clientType, terminalCode, clientModel, osName, loginTime}. */
    private Map<String, List<Map<String, Object>>> sessions(List<String> accounts, boolean onlineOnly) {
        // Every requested account gets an entry, possibly an empty list, and a repeated account
        // keeps only the list computed last.
        Map<String, List<Map<String, Object>>> result = new HashMap<>();
        // One clock reading for the whole call, so every session is judged against the same
        // instant.
        long now = System.currentTimeMillis();
        for (String account : accounts) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (LoginCacheBean bean : RedisUtil.getOnlineLoginfosByAccount(account)) {
                // At or after now counts as online, matching the rule by which verifyTicket
                // accepts a ticket.
                boolean online = bean.getTicketPeriod() >= now;
                if (onlineOnly && !online) {
                    continue;
                }
                Map<String, Object> item = new HashMap<>();
                // The push code is reported under the key pnToken.
                item.put("pnToken", bean.getPnCode());
                item.put("isOnline", online);
                item.put("clientType", bean.getClientType());
                item.put("terminalCode", bean.getTerminalCode());
                item.put("clientModel", bean.getClientModel());
                item.put("osName", bean.getOsName());
                item.put("loginTime", bean.getLoginTime());
                list.add(item);
            }
            result.put(account, list);
        }
        return result;
    }
}
