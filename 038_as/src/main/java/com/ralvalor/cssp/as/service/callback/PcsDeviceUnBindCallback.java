/*
 * Handles the device-unbind message for a card. It reads cardNo from the JSON content, looks up
 * that card's login session in Redis and, if one exists, removes its ticket, tells SC the ticket
 * is invalid and pushes an unbind notice to the client's push code. Messages without a usable
 * cardNo are logged and dropped.
 */
package com.ralvalor.cssp.as.service.callback;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ralvalor.cssp.as.service.Constants;
import com.ralvalor.cssp.as.service.impl.bean.LoginCacheBean;
import com.ralvalor.cssp.as.service.pn.PushService;
import com.ralvalor.cssp.as.service.util.RedisUtil;
import com.ralvalor.cssp.as.service.util.SCNoticeUtil;
import com.ralvalor.platform.util.json.JSONUtil;
import com.ralvalor.sc.model.Msg;
import java.util.Map;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * PCS SC topic pcsDeviceUnBind {cardNo}: ends the card's session and tells its client.
 */
@Component
public class PcsDeviceUnBindCallback extends BaseCallback {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Override
    protected String getTopId() {
        // The base callback uses this id to pick the SC topic whose messages reach process.
        return Constants.SC_TOP_DEVICE_UN_BIND;
    }

    @Override
    public void process(Msg msg) throws Exception {
        // The content is read as a flat map of strings. A null parse result is handled below the
        // same way as a missing cardNo.
        Map<String, String> params = JSONUtil.toSimpleJavaBean(msg.content, new TypeReference<Map<String, String>>() {});
        String cardNo = null == params ? null : params.get("cardNo");
        // A null, empty or whitespace-only cardNo makes the message be dropped without touching
        // any session.
        if (null == cardNo || cardNo.trim().isEmpty()) {
            logger.error("消费设备解绑消息时消息内容为空，系统已抛弃该消息");
            return;
        }
        LoginCacheBean bean = RedisUtil.getLoginCacheByCardNo(cardNo);
        // If the card has no cached session, nothing needs ending and the message is just
        // consumed.
        if (null != bean) {
            RedisUtil.removeTicket(bean.getTicket());
            SCNoticeUtil.sendTicketInvalid(bean.getTicket());
            // The push is not wrapped in a try here, so a push failure propagates out of process
            // after the ticket is already removed.
            PushService.sendMsg(Constants.PN_MSG_DEVICE_UN_BIND, bean.getPnCode());
        }
    }
}
