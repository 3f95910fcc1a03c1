/*
 * Builds JSON message strings with a "code" and a "msg" entry, through one lazily created instance
 * from getInstance(). generateMessage stores plain text under msg. The other generators nest an
 * object under msg and use the code constants "1001" to "1003".
 */
package com.ralvalor.cssp.was.utils.pm;

import com.alibaba.fastjson.JSONObject;

public class MessageUtils {

	private static MessageUtils instance;
	
	public static final String MESSAGE_CODE_TICKET_DESTROY = "1001";
	
	public static final String MESSAGE_CODE_VALIDATECODE_CHECKED = "1002";
	
	public static final String MESSAGE_CODE_VALIDATECODE_GRANTED = "1003";
	
	private MessageUtils(){
		
	}
	
	public String generateMessage(String code,String message){
		JSONObject msgJson = new JSONObject();
		msgJson.put("code", code);
		msgJson.put("msg",message);
		return msgJson.toJSONString();
	}
	
	/**
	 * For ticket "t1", this yields code "1001" with msg {"ticket":"t1"}.
	 * generateValidateCodeGrantedMessage builds the same shape with code "1003".
	 */
	public String generateTicketDestoryMessage(String ticket){
		JSONObject msgJson = new JSONObject();
		JSONObject ticketJson = new JSONObject();
		ticketJson.put("ticket", ticket);
		msgJson.put("code", MESSAGE_CODE_TICKET_DESTROY);
		msgJson.put("msg",ticketJson);
		return msgJson.toJSONString();
	}
	
	/**
	 * Nests userName and account under msg, with code "1002".
	 */
	public String generateValidateCodeCheckedMessage(String userName , String account){
		JSONObject msgJson = new JSONObject();
		JSONObject ticketJson = new JSONObject();
		ticketJson.put("userName", userName);
		ticketJson.put("account",account);
		msgJson.put("code", MESSAGE_CODE_VALIDATECODE_CHECKED);
		msgJson.put("msg",ticketJson);
		 return msgJson.toJSONString();
	}
	
	public String generateValidateCodeGrantedMessage(String ticket){
		JSONObject msgJson = new JSONObject();
		JSONObject ticketJson = new JSONObject();
		ticketJson.put("ticket", ticket);
		msgJson.put("code", MESSAGE_CODE_VALIDATECODE_GRANTED);
		msgJson.put("msg",ticketJson);
		return msgJson.toJSONString();
	}
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards; it holds no
	 * state of its own.
	 */
	public static MessageUtils getInstance(){
		if(instance==null){
			instance = new MessageUtils();
		}
		return instance;
	}
}
