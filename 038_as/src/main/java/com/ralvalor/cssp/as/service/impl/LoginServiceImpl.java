/*
 * Serves certificate lookups, single-session client login and logout for cards. Login first checks
 * the card and certificate through AsBusiness, then works on the one LoginCacheBean per card held
 * by RedisUtil. A still-valid session from the same terminal is refreshed, and any other session
 * is ended before a new ticket is issued. Logout uses the same cache and SC notice.
 */
package com.ralvalor.cssp.as.service.impl;

import com.ralvalor.cssp.as.business.AsBusiness;
import com.ralvalor.cssp.as.service.Constants;
import com.ralvalor.cssp.as.service.ILoginService;
import com.ralvalor.cssp.as.service.impl.bean.AsResult;
import com.ralvalor.cssp.as.service.impl.bean.LoginCacheBean;
import com.ralvalor.cssp.as.service.model.Cert;
import com.ralvalor.cssp.as.service.model.ClientLoginReq;
import com.ralvalor.cssp.as.service.model.ResultBean;
import com.ralvalor.cssp.as.service.pn.PushService;
import com.ralvalor.cssp.as.service.util.RedisUtil;
import com.ralvalor.cssp.as.service.util.SCNoticeUtil;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * PCS login service (RPC "pcs.as"): certificates from t_cert_info, one session per card kept in
 * Redis by RedisUtil.
 */
@Service
public class LoginServiceImpl implements ILoginService {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private AsBusiness asBusiness;

    @Override
    public Cert queryCert(String sn, int caAlg) {
        // The SN is looked up as a one-element list. The first match is returned, or null when
        // none is found.
        List<Cert> certs = asBusiness.queryCertBySnList(Collections.singletonList(sn), caAlg);
        return certs.isEmpty() ? null : certs.get(0);
    }

    @Override
    public ResultBean singleClientLogin(ClientLoginReq req) {
        ResultBean resultBean = new ResultBean();
        AsResult checked = asBusiness.checkUserInfo(req.getCardNo(), req.getSn(), req.getCaAlg());
        // Any status other than 1 is passed back to the caller as is, with no data and no session
        // change.
        if (checked.getResultStatus() != 1) {
            return resultBean.setResult(checked.getResultStatus(), null);
        }
        String cardNo = req.getCardNo();
        LoginCacheBean bean = RedisUtil.getLoginCacheByCardNo(cardNo);
        if (null != bean) {
            // The terminal compare ignores case, so "PC01" reuses a session made from "pc01". An
            // expired session, even from the same terminal, falls through and gets a new ticket.
            if (req.getResource().equalsIgnoreCase(bean.getTerminalCode())
                    && bean.getTicketPeriod() >= System.currentTimeMillis()) {
                fill(bean, req);
                // The old ticket is kept, and its period is replaced by the value
                // Constants.getTicketInvalidTime derives from the current one.
                bean.setTicketPeriod(Constants.getTicketInvalidTime(bean.getTicketPeriod()));
                RedisUtil.saveLoginCache(bean);
                return resultBean.setResult(1, result(bean));
            }
            // Any other session for the card is ended: its ticket is removed, SC is told the
            // ticket is invalid, and the old client gets a forced-logout push.
            RedisUtil.removeTicket(bean.getTicket());
            SCNoticeUtil.sendTicketInvalid(bean.getTicket());
            // A failed push is only logged, so the new login still goes ahead.
            try {
                PushService.sendMsg(Constants.PN_MSG_FORCE_LOGOUT, bean.getPnCode());
            } catch (Exception e) {
                logger.error("发送客户端下线PN消息失败", e);
            }
        }
        bean = new LoginCacheBean();
        // The ticket is a random UUID without hyphens, which leaves 32 hex characters.
        bean.setTicket(UUID.randomUUID().toString().replace("-", ""));
        bean.setTicketPeriod(Constants.getTicketValidTime());
        bean.setCardNo(cardNo);
        bean.setType(LoginCacheBean.Type.SINGLE);
        fill(bean, req);
        RedisUtil.saveLoginCache(bean);
        // The session is already saved, so a failure to record the login time is only logged and
        // the login still succeeds.
        try {
            asBusiness.updateLoginTime(cardNo, checked.getInfo().getFirstLoginTime());
        } catch (Exception e) {
            logger.error(String.format("更新登录时间失败，cardNo=%s", cardNo), e);
        }
        return resultBean.setResult(1, result(bean));
    }

    @Override
    public int logout(String ticket, String resource) {
        LoginCacheBean bean = RedisUtil.getTicketInfo(ticket);
        // An unknown ticket counts as a successful logout (1).
        if (null == bean) {
            return 1;
        }
        // Logout from another terminal returns 2 and keeps the ticket while it is unexpired. An
        // expired one is removed anyway. Unlike login, this compare is case-sensitive.
        if (!bean.getTerminalCode().equals(resource) && bean.getTicketPeriod() >= System.currentTimeMillis()) {
            return 2;
        }
        RedisUtil.removeTicket(bean.getTicket());
        SCNoticeUtil.sendTicketInvalid(bean.getTicket());
        return 1;
    }

    /**
     * Copies the request's card SN, terminal and client details onto the bean and stamps loginTime
     * with the current time. Both refreshed and new sessions use it.
     */
    private void fill(LoginCacheBean bean, ClientLoginReq req) {
        bean.setCardSn(req.getSn());
        bean.setTerminalCode(req.getResource());
        bean.setPnCode(req.getPnToken());
        bean.setClientType(req.getClientType());
        bean.setLoginType(req.getLoginType());
        bean.setClientModel(req.getClientModel());
        bean.setOsName(req.getOsName());
        bean.setOsVersion(req.getOsVersion());
        bean.setClientVersion(req.getClientVersion());
        bean.setLoginTime(System.currentTimeMillis());
    }

    /**
     * Only the ticket and its period are returned to the client.
     */
    private Map<String, Object> result(LoginCacheBean bean) {
        Map<String, Object> info = new HashMap<>();
        info.put("ticket", bean.getTicket());
        info.put("ticketPeriod", bean.getTicketPeriod());
        return info;
    }
}
