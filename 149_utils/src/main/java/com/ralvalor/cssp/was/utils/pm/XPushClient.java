/*
 * Wraps a PMClient push client. pmHost and pmPort are set through the setters, and init()
 * validates them and starts the client. The send methods then build a Message, hand it to the
 * client and report the outcome as a boolean. The isWorking flag is the shared state: init sets it
 * only after the client starts, shutDown clears it, and sendMsg refuses to send while it is false.
 * Each send returns true only when the client's result has errcode 200, and returns false after
 * logging on any other code or any exception from the client call.
 */
package com.ralvalor.cssp.was.utils.pm;

import com.ralvalor.cssp.was.utils.Utils;
import com.ralvalor.pushmanagerclient.start.Message;
import com.ralvalor.pushmanagerclient.start.PMClient;
import com.ralvalor.pushmanagerclient.start.Result;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XPushClient {
	
	private static Logger logger = LoggerFactory.getLogger(XPushClient.class);

  private String getClassName(){
  	return "XPushClient";
  }
  
  private XPushClient(){
  	
  }
  
  private PMClient pmClient;
  
  private String pmHost;
  
  private int pmPort;
  
  private boolean isWorking = false;
  
  @PostConstruct
  public boolean init() {
  	String logFlag = getClassName() + ".init";
  	if (isWorking) {
  		return true;
  	}
  	
  	if (!Utils.checkString(pmHost)) {
  		// Logs here use -1L as the lid because init receives no log index.
  		logger.error("[lid:{}][{}] configure data fail! pmHost = {}", -1L,logFlag,pmHost);
  		return false;
  	}
  	
  	if (!Utils.checkPort(pmPort)) {
  		logger.error("[lid:{}][{}] configure data fail! pmPort = {}", -1L,logFlag,pmPort);
  		return false;
  	}
  	
  	pmClient = new PMClient(pmHost, pmPort);
  	if (!pmClient.init(-1L)) {
  		logger.error("[lid:{}][{}] PushManager client initialized fail!", -1L,logFlag);
  		return false;
  	}
  	
  	isWorking = true;
  	
  	logger.debug("[lid:{}][{}]  XPush Client is uninitialized suc!", -1L,logFlag);
  	return true;
  }
  
  /**
   * Clears isWorking only when a running client was shut down. Afterwards init() can build a fresh
   * PMClient, for example after pmHost has been changed.
   */
  public void shutDown(long logIndex) {
  	if (isWorking && pmClient != null) {
  		pmClient.shutDown(logIndex);
  		isWorking = false;
  	}
  	
  	return;
  }
  
  /**
   * push a message to the given topics
   * 
   * @param msg
   * @param isBackup
   * @param topic
   * @return
   */
  public boolean sendMsg(long logIndex, String msg, boolean isBackup,List<String> topic) {
  	String logFlag = getClassName() + ".sendMsg";
  	
  	if (!isWorking) {
  		logger.error("[lid:{}][{}] XPush client is unworking! ", logIndex, logFlag);
  		return false;
  	}
  		
  	if (StringUtils.isBlank(msg) || topic == null) {
  		logger.error("[lid:{}][{}] parameter error! message:{}, mode:{}, topics:{}",logIndex,logFlag, msg, isBackup, topic);
  		return false;
  	}
  		
  	// sendMode is 2 when isBackup is true and 4 otherwise, and it is passed to the client
  	// unchanged. The other send methods compute it the same way.
  	int sendMode = isBackup ? 2 : 4;
  	// Each message has an empty sid, the caller's text as content, exp -1L and the current time as
  	// st.
  	Message pushMsg = new Message.Builder().sid("").con(msg)
      .exp(-1L).st(System.currentTimeMillis()).build();
    
    try{
    	// Only errcode 200 counts as success. A thrown exception is logged with its stack trace
    	// and also returns false.
    	if (pmClient.sendMsg(logIndex, "AuthServer", pushMsg, topic, sendMode, null).getErrcode()== 200) {
    		return true;
    	} else {
    		logger.error("[lid:{}][{}] Push Message fail! dst user:{}, message:{}", logIndex, logFlag, topic, msg);
    		return false;
    	}
    }catch (Exception ex) {
    	logger.error("[lid:{}][{}] Exception happened! detail:{}", logIndex,logFlag, Utils.getStackTrace(ex));
    	return false;
    }
  }
  /**
   * push a message by user
   * 
   * @param dstUsers
   * @param msg
   * @param isBackup
   * @param devTypes
   * @param topic
   * @return
   */
  public boolean sendMsgByUser(long logIndex, List<String> dstUsers,String msg,  boolean isBackup, List<String> devTypes,
  		String topic) {
  	String logFlag = getClassName() + ".sendMsgByUser";
  	
  	String appId = "atp";
    int sendMode = isBackup ? 2 : 4;
  	Message pushMsg = new Message.Builder().sid("").con(msg)
        .exp(-1L).st(System.currentTimeMillis()).build();
    
    // Each user becomes its own topic, "atp/" + user + topic, with no separator before topic. User
    // "u1" with topic "/t" gives "atp/u1/t", while topic "t" gives "atp/u1t". This loop runs
    // before the try, so dstUsers must not be null.
    List<String> topicList = new ArrayList<String>();
    for(String str : dstUsers){
    	topicList.add(new StringBuilder(appId).append("/").append(str).append(topic).toString());
    }
    
    try{
    	if (pmClient.sendMsgByUser(logIndex, "AuthServer", appId, pushMsg, topicList, sendMode, devTypes,null).getErrcode()== 200) {
    		logger.info("[lid:{}][{}] sendMsgByUser Success! dst user:{}, message:{}",
          logIndex,logFlag,dstUsers, msg);
    		return true;
    	} else {
    		logger.error("[lid:{}][{}]sendMsgByUser fail! dst user:{}, message:{}",
              logIndex,logFlag,dstUsers, msg);
    		return false;
    	}
    }catch (Exception ex) {
    	logger.error("[lid:{}][{}] Exception happened! detail:{}", logIndex,logFlag, Utils.getStackTrace(ex));
    	return false;
    }
  }
  
  
  
  /**
   * 向指定device推送消息
   * @param logIndex
   * @param dstUsers
   * @param msg
   * @param isBackup
   * @param devTypes
   * @param topic
   * @return
   */
  public boolean sendAMsgByUser(long logIndex, String dstUsers,String msg,  boolean isBackup, List<String> devTypes,
  		String topic) {
  	String logFlag = getClassName() + ".sendMsgByUser";
  	
  	String appId = "atp";
    int sendMode = isBackup ? 2 : 4;
  	Message pushMsg = new Message.Builder().sid("").con(msg)
        .exp(-1L).st(System.currentTimeMillis()).build();
    
    // Uses the same format as sendMsgByUser for a single user, so "u1" with topic "/t" gives
    // "atp/u1/t".
    String topics = new StringBuilder(appId).append("/").append(dstUsers).append(topic).toString();
    try{
    	
    	 Result<Long> result = pmClient.sendAMsgByUser(logIndex, "AuthServer", appId, pushMsg, topics, sendMode, devTypes,null);
    	if (result.getErrcode()!= 200) {
    		logger.error("[lid:{}][{}] sendAMsgByUser fail! dst user:{}, message:{}",
              logIndex,logFlag,dstUsers, msg);
        return false;
      }else {
      	 logger.info("[lid:{}][{}] sendAMsgByUser Success! dst user:{}, message:{}",
             logIndex,logFlag,dstUsers, msg);
      	 return true;
      }

    }catch (Exception ex) {
    	logger.error("[lid:{}][{}] Exception happened! detail:{}", logIndex,logFlag, Utils.getStackTrace(ex));
    	return false;
    }
  }
  
  
  /**
   * 给单个用户推送一条topic消息
   * @param logIndex
   * @param userDevice
   * @param msg
   * @param isBackup
   * @param topic
   * @return
   */
  public boolean sendASimpleMsgByUser(long logIndex, String userDevice,String msg,  boolean isBackup,
  		String topic) {
  	String logFlag = getClassName() + ".sendMsgByUser";
  	
  	String appId = "sbox";
  	// Device types are fixed to "ad" and "pc" here, whereas the other send methods take them from
  	// the caller.
  	List<String> devTypes = new ArrayList<String>();
  	devTypes.add("ad");
  	devTypes.add("pc");
    int sendMode = isBackup ? 2 : 4;
  	Message pushMsg = new Message.Builder().sid("").con(msg)
        .exp(-1L).st(System.currentTimeMillis()).build();
    
    //apid/userId/topic
    String topics = new StringBuilder(appId).append("/").append(userDevice).append("/").append(topic).toString();
    // The topic above inserts "/" between userDevice and topic, so device "d1" with topic "t"
    // gives "sbox/d1/t". It uses app id sbox rather than atp.
    try {
    	
    	 Result<Long> result = pmClient.sendAMsgByUser(logIndex, "AuthServer", appId, pushMsg, topics, sendMode, devTypes,null);
    	if (result.getErrcode()!= 200) {
    		logger.error("[lid:{}][{}] sendAMsgByUser fail! dst user:{}, message:{}",
              logIndex,logFlag,userDevice, msg);
        return false;
      }else {
      	 logger.info("[lid:{}][{}] sendAMsgByUser Success! dst user:{}, message:{}",
             logIndex,logFlag,userDevice, msg);
      	 return true;
      }
    } catch (Exception e) {
    	
    	logger.error("[lid:{}][{}] Exception happened! detail:{}", logIndex,logFlag, Utils.getStackTrace(e));
    	return false;
    }
  }
	public String getPmHost() {
		return pmHost;
	}

	/**
	 * Changing the host or port after init leaves the running client unchanged until shutDown and
	 * init are called again.
	 */
	public void setPmHost(String pmHost) {
		this.pmHost = pmHost;
	}
	
	public int getPmPort() {
		return pmPort;
	}
	
	public void setPmPort(int pmPort) {
		this.pmPort = pmPort;
	}
  
}
