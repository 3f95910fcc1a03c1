/*
 * Static wrapper around one PMClient for sending push notifications. init must run first, to
 * create and connect the client and to set the caller and sender ids used by every send. sendMsg
 * packs content, sender, expiry and send time into a PnMsg, sends its JSON to the given users and
 * returns the list PMClient gives back. main is a manual run that sends a test message to four
 * users.
 */
package com.ralvalor.cssp.pn.client;

import com.alibaba.fastjson.JSON;
import com.ralvalor.pushmanagerclient.start.PMClient;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PnClient {
    private static PMClient PM_CLIENT;
    private static long LOG_INDEX = -1L;
    public static int SEND_MODE_DIRECT = 2;
    private static Logger logger = LoggerFactory.getLogger(PnClient.class);
    private static String caller = "contact-server";
    private static String senderId = "contact-server";
    /**
     * 60 * 60 * 24 * 10 = 864000, which is ten days when counted in seconds; it is used when no
     * expiry is given.
     */
    private static long DEFAULT_EXP_TIME = 60 * 60 * 24 * 10l;
    public static boolean init(String pnHost,int pnPort, String caller,String senderId) {
        PM_CLIENT = new PMClient(pnHost,pnPort);
        PnClient.caller = caller;
        PnClient.senderId = senderId;
        logger.info("init Pm client, pn host:{}, pn port:{}...",pnHost,pnPort);
        return PM_CLIENT.init(LOG_INDEX);
    }



    /**
     * idGen is passed through as PMClient's first argument, and exceptions from the send propagate
     * to the caller.
     */
    public static List<String> sendMsg(String content,List<String> dstUsers,int sendMode,String ext,Long expireTime,long idGen) throws Exception {
        PnMsg pnMsg = new PnMsg();
        pnMsg.setCon(content);
        pnMsg.setSid(senderId);
        if(expireTime == null){
            logger.info("send pn msg, no expire time ,use default:{}",DEFAULT_EXP_TIME);
            pnMsg.setExp(DEFAULT_EXP_TIME);
        }else{
            pnMsg.setExp(expireTime);
        }
        pnMsg.setSt(System.currentTimeMillis());
        String jsonMsg = JSON.toJSONString(pnMsg);
        List<String> failList = PM_CLIENT.sendMsg(idGen,caller,jsonMsg,dstUsers,sendMode,ext);
        logger.info("send pn message {} success! receiver:{}, fail list:{}.",content,dstUsers,failList);
        return failList;
    }

    public static PMClient getPmClient(){
        return PM_CLIENT;
    }
    public static void shutDown(){
        // Throws NullPointerException if init has not run.
        PM_CLIENT.shutDown(LOG_INDEX);
    }
    public static void main(String[] args) {
        boolean isInit = PnClient.init("203.0.113.10",5818,"frd","frd");
        System.out.println(isInit);
        List<String> list = new ArrayList<String>();
        list.add("1");
        list.add("2");
        list.add("3");
        list.add("4");
        List<String> ret = null;
        try {
            // Send mode 1 here differs from SEND_MODE_DIRECT (2); the null ext and null expiry
            // make sendMsg fall back to the default expiry.
            ret = PnClient.sendMsg("test",list,1,null,null,0l);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        System.out.println(ret.size());
    }
}
