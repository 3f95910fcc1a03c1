/*
 * Runnable that pushes one message to every online client of a single account. run looks up the
 * account's online push tokens and skips any token that contains excludePnToken. It appends the
 * configured suffix to each remaining token to form a topic, then sends content directly to those
 * topics with the id given at construction. Lookup and send failures are logged and never thrown
 * out of run.
 */
package com.ralvalor.cssp.ec.contact.service.fromcache.loading.pn;

import com.ralvalor.cssp.account.service.IAccountQueryService;
import com.ralvalor.cssp.pn.client.PnClient;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* 用于调用消息推送服务通知到APP.
* <p>对于需要通知的，调用nps推送至具体的客户端</p>
* 
*/
public class PushSender implements java.lang.Runnable {
    /**
     * nps通知配置文件中的topic key键值
     */
    private static final String NPS_TOPIC_KEY = "nps.topic.key";
    
    /**
     * nps通知的默认topic key
     */
    private static final String DEFAULT_NPS_TOPIC_KEY = "atp_dpt";
    
    /**
     * nps通知配置文件中配置的topik key取值
     */
    private static String TOPICKEY = null;
    
    /**
     * Message id passed to the push service; it stays 0 when the two-argument constructor is used.
     */
    private long idGen;

    private Logger logger = LoggerFactory.getLogger(PushSender.class);

    private String account;

    String content;
    
    /**
     * Tokens containing this text get no push; when it is null or blank, no token is skipped.
     */
    private String excludePnToken;

    /**
     * 消息推送服务发送.
     * {@code PushSender}
     * 
     * @param account
     *            需要通知的账号
     * @param content
     *            推送的内容
     */
    public PushSender(String account,String content) {
        this.account = account;
        this.content = content;
    }
    
    public PushSender(String account,String content,String excludePnToken,long idGen) {
        this.account = account;
        this.content = content;
        this.excludePnToken = excludePnToken;
        this.idGen = idGen;
    }

    private IAccountQueryService accountService = DefaultServiceRefer
            .getServiceRefer(IAccountQueryService.class);

    /**
     * 查找所有的在线pn token.
     * 
     * 
     */
    private List<String> queryPnTokens(String account) {
        List<String> pnList = null;
        try {
            // When the lookup throws, the exception is only logged and null is returned.
            pnList = accountService.queryOnlinePnToken(new String[] { account });
            logger.info("Query pn tokens for accounts:{}, pn tokens:{}", account, pnList);
        } catch (Exception e) {
            logger.error("Query pn tokens failure, ticketService exception.account:{} ", account);
            logger.error("TicketService exception.", e);
        }
    
        return pnList;
    }

    @Override
    public void run() {
        List<String> pnTokens = queryPnTokens(account);
        // Only null stops the push; an empty token list still reaches sendMsg, with no topics.
        if(pnTokens == null)
        {
            return;
        }
        Prop configProp = PropKit.use("system.properties");
        List<String> pnTopics = new ArrayList<String>();
        // Read lazily once per class, separately from the copy kept by
        // ContactChangeForPnFinishCallback.
        if(TOPICKEY == null)
        {
            TOPICKEY = configProp.get(NPS_TOPIC_KEY, DEFAULT_NPS_TOPIC_KEY);
        }
        for(String pnStr : pnTokens)
        {
            // This is a substring match, so a token is skipped when excludePnToken occurs anywhere
            // in it. Example: exclusion "abc" skips both "abc123" and "xabc".
            if(StringUtils.isNotBlank(this.excludePnToken) && pnStr.contains(this.excludePnToken))
            {
                continue;
            }
            pnTopics.add(pnStr + TOPICKEY);
        }
        try {
            // content goes in the same argument slot that ContactChangeForPnFinishCallback fills
            // with "contactUpdate".
            PnClient.sendMsg(content, pnTopics, PnClient.SEND_MODE_DIRECT,
                    null, null, this.idGen);
            logger.info("Invoke pn to send {} notice success,  pnTokens:{}", content,
                    pnTopics);
        } catch (Exception e) {
            logger.error("Invoke PnService to send {} failure, account:{}",
                    content, account);
            logger.error("Invoke PnService error", e);
        }
    }
}
