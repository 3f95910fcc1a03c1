/*
 * Handles the bind-device topic. It parses a JSON object and logs out every cached login for the
 * given account and card by removing its ticket and announcing the invalid tickets. It then sends
 * a device-account-changed push marked as a bind. Exceptions are logged and rethrown so the
 * dispatcher requeues the message.
 */
package com.ralvalor.cssp.as.service.callback;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ralvalor.cssp.as.service.Constants;
import com.ralvalor.cssp.as.service.impl.bean.LoginCacheBean;
import com.ralvalor.cssp.as.service.util.PnCodeUtil;
import com.ralvalor.cssp.as.service.util.PushUtil;
import com.ralvalor.cssp.as.service.util.RedisUtil;
import com.ralvalor.cssp.as.service.util.SCNoticeUtil;
import com.ralvalor.platform.util.json.JSONUtil;
import com.ralvalor.sc.model.Msg;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class BindDeviceCallback extends BaseCallback{
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	@Override
	protected String getTopId() {
		return Constants.SC_TOP_BIND_DEVICE;
	}

	@Override
	public void process(Msg msg) throws Exception {
		logger.debug("收到设备绑定主题消息");
		try {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			Map<String,String> params = (Map) JSONUtil.toSimpleJavaBean(msg.content, new TypeReference<Map<String,String>>(){});
			// A message without account, cardNo or newAccount returns normally, so the dispatcher
			// acknowledges and drops it rather than retrying.
			if(null == params || params.isEmpty() || StringUtils.isBlank(params.get("account")) || StringUtils.isBlank(params.get("cardNo")) || StringUtils.isBlank(params.get("newAccount"))){
				logger.error("消费设备绑定消息时消息内容为空，系统已抛弃该消息");
				return;
			}
			
			String account = params.get("account");
			String cardNo = params.get("cardNo");
			// 根据账号和卡号，获取缓存
			List<LoginCacheBean> cacheBeans = RedisUtil.getLoginCacheByAccountAndCardNo(account, cardNo);
			String[] pnCodes = null;
			if(!cacheBeans.isEmpty()){
				// Both arrays are indexed like cacheBeans; a null bean leaves null at its index in
				// tickets and pnCodes.
				String[] tickets = new String[cacheBeans.size()];
				pnCodes = new String[cacheBeans.size()];
				LoginCacheBean bean = null;
				for(int i = 0; i < cacheBeans.size() ; i++){
					bean = cacheBeans.get(i);
					if(null != bean){
						RedisUtil.removeTicket(bean.getTicket());
						tickets[i] = bean.getTicket();
						pnCodes[i] = bean.getPnCode();
					}
				}
				// 发送票据失效
				SCNoticeUtil.sendTicketInvalid(tickets);
			}else{
				// With no cached login the push still goes out, addressed to the code derived from
				// the card number.
				pnCodes =  new String[]{PnCodeUtil.convert(cardNo)};
			}
			// 发送消息推送

			PushUtil.sendOld("设备账号变更", constructMsgContent(Constants.MODIFY_TYPE_BIND), true, pnCodes);
		} catch (Exception e) {
			logger.error(String.format("消费设备解绑消息时失败，主题内容：%s", msg.content),e);
			// Rethrowing makes the dispatcher nack the message with requeue.
			throw e;
		}
		logger.debug("消费设备绑定消息成功");
	}
	

    /**
     * Joins the template and modify type with '#', e.g. MODIFY_TYPE_BIND (1) gives
     * deviceAccountModify#1.
     */
    private String constructMsgContent(int modifyType){
        StringBuffer content = new StringBuffer(Constants.PN_MSG_DEVICE_ACCOUNT_MODIFY);
        content.append("#").append(modifyType);//1绑定 2解绑
        return content.toString();
    }

}
