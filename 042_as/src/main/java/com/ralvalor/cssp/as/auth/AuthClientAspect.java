/*
 * An around-advice runs before each method annotated with AuthClient and checks the client's
 * signing headers in a fixed order: API version, timestamp freshness, nonce reuse, signature
 * method, then certificate serial number. Each check throws its own exception, tagged with a fresh
 * request ID and the target's host ID, and the target method does not run. The target bean
 * supplies the host ID, API version and timeout through reflection on its public getters. A static
 * nonce map shared by all instances blocks replays inside the timeout window. On success a
 * populated Request replaces the matching argument before the target runs.
 */
package com.ralvalor.cssp.as.auth;

import com.ralvalor.cssp.as.auth.cache.SignatureNonce;
import com.ralvalor.cssp.as.auth.exception.DuplicateRequestException;
import com.ralvalor.cssp.as.auth.exception.InvalidApiVersionException;
import com.ralvalor.cssp.as.auth.exception.InvalidDateException;
import com.ralvalor.cssp.as.auth.exception.InvalidSnException;
import com.ralvalor.cssp.as.auth.exception.NotSupportSignAlgoException;
import com.ralvalor.cssp.as.auth.exception.RequestTimeoutException;
import com.ralvalor.cssp.as.auth.model.Request;
import com.ralvalor.cssp.as.service.ILoginService;
import com.ralvalor.cssp.as.service.model.Cert;
import com.ralvalor.cssp.restful.exception.BadRequestException;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.Date;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * @description <生成拦截切面>
 */
@Aspect
@Component
public class AuthClientAspect {

    /**
     * Created once per aspect instance; getClass() names the logger after this class.
     */
    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Looked up once when the aspect is constructed and used only for the certificate lookup.
     */
    private ILoginService service = (ILoginService) DefaultServiceRefer.getServiceRefer(ILoginService.class);

    /**
     * The three settings fields are shared by every request and rewritten on each call inside the
     * synchronized block, so they are read only there.
     */
    private String hostId;

    private String apiVersion;

    private long timeout;

    /**
     * Static, so one map serves all aspect instances; it maps each nonce to the time in epoch
     * milliseconds after which it may be purged.
     */
    private static final ConcurrentMap<String, Long> USED_NONCES = new ConcurrentHashMap<String, Long>();

    @Around("@annotation(com.ralvalor.cssp.as.auth.annotation.AuthClient)")
    public Object authClient(ProceedingJoinPoint jp) throws Throwable {

        logger.debug("开始验证客户端身份");
        // Needs a servlet request bound to the current thread; the cast fails outside a Spring web
        // request.
        HttpServletRequest httpRequest = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes())
                .getRequest();
        // 判断版本号/时间戳/随机数/签名方式/签名sn
        Request request = new Request();
        // A new UUID per call, carried by every exception this call throws.
        String requestId = genRequestId();
        request.setId(requestId);
        String hostId;
        String apiVersion;
        long timeout;
        // The getters write the shared fields, so the lock keeps the fetch and the copy atomic;
        // later checks use the locals, so another thread's call cannot change this request's
        // settings midway.
        synchronized (this) {
            getHostId(jp);
            getApiVersion(jp);
            getTimeout(jp);
            hostId = this.hostId;
            apiVersion = this.apiVersion;
            timeout = this.timeout;
        }

        // 判断版本号
        String version = httpRequest.getHeader(Constants.VERSION_HEADER_NAME);
        commonCheckParams(version, requestId, "API版本号为空");
        // Exact, case-sensitive match against the target's version string.
        if (!version.equals(apiVersion)) {
            throw new InvalidApiVersionException(hostId, requestId, "invalid_api_version", "API版本号与服务要求不符");
        }
        // 判断请求时间戳，格式正确且未超过服务允许的最大间隔时间
        String timestamp = httpRequest.getHeader(Constants.TIMESTAMP_HEADER_NAME);
        commonCheckParams(timestamp, requestId, "请求时间戳为空");
        long requestTime;
        try {
            Date date = Constants.parseTimestamp(timestamp);
            requestTime = date.getTime();
            long minusTime = System.currentTimeMillis() - date.getTime();
            // The absolute value rejects clocks that run ahead as well as behind; with a timeout
            // of 60000 a timestamp 61 seconds in the future fails.
            if (Math.abs(minusTime) > timeout) {
                throw new RequestTimeoutException(hostId, requestId, "request_timeout",
                        "请求时间戳超时(可能由于客户端时间不正确导致，请先校准客户端时间)");
            }
        } catch (ParseException e) {
            logger.error("请求时间戳格式转换异常", e);
            throw new InvalidDateException(hostId, requestId, "invalid_date", "请求时间戳格式非法", e);
        }
        // 判断随机数是否在有效期内已被使用
        String signatureNonce = httpRequest.getHeader(Constants.SIGNATURE_NONCE_HEADER_NAME);
        commonCheckParams(signatureNonce, requestId, "随机数为空");
        long now = System.currentTimeMillis();
        // Expired entries are purged on every call, so the map holds only nonces whose window has
        // not yet closed.
        for (Iterator<Long> it = USED_NONCES.values().iterator(); it.hasNext();) {
            if (it.next() < now) {
                it.remove();
            }
        }
        // putIfAbsent is atomic, so two concurrent requests with one nonce cannot both pass. The
        // expiry is requestTime + timeout; once now passes it, now − requestTime exceeds timeout,
        // so a replay would already fail the timestamp check.
        if (USED_NONCES.putIfAbsent(signatureNonce, requestTime + timeout) != null) {
            throw new DuplicateRequestException(hostId, requestId, "duplicate_request", "重复的请求");
        } else {
            SignatureNonce.signatureNonce = signatureNonce;
        }

        // 判断签名方法是否支持
        String signatureMethod = httpRequest.getHeader(Constants.SIGNATURE_METHOD_HEADER_NAME);
        commonCheckParams(signatureMethod, requestId, "签名方式为空");
        // Only the two exact strings are accepted, so matching is case-sensitive.
        if (signatureMethod.equals(Constants.HTTP_HEADER_SIGN_METHOD_RSA)
                || signatureMethod.equals(Constants.HTTP_HEADER_SIGN_METHOD_SM2)) {
            request.setSignatureAlgo(signatureMethod);
        } else {
            throw new NotSupportSignAlgoException(hostId, requestId, "not_support_sign_algo", "不支持的签名算法");
        }
        // 判断终端签名证书是否存在
        String signatureSn = httpRequest.getHeader(Constants.SIGNATURE_SN_HEADER_NAME);
        commonCheckParams(signatureSn, requestId, "终端签名证书SN为空");
        int caAlg;
        // The algorithm code depends only on the method; any method reaching here other than SM2
        // is RSA.
        if (signatureMethod.equals(Constants.HTTP_HEADER_SIGN_METHOD_SM2)) {
            caAlg = 2;
        } else {
            caAlg = 1;
        }
        Cert cert = service.queryCert(signatureSn, caAlg);
        if (null == cert) {
            throw new InvalidSnException(hostId, requestId, "invalid_sn", "证书不存在");
        }
        request.setCardNo(cert.getCardNo());
        request.setSignSn(cert.getSn());

        String method = httpRequest.getMethod();
        // getServletPath excludes the context path, so the URI stored is relative to the servlet
        // mapping.
        String uri = httpRequest.getServletPath();
        request.setMethod(method);
        request.setUri(uri);

        Object[] args = jp.getArgs();
        Object item = null;
        // Only an argument whose class is exactly Request is replaced, not a subclass, and only
        // the first one; without such an argument the original arguments are passed on.
        for (int i = 0; i < args.length; i++) {
            item = args[i];
            if (null != item && item.getClass() == Request.class) {
                args[i] = request;
                break;
            }
        }
        logger.debug("验证客户端身份通过");
        return jp.proceed(args);
    }

    /**
     * @description <获取服务器标识>
     */
    private void getHostId(ProceedingJoinPoint jp) {
        // The placeholder is reset on each call, so a target without the getter never inherits
        // another target's ID.
        hostId = "未设置服务标识";
        // Returns null when the target class has no public no-argument getHostId; the same lookup
        // pattern is used for the timeout and the version.
        Method method = ClassUtils.getMethodIfAvailable(jp.getTarget().getClass(), "getHostId");
        if (null != method) {
            try {
                Object result = method.invoke(jp.getTarget());
                if (null != result) {
                    hostId = result.toString();
                    logger.debug("服务器标识：{}", hostId);
                } else {
                    logger.warn("{}中的方法：public String getHostId(){}未返回服务标识", jp.getTarget().getClass());
                }
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                logger.error("从{}中获取服务标识失败", jp.getTarget().getClass(), e);
            }
        } else {
            logger.warn("请在{}中添加方法：public String getHostId(){}返回服务标识", jp.getTarget().getClass());
        }
    }

    /**
     * @description <获取服务器控制的请求间隔时间>
     */
    private void getTimeout(ProceedingJoinPoint jp) {
        // Unlike the host ID, nothing is reset here, so a missing or failing getter leaves the
        // timeout from the previous call (0 before any).
        Method method = ClassUtils.getMethodIfAvailable(jp.getTarget().getClass(), "getTimeout");
        if (null != method) {
            try {
                Object result = method.invoke(jp.getTarget());
                if (null != result) {
                    // Going through toString accepts a Long or a numeric String; a non-numeric
                    // result throws NumberFormatException, which is not caught here.
                    timeout = Long.parseLong(result.toString());
                    logger.debug("请求最大间隔时间：{}", timeout);
                } else {
                    logger.warn("{}中的方法：public long getTimeout(){}未返回请求最大间隔时间", jp.getTarget().getClass());
                }
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                logger.error("从{}中获取请求最大间隔时间失败", jp.getTarget().getClass(), e);
            }
        } else {
            logger.warn("请在{}中添加方法：public long getTimeout(){}返回请求最大间隔时间", jp.getTarget().getClass());
        }
    }

    /**
     * @description <获取服务器支持的API版本>
     */
    private void getApiVersion(ProceedingJoinPoint jp) {
        // As with the timeout, the earlier value is kept when the getter is missing; before any
        // value is set, the version check rejects every request.
        Method method = ClassUtils.getMethodIfAvailable(jp.getTarget().getClass(), "getApiVersion");
        if (null != method) {
            try {
                Object result = method.invoke(jp.getTarget());
                if (null != result) {
                    apiVersion = result.toString();
                    logger.debug("API版本号：{}", apiVersion);
                } else {
                    logger.warn("{}中的方法：public String getApiVersion(){}未返回API版本号", jp.getTarget().getClass());
                }
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                logger.error("从{}中获取API版本号失败", jp.getTarget().getClass(), e);
            }
        } else {
            logger.warn("请在{}中添加方法：public String getApiVersion(){}返回API版本号", jp.getTarget().getClass());
        }
    }

    /**
     * @description <通用参数校验>
     * @param value 待校验的字符串
     * @param requestId 请求ID
     * @param errMsg 错误信息
     */
    private void commonCheckParams(String value, String requestId, String errMsg) {

        // isBlank treats null, empty and whitespace-only values alike, so later equals calls on
        // the header never see null.
        if (StringUtils.isBlank(value)) {
            throw new BadRequestException(hostId, requestId, "request_params_error", errMsg);
        }
    }

    /**
     * @description <生成请求ID>
     * @return 请求ID
     */
    private String genRequestId() {
        return UUID.randomUUID().toString();
    }
}
