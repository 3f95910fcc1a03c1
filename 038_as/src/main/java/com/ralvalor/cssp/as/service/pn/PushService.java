/*
 * Static wrapper around the push client: init must configure PushClient before any other call.
 * Status queries format each id into a user name and count only status 1 as online. Both send
 * methods wrap the text in a JSON envelope from getTemplate, address it to per-device topics built
 * from PN_TOPIC and map the platform's return code through PushResult.parse. Send failures are
 * logged and reported as INVOKE_EXCEPTION rather than thrown, while init rethrows failures as
 * PnException.
 */
package com.ralvalor.cssp.as.service.pn;

import com.ralvalor.cssp.as.service.pn.exception.PnException;
import com.ralvalor.cssp.push.client.thrift.PushClient;
import com.ralvalor.cssp.push.client.thrift.PushServerInfo;
import com.ralvalor.platform.thrift.client.exception.ThriftClientInitException;
import com.ralvalor.platform.util.json.JSONException;
import com.ralvalor.platform.util.json.JSONUtil;
import com.ralvalor.thrift.datatype.ResListStr;
import com.ralvalor.thrift.datatype.ResLong;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 描述: 推送相关的调用
 */
public class PushService {

	private static final Logger logger = LoggerFactory.getLogger(PushService.class);


	/**
	 * Each push id is substituted for %s to form that device's push topic, used by both send
	 * methods.
	 */
	private static final String PN_TOPIC = "xdja/d/%s/pcs_push";


	/**
	 * User name passed to the online-status query; the push id replaces %s.
	 */
	private static final String ONLINE_TEMPLATE = "xdja/d/%s";

	/**
	 * 模板参数中的SID属性
	 */
	public static final String SID = "pcs";

	/** 设备在线状态码 */
	public static final int ONLINE = 1;

	/** 设备离线状态码 */
	public static final int OFFLINE = 2;

	/**
	 * 初始化推送信息
	 * @throws PnException
	 */
	public static final void init(PushServerInfo serverInfo) throws PnException{
		try {
			// 设置服务器推送组件ip和端口等信息
			PushClient.init(serverInfo);
		} catch (Exception e) {
			// PnException is unchecked, so callers of init are not forced to catch it.
			throw new PnException(e.getMessage(), e);
		}
	}

	/**
	 * 描述:查询PNCode在线状态
	 * @param pushId pnCode
	 * @return true:在线  false:离线
	 */
	public static boolean getOnlineStatus(String pushId) {
		int status = getStatus(pushId);
		// Only ONLINE (1) counts as online; OFFLINE (2) and the -1 left by a failed call both give
		// false.
		return 1 == status;
	}

	/**
	 * 描述:查询PNCode在线状态
	 * @param pushIds pnCode
	 * @return true:在线  false:离线
	 */
	public static Map<String,Boolean> getOnlineStatus(String ... pushIds) {
		// An empty argument list gives an empty map; a repeated id is queried again and overwrites
		// its own entry.
		Map<String, Boolean> result = new HashMap<>();
		int status = -1;
		for (String pushId : pushIds) {
			status = getStatus(pushId);
			result.put(pushId, 1 == status);
		}
		return result;
	}

	private static int getStatus(String pushId) {
		String user = String.format(ONLINE_TEMPLATE, pushId);
		int status = -1;
		try {
			// Only TException is caught, so -1 is returned for that failure while any other
			// exception reaches the caller.
			status = PushClient.checkOnlineStatus(user, null);
		} catch (TException e) {
			logger.error("调用推送平台在线状态查询接口异常", e);
		}
		return status;
	}

	/**
	 * 描述: 消息推送
	 * @param msg 推送内容
	 * @param pushIds 推送目标ID
	 * @return 推送结果
	 */
	public static PushResult sendMsg(String msg,String pushIds){

		// Built outside the try, so a JSON failure escapes as IllegalArgumentException instead of
		// becoming INVOKE_EXCEPTION.
		String Content = getTemplate(msg);

		try {
			// Despite its name, pushIds is a single id here, giving exactly one topic.
			ResLong resLong = PushClient.sendAMsg(Content, String.format(
					PN_TOPIC, pushIds), 2, null);
			
			logger.info("推送的内容为:{},推送的主题：{}",Content,String.format(
					PN_TOPIC, pushIds));
			
			logger.info("推送平台返回的推送结果为：{}, 消息ID:{}",
					resLong.res, resLong.getValue());
			return PushResult.parse(resLong.res);
		} catch (Exception e) {
			if(e instanceof ThriftClientInitException){
				logger.error("西安推送客户端初始化失败", e);
			}else if (e instanceof TException) {
				logger.error("调用推送平台发消息异常", e);
			}else{
				logger.error(e.getMessage(), e);
			}
		}
		// Reached only after an exception was caught and logged.
		return PushResult.INVOKE_EXCEPTION;
	}

	/**
	 * 描述: 群发消息
	 * @param msg 内容
	 * @param pushIds 推送ID集合
	 * @return 推送结果
	 */
	public static PushResult sendMsg(String msg,String... pushIds) {

		String Content = getTemplate(msg);

		// One topic per id, in input order; a single return code covers the whole list.
		List<String> dstUsers = new ArrayList<String>(pushIds.length + 1);

		try {

			for (int i = 0; i < pushIds.length; i++) {
				dstUsers.add(String.format(PN_TOPIC, pushIds[i]));
			}

			ResListStr resLong = PushClient.sendMsg(Content, dstUsers, 2, null);
			
			logger.info("推送的内容为:{},推送的主题：{}",Content,dstUsers.toString());
			
			logger.info("推送平台返回的推送结果为：{}, 消息ID:{}",
					resLong.res, resLong.getValue());
			return PushResult.parse(resLong.res);
		} catch (Exception e) {
			if(e instanceof ThriftClientInitException){
				logger.error("西安推送客户端初始化失败", e);
			}else if (e instanceof TException) {
				logger.error("调用推送平台发消息异常", e);
			}else{
				logger.error(e.getMessage(), e);
			}
		}
		return PushResult.INVOKE_EXCEPTION;
	}

	private static String getTemplate(String msg) {

		// Anonymous HashMap subclass filled in an initializer block; it captures msg, and st is
		// the time the envelope is built, so each call gets a fresh timestamp.
		Map<String, Object> template = new HashMap<String, Object>(5) {
			private static final long serialVersionUID = 1L;
			{
				put("con", msg);
				put("sid", SID);
				put("st", System.currentTimeMillis());
				put("exp", 21212);
			}
		};

		try {
			return JSONUtil.toJSONString(template);
		} catch (JSONException e) {
			logger.error(e.getMessage(), e);
			// Rethrown unchecked so the send methods need not declare JSONException.
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}


	/**
	 * 测试推送
	 * @param args
	 */
	public static void main(String[] args) {
	    // Manual check: init runs first because the later calls need the configured client; a
	    // single String argument to sendMsg resolves to the non-varargs overload.
	    PushServerInfo serverInfo = new PushServerInfo("203.0.113.10", 8800, 2000);
	    init(serverInfo);
	    String pushId = "78646a6178646a61365231303212607b";
	    boolean status = getOnlineStatus(pushId);
	    System.out.println(status);
        PushResult result = PushService.sendMsg("这是个测\"试代码",pushId);
        System.out.println(result);
    }

}
