/*
 * Handles the delete-terminal topic, whose content is a JSON array of objects, each with a
 * "cardno" and an optional "account". Logins for items with an account are looked up by account
 * and card and removed at once. Cards without an account are gathered and looked up together by
 * card number afterwards. All removed tickets are then announced as invalid in one notice, and one
 * unbind push goes to a code for every usable card.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class DeleteDeviceCallback extends BaseCallback{
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	@Override
	protected String getTopId() {
		return Constants.SC_TOP_DEL_DEVICE;
	}

	@Override
	public void process(Msg msg) throws Exception {
		logger.debug("收到删除设备主题消息");
		try {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			List<Map<String,Object>> params = (List) JSONUtil.toSimpleJavaBean(msg.content, new TypeReference<List<Map<String,Object>>>(){});
			// An empty array returns normally, so the message is acknowledged and not retried.
			if(null == params || params.isEmpty()){
				logger.error("消费删除设备消息时消息内容为空，系统已抛弃该消息");
				return;
			}

			List<String> pnCodes = new ArrayList<String>();
			List<String> tickets = new ArrayList<String>();
			List<String> cardNos = new ArrayList<String>();
			for(Map<String,Object> item : params){
				String account = (String) item.get("account");
				String cardNo = (String) item.get("cardno");
				// Items with a blank "cardno" contribute nothing: no ticket removal and no push
				// code.
				if(null == item || item.isEmpty() || StringUtils.isBlank(cardNo)){
					continue;
				}
				// 不为空时，根据账号获取
				if(StringUtils.isNotBlank(account)){
					List<LoginCacheBean> loginfos = RedisUtil.getLoginCacheByAccountAndCardNo(account,cardNo);
					if(!loginfos.isEmpty()){
						for(LoginCacheBean login : loginfos){
							RedisUtil.removeTicket(login.getTicket());
							tickets.add(login.getTicket());
						}
					}
				}else{
					cardNos.add(cardNo);
				}
				// Added for every kept item whether or not any login was found, so a card listed
				// twice yields its code twice.
				pnCodes.add(PnCodeUtil.convert(cardNo));
			}
			// One batched lookup covers all account-less cards instead of one lookup per item.
			if(!cardNos.isEmpty()){
				// 根据卡号获取
				List<LoginCacheBean> loginfos = RedisUtil.getLoginCacheByCardNo(cardNos);
				if(!loginfos.isEmpty()){
					for(LoginCacheBean login : loginfos){
						RedisUtil.removeTicket(login.getTicket());
						tickets.add(login.getTicket());
					}
				}
			}
			
			// Both sends run even when the lists are empty, e.g. when no login was cached for any
			// card.
			SCNoticeUtil.sendTicketInvalid(tickets.toArray(new String[tickets.size()]));
			PushUtil.sendOld("设备账号变更", constructMsgContent(Constants.MODIFY_TYPE_UN_BIND), true, pnCodes.toArray(new String[pnCodes.size()]));
		} catch (Exception e) {
			logger.error(String.format("消费删除设备消息时失败，主题内容：%s", msg.content),e);
			throw e;
		}
		logger.debug("消费删除设备主题消息成功");
	}
	
    private String constructMsgContent(int modifyType){
        StringBuffer content = new StringBuffer(Constants.PN_MSG_DEVICE_ACCOUNT_MODIFY);
        content.append("#").append(modifyType);//1绑定 2解绑
        return content.toString();
    }

}
