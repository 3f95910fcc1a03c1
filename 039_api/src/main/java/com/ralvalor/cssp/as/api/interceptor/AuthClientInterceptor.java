/*
 * Authenticates each call to an AsApi public method whose name ends in Login, as an AspectJ
 * @Before advice that runs before the method body. Checks run in a fixed order: timestamp
 * freshness, nonce uniqueness, signature algorithm, certificate lookup by serial number over RPC,
 * then verification of the Authorization signature. That signature is checked over the string
 * built by Constants.generateCanonicalizeRequest. Each failure throws a distinct exception
 * carrying the host id and a fresh UUID request id. A Request with the id, algorithm, card number,
 * method and URI is stored in the servlet attribute "request", which AsApi reads.
 */
package com.ralvalor.cssp.as.api.interceptor;

import com.ralvalor.cssp.as.api.Constants;
import com.ralvalor.cssp.as.api.interceptor.cache.SignatureNonce;
import com.ralvalor.cssp.as.api.interceptor.model.Request;
import com.ralvalor.cssp.as.api.interceptor.sort.ComparatorHeader;
import com.ralvalor.cssp.as.api.util.Base64Util;
import com.ralvalor.cssp.as.api.util.ByteUtils;
import com.ralvalor.cssp.as.api.util.CertUtil;
import com.ralvalor.cssp.as.api.util.SignUtils;
import com.ralvalor.cssp.as.service.ILoginService;
import com.ralvalor.cssp.as.service.model.Cert;
import com.ralvalor.cssp.restful.auth.exception.DuplicateRequestException;
import com.ralvalor.cssp.restful.auth.exception.InvalidDateException;
import com.ralvalor.cssp.restful.auth.exception.InvalidSnException;
import com.ralvalor.cssp.restful.auth.exception.NotMatchSignatureException;
import com.ralvalor.cssp.restful.auth.exception.NotSupportSignAlgoException;
import com.ralvalor.cssp.restful.auth.exception.RequestTimeoutException;
import com.ralvalor.cssp.restful.auth.exception.VerifySignatureException;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

import java.io.InputStream;
import java.security.PublicKey;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.aspectj.lang.annotation.Before;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class AuthClientInterceptor {

    private Logger logger = LoggerFactory.getLogger(getClass());

    private ILoginService service = (ILoginService) DefaultServiceRefer.getServiceRefer(ILoginService.class);

    /**
     * Copied from Constants.HOST_ID when this instance is created, so later changes to that static
     * are not seen here.
     */
    private String hostId = Constants.HOST_ID;

    //已使用的请求随机串及其失效时间
    private static final Map<String, Long> USED_NONCES = new ConcurrentHashMap<String, Long>();

    @Before("execution(public * com.ralvalor.cssp.as.api.AsApi.*Login(..))")
    public void authClient() {
        logger.debug("开始验证客户端身份");

        HttpServletRequest httpRequest = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
        Request request = new Request();

        //生成请求ID
        String requestId = genRequestId();
        request.setId(requestId);

        //验证时间戳
        String timestamp = httpRequest.getHeader(Constants.TIMESTAMP_HEADER_NAME);
        long requestTime;
        try {
            // A null or short header raises ParseException and is reported as invalid_date;
            // RequestTimeoutException is not a ParseException, so it passes this catch unchanged.
            Date date = Constants.parseTimestamp(timestamp);
            requestTime = date.getTime();
            long minusTime = System.currentTimeMillis() - requestTime;
            // Skew is checked in both directions: with TIMEOUT 300000, a timestamp more than five
            // minutes in the past or the future is rejected.
            if (Math.abs(minusTime) > Constants.TIMEOUT) {
                throw new RequestTimeoutException(hostId, requestId, "request_timeout", "请求时间戳超时(可能由于客户端时间不正确导致，请先校准客户端时间)");
            }
        } catch (ParseException e) {
            logger.error("无效的请求时间戳", e);

            throw new InvalidDateException(hostId, requestId, "invalid_date", "无效的时间", e);
        }

        String signatureNonce = httpRequest.getHeader(Constants.SIGNATURE_NONCE_HEADER_NAME);
        purgeExpiredNonces();
        // putIfAbsent is atomic, so when concurrent requests share a nonce only one records it and
        // the rest see a non-null previous value. The entry expires at requestTime + TIMEOUT, the
        // same moment the timestamp check would reject that request anyway. The nonce is recorded
        // before the signature is checked, so a later failure still consumes it.
        if (signatureNonce == null
                || USED_NONCES.putIfAbsent(signatureNonce, requestTime + Constants.TIMEOUT) != null) {
            throw new DuplicateRequestException(hostId, requestId, "duplicate_request", "重复的请求");
        } else {
            SignatureNonce.signatureNonce = signatureNonce;
        }

        //验证签名方式
        String signatureMethod = httpRequest.getHeader(Constants.SIGNATURE_METHOD_HEADER_NAME);
        // Null is rejected as well, because equals on the constants returns false for it; that
        // keeps the equals call on signatureMethod below from meeting null.
        if (!Constants.HTTP_HEADER_SIGN_METHOD_RSA.equals(signatureMethod) && !Constants.HTTP_HEADER_SIGN_METHOD_SM2.equals(signatureMethod)) {
            throw new NotSupportSignAlgoException(hostId, requestId, "not_support_sign_algo", "不支持的签名算法");
        } else {
            request.setSignatureAlgo(signatureMethod);
        }

        //验证身份
        String signatureSn = httpRequest.getHeader(Constants.SIGNATURE_SN_HEADER_NAME);

        int caAlg = signatureMethod.equals(Constants.HTTP_HEADER_SIGN_METHOD_SM2) ? 2 : 1;
        Cert cert;
        try {
            cert = service.queryCert(signatureSn, caAlg);
        }catch (IllegalArgumentException e) {
            logger.error("客户端签名证书SN为空");
            throw new InvalidSnException(hostId, requestId, "invalid_sn", "无效的证书sn");
        }

        if (null == cert) {
            throw new InvalidSnException(hostId, requestId, "invalid_sn", "无效的证书sn");
        }

        request.setCardNo(cert.getCardNo());

        //设置请求方法
        String method = httpRequest.getMethod();

        //设置请求URI
        String uri = httpRequest.getServletPath();

        request.setMethod(method);
        request.setUri(uri);

        // Stored before verification, but AsApi only reaches it when every remaining check passes,
        // since any failure throws out of the advice.
        httpRequest.setAttribute("request", request);

        List<Header> list = new ArrayList<Header>();
        Enumeration<String> headers = httpRequest.getHeaderNames();
        while (headers.hasMoreElements()) {
            String headerName = headers.nextElement();
            // Only x-at- headers are signed; they are sorted next because the canonical string
            // depends on header order.
            if (headerName.startsWith(Constants.HEADER_NAME_START)) {
                list.add(new BasicHeader(headerName, httpRequest.getHeader(headerName)));
            }
        }

        //头字段排序
        ComparatorHeader comparatorHeader = new ComparatorHeader();
        Collections.sort(list, comparatorHeader);

        //验证签名
        boolean flag = false;
        try {
            InputStream in = httpRequest.getInputStream();
            byte[] contentIn = ByteUtils.inputStreamToBytes(in);
            String requestBody = new String(contentIn, "UTF-8");

            String canonicalizeRequest = Constants.generateCanonicalizeRequest(method, uri, list, requestBody);

            String certBase64 = cert.getCert();
            PublicKey publicKey = CertUtil.getCertFromStr(certBase64).getPublicKey();

            flag = SignUtils.verifySignature(signatureMethod, publicKey, canonicalizeRequest.getBytes("UTF-8"),
                    Base64Util.getByteByBase64(httpRequest.getHeader(Constants.AUTHORIZATION_HEADER_NAME)));
        } catch (Exception e) {
            // Any failure reading the body, decoding the certificate or Base64 signature, or
            // verifying becomes verify_signature_error; a plain false result is reported
            // separately as not_match_signature.
            logger.error("验证请求签名异常", e);
            throw new VerifySignatureException(hostId, requestId, "verify_signature_error", "验证请求签名异常", e);
        }

        if (!flag) {
            throw new NotMatchSignatureException(hostId, requestId, "not_match_signature", "验证请求签名不匹配");
        }

        logger.debug("验证客户端身份通过");
    }

    private String genRequestId() {
        return UUID.randomUUID().toString();
    }

    private static void purgeExpiredNonces() {
        long now = System.currentTimeMillis();
        Iterator<Map.Entry<String, Long>> it = USED_NONCES.entrySet().iterator();
        while (it.hasNext()) {
            // Drops every nonce whose expiry has passed; iterating a ConcurrentHashMap while other
            // threads insert does not throw.
            if (it.next().getValue() < now) {
                it.remove();
            }
        }
    }
}
