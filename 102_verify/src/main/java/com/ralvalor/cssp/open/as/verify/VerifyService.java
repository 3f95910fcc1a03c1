/*
 * Checks a request for a service call and returns an integer status: 0 when the signature
 * verifies, -1 when verification or a query fails, or a 1000xx code naming the first problem
 * found. Required fields are checked first. Then one joined query fetches the app key and the
 * developer and app statuses for the app/server pair. When no row comes back, count queries tell
 * an unknown app, an unknown server and a missing subscription apart. Disabled checks run before
 * the signature is verified with the app key.
 */
package com.ralvalor.cssp.open.as.verify;

import com.ralvalor.cssp.open.as.api.rpc.service.bean.RequestBean;
import com.ralvalor.cssp.open.as.signature.SignatureUtil;
import com.ralvalor.platform.common.lite.kit.StrKit;
import com.ralvalor.platform.microservice.db.Dao;

import java.sql.SQLException;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class VerifyService {

    private Logger logger= LoggerFactory.getLogger(getClass());

    /**
     * Bound to the "openDS" data source once, when the instance is built.
     */
    private Dao openDao=Dao.use("openDS");

    /**
     * The query starts from t_app_server, so a row is found only when the app is linked to the
     * server.
     */
    private String verifySql="SELECT " +
            "app.c_app_key AS appKey, " +  //第三方应用key信息
            "opener.n_status AS openerStatus, " + //开发者的状态,"1"为禁用
            "app.n_status AS appStatus " + //第三方应用状态,"1"为禁用
            "FROM " +
            "	t_app_server tas " +
            "LEFT JOIN t_app app ON tas.c_app_id = app.c_app_id " +
            "LEFT JOIN t_opener opener ON app.n_open_id = opener.n_id WHERE"+
            "	tas.c_app_id = ? AND tas.c_server_id = ?";



    /**
     * Fields are checked in a fixed order, so a request missing both appId and seqId gets 100001,
     * not 100005.
     */
    public int verify(RequestBean reqBean){

        //中间件签名验证
        if(StrKit.isBlank(reqBean.getAppId())){
            return  100001;
        }

        if(StrKit.isBlank(reqBean.getServerId())){
            return  100002;
        }

        if(StrKit.isBlank(reqBean.getSignature())){
            return  100003;
        }

        if(StrKit.isBlank(reqBean.getSignData())){
            return  100004;
        }

        if(StrKit.isBlank(reqBean.getSeqId())){
            return  100005;
        }

        try {
        Map<String,Object> result= openDao.queryForMap(verifySql,new Object[] {reqBean.getAppId(), reqBean.getServerId()});

        // A null result is taken as no app/server link.
        if(null==result){

            //确定是服务不存在,应用不存在,还是应用未订阅
            //appid是否存在
            int appCount=openDao.queryForInt("SELECT count(1) FROM t_app WHERE c_app_id = ?", new Object[] { reqBean.getAppId()});

            if(appCount<=0){
                logger.debug("第三方应用{}不存在",reqBean.getAppId());
                return 100009;
            }

            //serverid是否存在
            int severCount=openDao.queryForInt("SELECT count(1) FROM t_server WHERE c_server_id = ?", new Object[] { reqBean.getServerId() });

            if(severCount<=0){
                logger.debug("服务{}不存在",reqBean.getServerId());
                return 100010;
            }

            logger.debug("第三方应用{}未订阅服务{}",reqBean.getAppId(),reqBean.getServerId());

            return 100008;
        }else{

            //判断开发者、开发者应用是否状态正常

            //开发者 是否被禁用
            if(Integer.valueOf(1).equals(result.get("openerStatus"))){

                logger.debug("第三方应用{}所属的开发者已被禁用",reqBean.getAppId());

                return  100006;
            }

            //第三方应用是否被禁用
            if(Integer.valueOf(1).equals(result.get("appStatus"))){

                logger.debug("第三方应用{}已被禁用",reqBean.getAppId());

                return 100007;

            }else{
                try{

                    //签名验证
                    String appKey=result.get("appKey").toString();
                    boolean isSuccess=SignatureUtil.verify(appKey,reqBean.getSignData(),reqBean.getSeqId(),reqBean.getSignature());

                    // -1 is shared with exceptions and query errors, so callers cannot tell a bad
                    // signature from those failures.
                    return isSuccess? 0:-1;

                }catch (Exception e){
                    logger.error("验签失败",e);
                    return -1;
                }
            }
        }
        } catch (SQLException e) {
            logger.error("查询应用订阅信息失败", e);
            return -1;
        }
    }
}
