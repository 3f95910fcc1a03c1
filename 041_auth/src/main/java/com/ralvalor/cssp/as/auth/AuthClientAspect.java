/*
 * Intercepts each method annotated with AuthClient and lets the call run only after the current
 * HTTP request passes header, freshness, replay and signature checks. Headers come from the
 * servlet request bound to the thread. The signing certificate is fetched by serial number through
 * ILoginService. A canonical string built by Constants.generateCanonicalizeRequest is then
 * verified against the Base64 Authorization header. Settings are re-read from system.properties on
 * every call, and accepted nonces stay in a static map shared by all instances until they expire.
 * On success a filled Request replaces the matching argument before the target runs; a failed
 * check throws and the target is not called.
 */
package com.ralvalor.cssp.as.auth;

import com.ralvalor.cssp.as.auth.cache.SignatureNonce;
import com.ralvalor.cssp.as.auth.exception.DuplicateRequestException;
import com.ralvalor.cssp.as.auth.exception.InvalidApiVersionException;
import com.ralvalor.cssp.as.auth.exception.InvalidDateException;
import com.ralvalor.cssp.as.auth.exception.InvalidSnException;
import com.ralvalor.cssp.as.auth.exception.NotMatchSignatureException;
import com.ralvalor.cssp.as.auth.exception.NotSupportSignAlgoException;
import com.ralvalor.cssp.as.auth.exception.RequestTimeoutException;
import com.ralvalor.cssp.as.auth.exception.VerifySignatureException;
import com.ralvalor.cssp.as.auth.model.Request;
import com.ralvalor.cssp.as.auth.sort.ComparatorHeader;
import com.ralvalor.cssp.as.auth.util.ByteUtils;
import com.ralvalor.cssp.as.auth.util.CertUtil;
import com.ralvalor.cssp.as.auth.util.SignUtils;
import com.ralvalor.cssp.as.service.ILoginService;
import com.ralvalor.cssp.as.service.model.Cert;
import com.ralvalor.cssp.restful.exception.BadRequestException;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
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
import java.util.concurrent.ConcurrentMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Aspect
@Component
public class AuthClientAspect {
    /**
     * Maps each accepted nonce to the epoch millisecond after which it may be purged; being
     * static, it is shared by every aspect instance and thread.
     */
    private static final ConcurrentMap<String, Long> usedNonces = new ConcurrentHashMap<>();
    private Logger logger = LoggerFactory.getLogger(getClass());
    private ILoginService service = DefaultServiceRefer.getServiceRefer(ILoginService.class);
    /**
     * These three fields are overwritten from system.properties at the start of each call; hostId
     * goes into every exception thrown afterwards.
     */
    private String hostId;
    private String apiVersion;
    private long timeout;

    /**
     * Checks run in a fixed order: version, timestamp, nonce, signature method, Authorization,
     * certificate SN, certificate lookup, then signature. The first failure throws its own
     * exception type with an error code and this call's request id.
     */
    @Around("@annotation(com.ralvalor.cssp.as.auth.annotation.AuthClient)")
    public Object authClient(ProceedingJoinPoint jp) throws Throwable {
        logger.debug("开始验证客户端身份");

        // 1.获取头域
        HttpServletRequest httpRequest = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes())
                .getRequest();

        Request request = new Request();
        // A random UUID per call, set on the Request and carried by every exception this method
        // throws.
        String requestId = genRequestId();
        request.setId(requestId);

        hostId = getHostId();
        apiVersion = getApiVersion();
        timeout = getTimeout();

        // 1.1版本
        String version = httpRequest.getHeader(Constants.VERSION_HEADER_NAME);
        commonCheckParams(version, requestId, "API版本号为空");
        // A blank version was already rejected, so version is non-null here; when api.version is
        // unset, any version passes.
        if (apiVersion != null && !version.equals(apiVersion)) {
            throw new InvalidApiVersionException(hostId, requestId, "invalid_api_version", "API版本号与服务要求不符");
        }

        // 1.2 时间戳
        String timestamp = httpRequest.getHeader(Constants.TIMESTAMP_HEADER_NAME);
        commonCheckParams(timestamp, requestId, "请求时间戳为空");
        long requestTime = 0L;
        // With timeout 0 the age check is skipped and requestTime stays 0. Only age is checked:
        // with timeout 300000, a timestamp 400000 ms old fails, while a future timestamp gives a
        // negative difference and passes.
        if (timeout != 0) {
            try {
                Date date = Constants.parseTimestamp(timestamp);
                requestTime = date.getTime();
                long minusTime = System.currentTimeMillis() - date.getTime();
                if (minusTime > timeout) {
                    throw new RequestTimeoutException(hostId, requestId, "request_timeout",
                            "请求时间戳超时(可能由于客户端时间不正确导致，请先校准客户端时间)");
                }
            }
            catch (ParseException e) {
                logger.error("请求时间戳格式转换异常", e);
                throw new InvalidDateException(hostId, requestId, "invalid_date", "请求时间戳格式非法", e);
            }
        }

        // 1.3随机数
        String signatureNonce = httpRequest.getHeader(Constants.SIGNATURE_NONCE_HEADER_NAME);
        commonCheckParams(signatureNonce, requestId, "随机数为空");
        if (timeout != 0) {
            long now = System.currentTimeMillis();
            removeExpiredNonces(now);
            // A nonce already in use is rejected here. It is recorded only after the signature has
            // been verified below, and is kept until timeout after the later of now and the request
            // time. For example, with timeout 300000, now 1000 and requestTime 61000, the nonce
            // expires at 361000.
            if (usedNonces.containsKey(signatureNonce)) {
                throw new DuplicateRequestException(hostId, requestId, "duplicate_request", "重复的请求");
            }
            SignatureNonce.signatureNonce = signatureNonce;
        }
        else if (SignatureNonce.signatureNonce.equals(signatureNonce)) {
            throw new DuplicateRequestException(hostId, requestId, "duplicate_request", "重复的请求");
        }
        else {
            SignatureNonce.signatureNonce = signatureNonce;
        }

        // 1.4 签名方式
        String signatureMethod = httpRequest.getHeader(Constants.SIGNATURE_METHOD_HEADER_NAME);
        commonCheckParams(signatureMethod, requestId, "签名方式为空");
        // Exact, case-sensitive match against the two names in Constants; the same string later
        // selects the algorithm in SignUtils.
        if (!signatureMethod.equals(Constants.HTTP_HEADER_SIGN_METHOD_RSA) && !signatureMethod.equals(Constants.HTTP_HEADER_SIGN_METHOD_SM2)) {
            throw new NotSupportSignAlgoException(hostId, requestId, "not_support_sign_algo", "不支持的签名算法");
        }
        request.setSignatureAlgo(signatureMethod);

        // 1.5 载荷Authorization
        String authorization = httpRequest.getHeader(Constants.AUTHORIZATION_HEADER_NAME);
        commonCheckParams(authorization, requestId, "签名信息为空");

        // 1.6 证书Sn
        String signatureSn = httpRequest.getHeader(Constants.SIGNATURE_SN_HEADER_NAME);
        commonCheckParams(signatureSn, requestId, "终端签名证书SN为空");
        // 证书算法: 1 为 RSA, 2 为 SM2
        int caAlg = 1;
        if (signatureMethod.equals(Constants.HTTP_HEADER_SIGN_METHOD_SM2)) {
            caAlg = 2;
        }

        // 2.根据证书SN获取证书
        Cert cert = service.queryCert(signatureSn, caAlg);
        // A null result means no certificate exists for this SN and algorithm.
        if (null == cert) {
            throw new InvalidSnException(hostId, requestId, "invalid_sn", "证书不存在");
        }
        request.setCardNo(cert.getCardNo());
        request.setSignSn(cert.getSn());

        // 3.构建源串
        String queryString = httpRequest.getQueryString();
        String method = httpRequest.getMethod();
        String uri = httpRequest.getServletPath();
        request.setMethod(method);
        request.setUri(uri);
        // Only headers whose names start with x-at- are signed, so Authorization itself is left
        // out; they are sorted with ComparatorHeader before canonicalization.
        List<Header> list = new ArrayList<>();
        Enumeration<String> headers = httpRequest.getHeaderNames();
        while (headers.hasMoreElements()) {
            String headerName = headers.nextElement();
            if (headerName.startsWith(Constants.HEADER_NAME_START)) {
                list.add(new BasicHeader(headerName, httpRequest.getHeader(headerName)));
            }
        }
        ComparatorHeader comparatorHeader = new ComparatorHeader();
        Collections.sort(list, comparatorHeader);

        // 3.2调用签名工具类进行签名验证
        boolean flag = false;
        try {
            // The raw body bytes are signed as UTF-8 text and also kept on the Request, so the
            // target method can get them from there.
            InputStream in = httpRequest.getInputStream();
            byte[] contentIn = ByteUtils.inputStreamToBytes(in);
            String requestBody = new String(contentIn, "UTF-8");
            request.setBody(contentIn);

            String canonicalizeRequest = Constants.generateCanonicalizeRequest(method, uri, queryString, list,
                    requestBody);

            String certBase64 = cert.getCert();
            PublicKey publicKey = CertUtil.getCertFromStr(certBase64).getPublicKey();
            flag = SignUtils.verifySignature(signatureMethod, publicKey, canonicalizeRequest.getBytes("UTF-8"),
                    Base64.decodeBase64(authorization));
        }
        catch (Exception e) {
            logger.error("验证请求签名异常", e);
            throw new VerifySignatureException(hostId, requestId, "verify_signature_error", "验证请求签名异常", e);
        }

        if (!flag) {
            throw new NotMatchSignatureException(hostId, requestId, "not_match_signature", "验证请求签名不匹配");
        }
        // putIfAbsent is atomic, so of two concurrent requests with the same nonce only one passes.
        if (timeout != 0 && usedNonces.putIfAbsent(signatureNonce,
                Math.max(System.currentTimeMillis(), requestTime) + timeout) != null) {
            throw new DuplicateRequestException(hostId, requestId, "duplicate_request", "重复的请求");
        }

        Object[] args = jp.getArgs();
        Object item = null;
        // Replaces only the first non-null argument whose runtime class is exactly Request; a
        // subclass instance is left as is, and if none matches the target gets its original
        // arguments.
        for (int i = 0; i < args.length; i++) {
            item = args[i];
            if (null != item && item.getClass() == Request.class) {
                args[i] = request;
                break;
            }
        }

        logger.debug("验证客户端身份通过");
        // 执行目标方法
        return jp.proceed(args);
    }

    /**
     * Rejects null, empty or whitespace-only values with BadRequestException and code
     * request_params_error, using the caller's message.
     */
    private void commonCheckParams(String value, String requestId, String errMsg) {
        if (StringUtils.isBlank(value)) {
            throw new BadRequestException(hostId, requestId, "request_params_error", errMsg);
        }
    }

    private String genRequestId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Drops entries whose expiry is strictly before now, so an entry expiring exactly at now
     * survives this check; the concurrent map's iterator allows removal while other threads use
     * it.
     */
    private static void removeExpiredNonces(long now) {
        Iterator<Map.Entry<String, Long>> it = usedNonces.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue() < now) {
                it.remove();
            }
        }
    }

    public String getHostId() {
        return PropKit.getProp("system.properties").get("host.id");
    }

    private String getApiVersion() {
        return PropKit.getProp("system.properties").get("api.version");
    }

    /**
     * Returns 0 when request.timeout is absent, which turns off both the age check and the nonce
     * map.
     */
    private Long getTimeout() {
        return PropKit.getProp("system.properties").getLong("request.timeout", 0L);
    }
}
