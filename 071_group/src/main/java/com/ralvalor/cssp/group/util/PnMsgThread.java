/*
 * Sends a push notice to the online devices of a set of accounts. The task asks
 * IAccountQueryService for the accounts' online push tokens and drops any token containing
 * excludePnToken. It appends a topic suffix to each remaining token and hands the topics to
 * PnClient in direct mode with the idGen value. The suffix comes from system.properties through
 * PropUtil and is cached in a static field shared by all instances. Any exception is caught and
 * logged, so a failed push never reaches the executor.
 */
package com.ralvalor.cssp.group.util;

import com.ralvalor.cssp.account.service.IAccountQueryService;
import com.ralvalor.cssp.pn.client.PnClient;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PnMsgThread implements Runnable {
    private Logger logger = LoggerFactory.getLogger(PnMsgThread.class);
    private static final String NPS_TOPIC_KEY = "nps.topic.key";
    private static final String DEFAULT_NPS_TOPIC_KEY = "atp_grp";
    /**
     * Loaded lazily on the first run that finds it null, then reused by every later instance.
     */
    private static String  TOPICKEY;
    /**
     * Initialized once, when the class loads.
     */
    private static Prop prop = PropUtil.getProp();
    private IAccountQueryService accountService;
    private String msg;
    private List<String> accounts;
    private String excludePnToken;
    private long idGen;

    /**
     * Leaves excludePnToken null, so no token is filtered, and idGen at 0.
     */
    public PnMsgThread(String msg, List<String> accounts) {
        accountService = DefaultServiceRefer.getServiceRefer(IAccountQueryService.class);
        this.msg = msg;
        this.accounts = accounts;
    }

    public PnMsgThread(String msg, List<String> accounts, String excludePnToken,long idGen) {
        accountService = DefaultServiceRefer.getServiceRefer(IAccountQueryService.class);
        this.msg = msg;
        this.accounts = accounts;
        this.excludePnToken = excludePnToken;
        this.idGen = idGen;
    }

    @Override
    public void run() {
        try {
            // Copies the accounts into an array because queryOnlinePnToken takes an array, not a
            // list.
            String[] accountArr = new String[accounts.size()];
            accounts.toArray(accountArr);
            List<String> pnList = accountService.queryOnlinePnToken(accountArr);
            List<String> pnTopics = new ArrayList<>();
            if(TOPICKEY == null) {
                // Falls back to atp_grp when nps.topic.key is absent.
                TOPICKEY = prop.get(NPS_TOPIC_KEY,
                        DEFAULT_NPS_TOPIC_KEY);
            }
            for (String pnStr : pnList) {
                // A blank excludePnToken turns this filter off. Matching is by substring, so every
                // token that contains the excluded value is skipped.
                if (StringUtils.isNotBlank(excludePnToken) && pnStr.contains(excludePnToken))
                    continue;
                // Builds each topic as token plus suffix. Example: token abc with the default
                // suffix gives abcatp_grp.
                pnTopics.add(new StringBuilder(String.valueOf(pnStr)).append(TOPICKEY).toString());
            }
            logger.info("pnTopics to send : {}", pnTopics);
            PnClient.sendMsg(msg, pnTopics, PnClient.SEND_MODE_DIRECT, null, null, idGen);
            logger.info("Invoke pn to send {} notice success,  pnTokens:{}", msg, pnTopics);
        } catch (Exception e) {
            // The failure log lists the accounts rather than the tokens, because the tokens may
            // never have been fetched.
            logger.error("Invoke PnService to send {} failure. pnTokens:{}", msg, accounts, e);
        }
    }
}
