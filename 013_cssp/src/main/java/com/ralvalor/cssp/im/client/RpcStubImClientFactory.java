/*
 * Creates, checks and closes pooled Thrift connections to the IM service for RpcStubPool.
 * makeObject opens a socket transport shaped by the server mode and counts it in RpcStubPool.iNum.
 * destroyObject closes the transport and lowers that count. validateObject does an echo round trip
 * over the connection. Failures while opening or validating are logged and reported as null or
 * false rather than thrown.
 */
package com.ralvalor.cssp.im.client;

import com.ralvalor.imserver.thrift.stub.IMService;
import com.ralvalor.thrift.datatype.ResStr;
import com.ralvalor.thrift.datatype.ReturnValues;

import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.pool.BasePoolableObjectFactory;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TFastFramedTransport;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RpcStubImClientFactory extends BasePoolableObjectFactory<RpcClientInfo<IMService.Client>>{
    private String host;
    private int port;
    private int timeout;
    private final int serverMode;

    /**
     * Shared counter that starts at -1 and is decremented on each create and each validate, giving
     * a fresh negative log index for those log lines and for the echo call.
     */
    public AtomicInteger logId = new AtomicInteger(-1);
    private static Logger logger = LoggerFactory.getLogger(RpcStubImClientFactory.class);

    private String getClassName(){
        return "RpcStubImClientFactory";
    }

    public RpcStubImClientFactory(String host, int port,int serverMode,int timeout){
        this.host = host;
        this.port = port;
        this.serverMode = serverMode;
        this.timeout = timeout;
    }

    @Override
    public RpcClientInfo<IMService.Client> makeObject() throws Exception{
        String logFlag = getClassName() + ".create";
        logId.getAndDecrement();
        TTransport transport = null;
        TBinaryProtocol protocol = null;
        // Thread-pool mode uses a plain socket; the non-blocking and threaded-selector modes wrap
        // it in the framed transport that those Thrift servers expect.
        if(serverMode == DefaultValues.SERVER_MODE_THREAD_POOL){
            transport = new TSocket(host, port, timeout);
            protocol = new TBinaryProtocol(transport);
        }
        else if(serverMode == DefaultValues.SERVER_MODE_NONBLOCK || serverMode == DefaultValues.SERVER_MODE_THREADEDSELECTOR){
            transport = new TFastFramedTransport(new TSocket(host, port, timeout));
            protocol = new TBinaryProtocol(transport);
        }
        RpcClientInfo<IMService.Client> rpcClientInfo = new RpcClientInfo<IMService.Client>(new IMService.Client(protocol), transport);
        try{
            rpcClientInfo.getTTransport().open();
            // Counted only after open succeeds, so iNum tracks opened connections that
            // destroyObject later decrements.
            RpcStubPool.iNum.incrementAndGet();
            return rpcClientInfo;
        }
        catch(Exception e){
            logger.warn("<lid:{}>[{}]getTTransport failed! TTransportException detail:{}", logId.get(), logFlag, e);
            // Returns null instead of throwing when the connection cannot open, leaving the pool
            // to deal with a null object.
            return null;
        }
    }

    @Override
    public void destroyObject(RpcClientInfo<IMService.Client> clientInfo) throws Exception{
        String logFlag = getClassName() + ".destroyObject";
        if(clientInfo == null){
            logger.warn("<lid:{}>[{}]Object is empty!", logId.getAndDecrement(), logFlag);
            return;
        }
        clientInfo.getTTransport().close();
        RpcStubPool.iNum.decrementAndGet();
    }

    @Override
    public boolean validateObject(RpcClientInfo<IMService.Client> clientInfo){
        String logFlag = getClassName() + ".validateObject";
        logId.getAndDecrement();
        if(clientInfo == null){
            logger.warn("<lid:{}>[{}]Object is empty!", logId.get(), logFlag);
            return false;
        }
        try{
            // Sends "OK" and accepts the connection only if the result code is SUCCESS and "OK"
            // comes back; any exception marks it invalid.
            ResStr resStr = clientInfo.getClient().echo(logId.get(), logFlag,"OK");
            if(resStr.res != ReturnValues.SUCCESS){
                logger.warn("<lid:{}>[{}]bad result!", logId.get(), logFlag);
                return false;
            }
            return resStr.value.equals("OK");
        }
        catch(Exception e){
            logger.warn("<lid:{}>[{}]Object is empty! Exception detail:{}", logId.get(), logFlag, e);
            return false;
        }
    }
}
