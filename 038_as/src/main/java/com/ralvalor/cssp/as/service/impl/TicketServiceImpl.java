/*
 * Checks login tickets and client request signatures, reporting each outcome as a numeric status
 * on a ResultBean. verifyTicket reads the login record from Redis, expires it or pushes its expiry
 * forward, and returns the card number and new expiry. authSignature first enforces required
 * fields, then version, timestamp skew and algorithm, fetches the signer's certificate through
 * ILoginService, rebuilds the canonical request and verifies the signature with the certificate's
 * public key. Missing input throws IllegalArgumentException, while every later failure returns its
 * own status code.
 */
package com.ralvalor.cssp.as.service.impl;

import com.ralvalor.cssp.as.service.ASConstants;
import com.ralvalor.cssp.as.service.Constants;
import com.ralvalor.cssp.as.service.ILoginService;
import com.ralvalor.cssp.as.service.ITicketService;
import com.ralvalor.cssp.as.service.impl.bean.LoginCacheBean;
import com.ralvalor.cssp.as.service.model.AuthBean;
import com.ralvalor.cssp.as.service.model.Cert;
import com.ralvalor.cssp.as.service.model.ResultBean;
import com.ralvalor.cssp.as.service.pn.PushService;
import com.ralvalor.cssp.as.service.util.CertUtil;
import com.ralvalor.cssp.as.service.util.RedisUtil;
import com.ralvalor.cssp.as.service.util.SCNoticeUtil;
import com.ralvalor.cssp.as.service.util.SignUtils;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class TicketServiceImpl implements ITicketService {
    private Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Used only by authSignature, to look up the certificate by signature serial number and
     * algorithm.
     */
    @Autowired
    private ILoginService service;


    /**
     * Returns status 1 with cardNo and the new ticketPeriod on success, or status 2 when the
     * ticket is unknown or has expired.
     */
    @Override
    public ResultBean verifyTicket(String ticket) {
    	long startTime=System.currentTimeMillis();
        logger.debug("开始验证ticket");
        if (StringUtils.isBlank(ticket)) {
            throw new IllegalArgumentException("参数非法，原因：参数为空");
        }
        ResultBean resultBean = new ResultBean();
        resultBean.setResultStatus(1);

        LoginCacheBean bean = RedisUtil.getTicketInfo(ticket);

        if (null == bean) {
            resultBean.setResultStatus(2);
            resultBean.setInfo("登录信息不存在");
            logger.debug("验证Ticket失败，原因：登录信息不存在");
            return resultBean;
        }
        // ticketPeriod is compared with the current epoch milliseconds, so it holds an absolute
        // expiry time; an expired ticket is removed from Redis before any notice goes out.
        if (bean.getTicketPeriod() < System.currentTimeMillis()) {
            RedisUtil.removeTicket(bean.getTicket());

            try {
                //发通知，ticket失效
                SCNoticeUtil.sendTicketInvalid(bean.getTicket());

                PushService.sendMsg("terminalForceLogout", bean.getPnCode());
            } catch (Exception e) {
                logger.error("发送客户端下线PN消息失败", e);
            }

            resultBean.setResultStatus(2);
            resultBean.setInfo("登录信息超时");
            logger.debug("验证Ticket失败，原因：Ticket超时");
            logger.debug("【验证ticket耗时：{} 毫秒】",(System.currentTimeMillis()-startTime));
            return resultBean;
        }
        
        
        // Each successful check recomputes the expiry from the stored value and writes the record
        // back, so the returned ticketPeriod is the updated one.
        bean.setTicketPeriod(Constants.getTicketInvalidTime(bean.getTicketPeriod()));
        RedisUtil.saveLoginCache(bean);

        Map<String, Object> data = new HashMap<String, Object>();

        data.put("cardNo", bean.getCardNo());
        data.put("ticketPeriod", bean.getTicketPeriod());
        resultBean.setInfo(data);
        logger.debug("验证ticket成功");
        logger.debug("【验证ticket耗时：{} 毫秒】",(System.currentTimeMillis()-startTime));
        return resultBean;
    }

    /**
     * Checks run in a fixed order and the first failure wins: 2 version mismatch, 3 timestamp
     * skew, 4 bad timestamp, 5 unsupported algorithm, 6 unknown certificate, 9 unparsable
     * certificate, 8 signature mismatch, 7 any exception while verifying.
     */
    @Override
    public ResultBean authSignature(AuthBean auth) {
        logger.debug("开始验证客户端签名");
        logger.debug("请求参数" + auth);
        ResultBean resultBean = new ResultBean();
        resultBean.setResultStatus(1);

        validateParame(auth);

        if (!auth.getVersion().equals(Constants.API_VERSION)) {
            return resultBean.setResult(2, "API版本号与服务要求不符");
        }
        try {
            Date date = ASConstants.parseTimestamp(auth.getTimestamp());

            // The timestamp may differ from the server clock by at most the timeout, whether it
            // is behind or ahead.
            long minusTime = Math.abs(System.currentTimeMillis() - date.getTime());
            // For example, a client clock 30000 ms ahead and one 30000 ms behind give the same
            // minusTime, and both are rejected only if API_TIMEOUT is below 30000.
            if (minusTime > Constants.API_TIMEOUT) {
                return resultBean.setResult(3, "请求时间戳超时(可能由于客户端时间不正确导致，请先校准客户端时间)");
            }

        } catch (ParseException e) {
        	logger.error("请求时间戳格式转换异常:" + e.getMessage(),e);
        	return resultBean.setResult(4, "请求时间戳格式非法");
        }

        // Comparison is case-sensitive, so "sha1withrsa" returns status 5.
        if (!(auth.getSignatureMethod().equals("SHA1WITHRSA") || auth.getSignatureMethod().equals("SM3WITHSM2"))) {
            return resultBean.setResult(5, "不支持的签名算法");
        }
        
        // 1 = RSA, 2 = SM2
        int caAlg=1;
        if(auth.getSignatureMethod().equals("SM3WITHSM2")){
        	caAlg=2;
        }
        
        Cert cert = service.queryCert(auth.getSignatureSn(),caAlg);
        if (null == cert) {
            return resultBean.setResult(6, "证书不存在");
        }
        logger.debug("CardNo==>" + cert.getCardNo());

        // Sorts the caller's header list in place, so the canonical string uses natural order
        // whatever order the headers arrived in.
        Collections.sort(auth.getList());
        try {
            // The body is decoded as UTF-8 here and the canonical string is encoded back to UTF-8
            // for verification, so client and server must sign the same UTF-8 text.
            String requestBody = new String(auth.getContent(), "UTF-8");
            String content =ASConstants.generateCanonicalizeRequest(auth.getMethod(), auth.getUri(), auth.getQueryString(),
            		    auth.getList(), requestBody);
            logger.debug("重新组装原文==>" + content + "end====");

            String certBase64 = cert.getCert();
            X509Certificate certificate = CertUtil.getCertFromStr(certBase64);
            if (certificate == null) {
                return resultBean.setResult(9, "证书解析错误");
            }
            PublicKey publicKey = certificate.getPublicKey();

            // The authorization value is Base64-decoded into raw signature bytes.
            boolean success = SignUtils.verifySignature(auth.getSignatureMethod(), publicKey, content.getBytes("UTF-8"), Base64.decodeBase64(auth.getAuthorization()));

            if (!success) {
                return resultBean.setResult(8, "验证请求签名不匹配");
            }
        } catch (Exception e) {
            logger.error("验证请求签名异常:" + e.getMessage(), e);
            return resultBean.setResult(7, "验证请求签名异常");
        }

        logger.debug("验证客户端签名通过");
        return resultBean;
    }


    /**
     * Throws instead of returning a status, so blank or empty fields reach the caller as
     * exceptions before any other check runs; the timestamp, method and URI are not checked here.
     */
    private void validateParame(AuthBean auth) {
        if (auth == null) {
            throw new IllegalArgumentException("参数不能为空");
        }
        if (StringUtils.isBlank(auth.getVersion())) {
            throw new IllegalArgumentException("API版本号为空");
        }

        if (ArrayUtils.isEmpty(auth.getContent())) {
            throw new IllegalArgumentException("请求内容为空");
        }

        if (StringUtils.isBlank(auth.getSignatureNonce())) {
            throw new IllegalArgumentException("随机数为空");
        }

        if (StringUtils.isBlank(auth.getSignatureMethod())) {
            throw new IllegalArgumentException("签名方式为空");
        }


        if (StringUtils.isBlank(auth.getAuthorization())) {
            throw new IllegalArgumentException("签名信息为空");
        }

        if (StringUtils.isBlank(auth.getSignatureSn())) {
            throw new IllegalArgumentException("签名证书SN为空");
        }

        if (CollectionUtils.isEmpty(auth.getList())) {
            throw new IllegalArgumentException("签名头信息为空");
        }


    }
}
