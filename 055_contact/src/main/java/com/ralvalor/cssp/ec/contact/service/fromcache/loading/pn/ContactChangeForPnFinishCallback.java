/*
 * After cached contact data is committed, notifies the online clients of each changed group
 * through the push service. For each group code it reads the group's accounts from the query cache
 * and asks the account service for their online push tokens. It then appends a topic suffix to
 * each token and sends one direct "contactUpdate" message to all of those topics. Groups with no
 * accounts or no online tokens send nothing, and failures are logged per group so the loop carries
 * on.
 */
package com.ralvalor.cssp.ec.contact.service.fromcache.loading.pn;

import com.ralvalor.cssp.account.service.IAccountQueryService;
import com.ralvalor.cssp.ec.contact.service.fromcache.loading.FinishCallback;
import com.ralvalor.cssp.ec.contact.service.fromcache.query.business.PersonQueryCacheUtils;
import com.ralvalor.cssp.id.IdGenUtil;
import com.ralvalor.cssp.id.IdType;
import com.ralvalor.cssp.pn.client.PnClient;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 通讯录提交从缓存的数据到数据库成功之后的回馈.
 * <p>用于缓存刷至DB成功之后，用以推送至消息服务，告知各个客户端有人员变动，需要更新新的操作</p>
 * 
 */
@Component
public class ContactChangeForPnFinishCallback implements FinishCallback {
    private Logger logger = LoggerFactory.getLogger(getClass());
    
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
    
    @Resource
    private PersonQueryCacheUtils personCacheUtils;

    /**
     * The account service reference is obtained once, when this component is created.
     */
    private IAccountQueryService accountService = DefaultServiceRefer
            .getServiceRefer(IAccountQueryService.class);
    
    @Override
    public void invoke(List<String> ecCodeList) {
        // A null or empty list means no group changed, so no push is sent.
        if(ecCodeList == null || ecCodeList.isEmpty())
        {
            //没有数据更新，那么无需推送
            return;
        }
        
        logger.debug("通讯录有变更的集团是：" + StringUtils.join(ecCodeList, ","));
        for(String ecCode : ecCodeList)
        {
            Set<String> accountSet = personCacheUtils.queryAccountByEcCode(ecCode);
            if(null == accountSet || accountSet.isEmpty())
            {
                continue;
            }
            
            // The account service takes an array, so the cached set is copied into an array of
            // matching size.
            String[] accountArr = new String[accountSet.size()];
            accountSet.toArray(accountArr);
            // An exception from this lookup skips only this group code; the remaining group codes
            // are still handled.
            List<String> pnList;
            try {
                pnList = accountService.queryOnlinePnToken(accountArr);
            } catch (Exception e) {
                logger.error("查询集团在线推送令牌失败：" + ecCode, e);
                continue;
            }
            if(null != pnList && !pnList.isEmpty()){
                try {
                    Prop configProp = PropKit.use("system.properties");
                    List<String> pnTopics = new ArrayList<String>();
                    // The suffix is read from system.properties on the first send and then kept in
                    // the static field, so later edits to the file are not picked up. When the key
                    // is absent, DEFAULT_NPS_TOPIC_KEY is used.
                    if(TOPICKEY == null)
                    {
                        TOPICKEY = configProp.get(NPS_TOPIC_KEY, DEFAULT_NPS_TOPIC_KEY);
                    }
                    for(String pnStr : pnList)
                    {
                        pnTopics.add(pnStr + TOPICKEY);
                    }
                    // A new id is generated for each group's message.
                    long idGen = IdGenUtil.getId(IdType.FRIEND_REQ);
                    PnClient.sendMsg("contactUpdate", pnTopics, PnClient.SEND_MODE_DIRECT,
                            null, null, idGen);
                } catch (Exception e) {
                    // A send failure for one group is logged, and the loop moves on to the next
                    // group.
                    logger.error("调用推送服务发送集团通讯录变更通知失败", e);
                }
            }
        }
    }

}
