/*
 * Authenticates REST calls to methods annotated with AuthClient by checking signed request headers
 * before the target method runs. The advice reads the host id, API version and timeout from the
 * target bean through reflection, then checks the version, timestamp, nonce, signature method,
 * signature and certificate serial number in turn. It rebuilds a canonical request from the
 * method, path, query, sorted x-pcs- headers and body, and verifies it against the public key of
 * the stored certificate. Nonces are kept in a static map shared by all instances until they
 * expire, so a replayed request inside the time window is rejected.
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
import com.ralvalor.cssp.as.service.ASConstants;
import com.ralvalor.cssp.as.service.ILoginService;
import com.ralvalor.cssp.as.service.model.Cert;
import com.ralvalor.cssp.as.service.model.SimpleHeader;
import com.ralvalor.cssp.as.service.util.ByteUtils;
import com.ralvalor.cssp.as.service.util.CertUtil;
import com.ralvalor.cssp.as.service.util.SignUtils;
import com.ralvalor.cssp.restful.exception.BadRequestException;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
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
 * Spring applies this as around advice, so every annotated call passes through authClient and any
 * exception it throws stops the call.
 */
@Aspect
@Component
public class AuthClientAspect {

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	// 已使用的随机数及其失效时间
	private static final ConcurrentMap<String, Long> USED_NONCES = new ConcurrentHashMap<String, Long>();

	// 获取登录服务
	private ILoginService service = (ILoginService) DefaultServiceRefer.getServiceRefer(ILoginService.class);
	// 服务标识
	private String hostId;
	/**
	 * Copied from the target bean on each call; it stays null if the bean has no getApiVersion, so
	 * every version check then fails.
	 */
	private String apiVersion;
	/**
	 * In milliseconds, as compared against a millisecond difference; it stays 0 until a getTimeout
	 * value is read.
	 */
	private long timeout;

	@Around("@annotation(com.ralvalor.cssp.as.auth.annotation.AuthClient)")
	public Object authClient(ProceedingJoinPoint jp) throws Throwable {
		logger.debug("开始验证客户端身份");
		// 获取请求对象
		ServletRequestAttributes sra = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
		HttpServletRequest httpRequest = sra.getRequest();

		// restful参数模型
		Request request = new Request();

		// 生成请求数据唯一标识
		String requestId = this.genRequestId();
		request.setId(requestId);
		String targetApiVersion;
		long targetTimeout;
		// The three lookups write instance fields that all requests share, so they run under one
		// lock and are copied to locals for the checks below.
		synchronized (this) {
			// 获取服务标识
			this.getHostId(jp);
			// 获取API版本号
			this.getApiVersion(jp);
			// 获取最大时间间隔
			this.getTimeout(jp);
			targetApiVersion = this.apiVersion;
			targetTimeout = this.timeout;
		}

		// 第一步：验证API版本号
		String version = httpRequest.getHeader("x-pcs-version");
		this.commonCheckParams(version, requestId, "API版本号为空");
		// An exact, case-sensitive match: "1.0" does not match "1.00".
		if (!version.equals(targetApiVersion)) {
			throw new InvalidApiVersionException(this.hostId, requestId, "invalid_api_version", "API版本号与服务要求不符");
		}
		// 第二步：验证时间戳是否在允许的范围内
		String timestamp = httpRequest.getHeader("x-pcs-timestamp");
		this.commonCheckParams(timestamp, requestId, "请求时间戳为空");
		long requestTime;
		try {
			Date date = ASConstants.parseTimestamp(timestamp);
			requestTime = date.getTime();
			// With a timeout of 300000 and a timestamp ten minutes old, the difference is 600000
			// and the request is rejected; a timestamp ahead of the server clock gives a negative
			// difference and passes.
			long minusTime = (System.currentTimeMillis() - date.getTime());
			if (minusTime > targetTimeout) {
				throw new RequestTimeoutException(this.hostId, requestId, "request_timeout",
						"请求时间戳超时(可能由于客户端时间不正确导致，请先校准客户端时间)");
			}
		} catch (ParseException e) {
			logger.error("请求时间戳格式转换异常", e);
			throw new InvalidDateException(this.hostId, requestId, "invalid_date", "请求时间戳格式非法", e);
		}
		// 第三步：验证随机数是否重复
		String signatureNonce = httpRequest.getHeader("x-pcs-signature-nonce");
		this.commonCheckParams(signatureNonce, requestId, "随机数为空");
		// Expired entries are dropped first so an old nonce whose window has passed is not
		// reported as a duplicate.
		this.purgeExpiredNonces(System.currentTimeMillis());
		// This early check only avoids the signature work; the nonce is reserved atomically later
		// by putIfAbsent.
		if (USED_NONCES.containsKey(signatureNonce)) {
			throw new DuplicateRequestException(this.hostId, requestId, "duplicate_request", "重复的请求");
		}
		
		// 第四步：判断签名算法是否支持
		String signatureMethod = httpRequest.getHeader("x-pcs-signature-method");
		this.commonCheckParams(signatureMethod, requestId, "签名方式为空");
		// Only these two exact uppercase names are accepted; the name is later passed unchanged to
		// SignUtils.
		if (!(signatureMethod.equals("SHA1WITHRSA")
				|| signatureMethod.equals("SM3WITHSM2"))) {
			// 非法签名方式
			throw new NotSupportSignAlgoException(this.hostId, requestId, "not_support_sign_algo", "不支持的签名算法");
		}
		// 设置签名算法
		request.setSignatureAlgo(signatureMethod);

		// 第五步：获取签名
		String authorization = httpRequest.getHeader("Authorization");
		this.commonCheckParams(authorization, requestId, "签名信息为空");

		// 第六步：获取证书SN
		String signatureSn = httpRequest.getHeader("x-pcs-signature-sn");
		this.commonCheckParams(signatureSn, requestId, "终端签名证书SN为空");
		int caAlg;
		// 根据签名方式确定证书算法
		if (signatureMethod.equals("SM3WITHSM2"))
			caAlg = 2;
		else
			caAlg = 1;
		
		logger.debug("SN==>" + signatureSn + ", 算法=" + caAlg);
		// 根据SN查询证书信息
		Cert cert = service.queryCert(signatureSn, caAlg);
		if (null == cert) {
			throw new InvalidSnException(this.hostId, requestId, "invalid_sn", "证书不存在");
		}
		
		// 设置证书用户帐号
		request.setCardNo(cert.getCardNo());
		request.setSignSn(cert.getSn());

		logger.debug("CardNo==>" + cert.getCardNo());

		// 第七步：组合签名数据
		// 参数
		String queryString = httpRequest.getQueryString();
		// 请求方式（GET,POST,PUT,DELETE）
		String method = httpRequest.getMethod();
		// 获取请求的路径 例如：/abc/fg/
		String uri = httpRequest.getServletPath();
		request.setMethod(method);
		request.setUri(uri);
		List<SimpleHeader> list = new ArrayList<SimpleHeader>();
		// 获取请求头列表
		Enumeration<String> headers = httpRequest.getHeaderNames();
		// The prefix test is case-sensitive, so a header is signed only if the container reports
		// its name in lowercase.
		while (headers.hasMoreElements()) {
			String headerName = headers.nextElement();
			// 请求头由抬头"x-pcs-"开始
			if (headerName.startsWith("x-pcs-")) {
				list.add(new SimpleHeader(headerName, httpRequest.getHeader(headerName)));
			}
		}
		// 排序(字符串从小到大)
		Collections.sort(list);
		// 验证签名
		boolean flag = false;
		try {
			// The body stream is read once here; the bytes are kept on the Request model because
			// the handler cannot read the stream again.
			InputStream in = httpRequest.getInputStream();
			byte[] contentIn = ByteUtils.inputStreamToBytes(in);
			String requestBody = new String(contentIn, "UTF-8");
			request.setBody(contentIn);
			String canonicalizeRequest = ASConstants.generateCanonicalizeRequest(method, uri, queryString, list, requestBody);
			logger.debug("请求原文==>" + canonicalizeRequest + "end====");
			logger.debug("签名值==>" + authorization + "end====");
			String certBase64 = cert.getCert(); 
			PublicKey publicKey = CertUtil.getCertFromStr(certBase64).getPublicKey();
			flag = SignUtils.verifySignature(signatureMethod,
					publicKey,
					canonicalizeRequest.getBytes("UTF-8"),
					Base64.decodeBase64(authorization));
		} catch (Exception e) {
			logger.error("验证请求签名异常", e);
			throw new VerifySignatureException(this.hostId, requestId, "verify_signature_error", "验证请求签名异常", e);
		}
		if (!flag) {
			throw new NotMatchSignatureException(this.hostId, requestId, "not_match_signature", "验证请求签名不匹配");
		}
		// 记录已使用的随机数，在时间戳有效期内拒绝重复请求
		long nonceExpire = Math.max(requestTime, System.currentTimeMillis()) + targetTimeout;
		// If two requests with the same nonce both pass the early check, putIfAbsent lets only the
		// first reserve it.
		if (null != USED_NONCES.putIfAbsent(signatureNonce, nonceExpire)) {
			throw new DuplicateRequestException(this.hostId, requestId, "duplicate_request", "重复的请求");
		}
		// The accepted nonce is published through a static field of SignatureNonce.
		SignatureNonce.signatureNonce = signatureNonce;
		// 用验证后的请求模型替换方法参数
		Object[] args = jp.getArgs();
		Object item = null;
		// Only the first argument whose exact class is Request is replaced; subclasses and null
		// arguments are skipped, and the original arguments are used if none match.
		for (int i = 0; i < args.length; i++) {
			item = args[i];
			if (null != item && item.getClass() == Request.class) {
				args[i] = request;
				break;
			}
		}
		logger.debug("验证客户端身份通过");
		// The filled-in args array is passed to proceed, so the target method receives the
		// verified Request model instead of the original argument.
		return jp.proceed(args);
	}

	/**
	 * 获取服务标识
	 */
	private void getHostId(ProceedingJoinPoint jp) {
		// Reset on every call, so a bean without a usable getHostId reports this placeholder in
		// errors.
		this.hostId = "未设置服务标识";
		Method method = ClassUtils.getMethodIfAvailable(jp.getTarget().getClass(), "getHostId");
		if (null != method) {
			try {
				Object result = method.invoke(jp.getTarget());
				if (null != result) {
					this.hostId = result.toString();
					logger.debug("服务器标识：{}", this.hostId);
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
	 * 获取请求最大间隔时间
	 */
	private void getTimeout(ProceedingJoinPoint jp) {
		// A missing method, null result or failed call leaves the previous timeout in place.
		Method method = ClassUtils.getMethodIfAvailable(jp.getTarget().getClass(), "getTimeout");
		if (null != method) {
			try {
				Object result = method.invoke(jp.getTarget());
				if (null != result) {
					// A non-numeric result throws NumberFormatException, which the
					// IllegalArgumentException branch catches, so the timeout is unchanged.
					this.timeout = Long.parseLong(result.toString());
					logger.debug("请求最大间隔时间：{}", this.timeout);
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
	 * 获取API版本号
	 */
	private void getApiVersion(ProceedingJoinPoint jp) {
		// As with the timeout, a failed lookup keeps the previous version rather than clearing it.
		Method method = ClassUtils.getMethodIfAvailable(jp.getTarget().getClass(), "getApiVersion");
		if (null != method) {
			try {
				Object result = method.invoke(jp.getTarget());
				if (null != result) {
					this.apiVersion = result.toString();	
					logger.debug("API版本号：{}", this.apiVersion);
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
	 * 判断参数值是否为空
	 * 
	 * @param value
	 *            参数值
	 * @param requestId
	 *            请求ID
	 * @param errMsg
	 *            异常消息
	 */
	private void commonCheckParams(String value, String requestId, String errMsg) {
		// Null, empty and whitespace-only values are all rejected with request_params_error.
		if (StringUtils.isBlank(value)) {
			throw new BadRequestException(this.hostId, requestId, "request_params_error", errMsg);
		}
	}

	/**
	 * 清除已失效的随机数
	 */
	private void purgeExpiredNonces(long now) {
		// The ConcurrentHashMap iterator tolerates concurrent inserts, so other requests can add
		// nonces while entries are removed.
		Iterator<Map.Entry<String, Long>> it = USED_NONCES.entrySet().iterator();
		while (it.hasNext()) {
			if (it.next().getValue() < now) {
				it.remove();
			}
		}
	}

	/**
	 * 生成数据唯一标识
	 */
	private String genRequestId() {
		// A random UUID per call, carried only in error responses so one failure can be matched to
		// its request.
		return UUID.randomUUID().toString();
	}
}
