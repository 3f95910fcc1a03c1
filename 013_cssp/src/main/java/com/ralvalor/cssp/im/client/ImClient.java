/*
 * Sends IM messages to an IM server over pooled Thrift connections. A constructor stores the host,
 * port, server mode, timeout and pool settings. init must then build the stub factory and the
 * pool, or getServiceClient and sendMsg fail on a null pool. sendMsg borrows a client, sends a
 * JSON-serialized IMMsgBean under srcUser and hands the client back to the pool. shutDown destroys
 * the pool and clears it, so a repeat call returns early.
 */
package com.ralvalor.cssp.im.client;

import com.alibaba.fastjson.JSON;
import com.ralvalor.imserver.node.data.IMMsgBean;
import com.ralvalor.imserver.thrift.stub.IMService;
import com.ralvalor.thrift.datatype.ResLongListStr;
import com.ralvalor.thrift.datatype.ReturnValues;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImClient {
	private static Logger logger = LoggerFactory.getLogger(ImClient.class);
	private RpcStubImClientFactory rpcfactory = null;
	public RpcStubPool<RpcClientInfo<IMService.Client>> rpcstubpool = null;
	private RpcStubPoolConfig config = new RpcStubPoolConfig();
	private int timeout = 2000;
	private String sHost = "";
	private int sPort = -1;
	private int serverMode = DefaultValues.SERVER_MODE_THREADEDSELECTOR;

	String srcUser = "contact-server";

	String  ticket = "";
	private int sendMode = 2;
	/**
	 * Fills in a default pool of up to 100 active and 100 idle clients with a 3000 ms wait, and an
	 * echo check on borrow but not on return or while idle.
	 */
	public ImClient(String serverHost, int serverPort,String serverFlag) {
		sHost = serverHost;
		sPort = serverPort;
		config.setMaxActive(100);
		config.setMaxIdle(100);
		config.setMaxWait(3000);
		config.setTestWhileIdle(false);
		config.setMinEvictableIdleTimeMillis(3600000);
		config.setTestOnBorrow(true);
		config.setTestOnReturn(false);
		this.srcUser = serverFlag;
	}

	/**
	 * Uses the caller's config as given; this constructor applies none of the defaults set by the
	 * other one.
	 */
	public ImClient(String serverHost, int serverPort, int serverMode, RpcStubPoolConfig config, int timeout,String serverFlag) {
		this.timeout = timeout;
		this.config = config;
		this.serverMode = serverMode;
		sHost = serverHost;
		sPort = serverPort;
		this.srcUser = serverFlag;
	}

	public boolean init(long logIndex) {
		String logFlag = "IDGClient.init";
		logger.debug("<lid:{}>[{}] serverHost:{} serverPort:{} serverMode:{}", logIndex, logFlag, sHost, sPort, serverMode);
        rpcfactory = new RpcStubImClientFactory(sHost, sPort,serverMode,timeout);
		rpcstubpool = new RpcStubPool<RpcClientInfo<IMService.Client>>();
		if (!rpcstubpool.init(logIndex, config, rpcfactory)) {
			logger.warn("<lid:{}> rpcpool init failed!", logIndex);
			return false;
		}
		return true;
	}
	/**
	 * Returns null when borrowing throws, so callers must check; the exception is logged, not
	 * rethrown.
	 */
	public RpcClientInfo<IMService.Client> getServiceClient(long logIndex){
		String logFlag = "ImClient.getServiceClient";
		RpcClientInfo<IMService.Client> clientInfo = null;
		try {
			clientInfo = rpcstubpool.getResource(logIndex);
		} catch (Exception e) {
			logger.warn("<lid:{}>[{}] exception happened! detail:\n{}", logIndex, logFlag, e);
			rpcstubpool.returnBrokenResource(logIndex, clientInfo);
		}
		return clientInfo;
	}
	public void shutDown(long logIndex) {
		String logFlag = "ImClient.shutDown";
		if (rpcstubpool == null) {
			return;
		}
		try {
			rpcstubpool.destroy(logIndex);
			rpcstubpool = null;
		} catch (Exception ex) {
			logger.error("<lid:{}>[{}]exception happened while shutting down rpcstubpool...", logIndex, logFlag);
		}

	}

	public boolean sendMsg(long logIndex, int type, String dstUser, String content) {
		String logFlag = "ImClient.sendMsg";
		logger.debug("<lid:{}>[{}] ",logIndex, logFlag);
		RpcClientInfo<IMService.Client> client = getServiceClient(logIndex);
		if(client == null){
			logger.warn("<lid:{}>[{}] cann't get im Client",logIndex,logFlag);
			return false;
		}
		IMMsgBean imMsgBean = new IMMsgBean();
		imMsgBean.setF(srcUser);
		imMsgBean.setFi("");
		imMsgBean.setTo(dstUser);
		imMsgBean.setT(type);
		imMsgBean.setC(content);
		imMsgBean.setFst(System.currentTimeMillis());
		imMsgBean.setStat(0);
		ResLongListStr resMid;
		try{
			// sendMode 2 is passed unchanged on every call; any RPC exception is rethrown wrapped
			// in a RuntimeException, so sendMsg never returns false for transport errors.
			resMid = client.getClient().sendMsg(logIndex,srcUser, JSON.toJSONString(imMsgBean),dstUser,sendMode);
		}catch(Exception e){
			throw new RuntimeException(e);
		}finally{
			// Runs on success and failure alike, so each borrowed client goes back through
			// returnBrokenResource.
			rpcstubpool.returnBrokenResource(logIndex, client);
		}
		// Only a SUCCESS result code yields true; any other code gives false.
		if(resMid.res == ReturnValues.SUCCESS){
			return true;
		}
		return false;
	}
}
