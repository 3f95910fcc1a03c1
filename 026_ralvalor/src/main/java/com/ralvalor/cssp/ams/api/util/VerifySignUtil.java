/*
 * Checks a signed client request. First it checks that the method, Authorization and certificate
 * SN headers are present and that the method is one of the two supported algorithms. It then loads
 * the certificate for that SN through ICertService. The canonical request is rebuilt from the
 * method, servlet path, URL-decoded query, sorted x-at- headers and body, and the Base64 signature
 * is checked against the certificate's public key. Each failed check returns false instead of
 * throwing; only the query decoding sits outside the try block.
 */
package com.ralvalor.cssp.ams.api.util;

import com.ralvalor.cssp.ams.assetmanager.entity.Cert;
import com.ralvalor.cssp.ams.assetmanager.service.ICertService;
import com.ralvalor.cssp.as.auth.sort.ComparatorHeader;
import com.ralvalor.cssp.as.auth.util.ByteUtils;
import com.ralvalor.cssp.as.auth.util.CertUtil;
import com.ralvalor.cssp.as.auth.util.SignUtils;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 验证签名工具类
 */
@Component
public class VerifySignUtil {

	private static Logger logger = LoggerFactory.getLogger(VerifySignUtil.class);

	/**
	 * Shared across all calls, resolved once when the class is loaded.
	 */
	private static ICertService service = DefaultServiceRefer
			.getServiceRefer(ICertService.class);
	
	public static boolean verifySign(HttpServletRequest httpRequest) 
			throws UnsupportedEncodingException{
		boolean flag = false;
		logger.debug("开始验证客户端身份");
		String signatureMethod = httpRequest.getHeader(
				Constants.SIGNATURE_METHOD_HEADER_NAME);
		if (StringUtils.isBlank(signatureMethod)) {
			logger.warn("客户端验签失败，签名方式为空.");
			return flag;
		} else if(!signatureMethod.equals(Constants.HTTP_HEADER_SIGN_METHOD_RSA) && 
				!signatureMethod.equals(Constants.HTTP_HEADER_SIGN_METHOD_SM2)){
			logger.warn("客户端验签失败，不支持的签名算法【{}】.",signatureMethod);
			return flag;
		}
		
		String authorization = httpRequest.getHeader(Constants.AUTHORIZATION_HEADER_NAME);
		if (StringUtils.isBlank(authorization)) {
			logger.warn("客户端验签失败，签名信息为空.");
			return flag;
		}
		
		String signatureSn = httpRequest.getHeader(Constants.SIGNATURE_SN_HEADER_NAME);
		if(StringUtils.isBlank(signatureSn)){
			logger.warn("客户端验签失败，终端签名证书SN为空.");
			return flag;
		}
		int caAlg;
		// Maps the algorithm to the number passed to the certificate lookup: 2 for the SM2 method,
		// 1 for the RSA method.
		if(signatureMethod.equals(Constants.HTTP_HEADER_SIGN_METHOD_SM2)){
			caAlg = 2;
		}else{
			caAlg = 1;
		}
		
		List<String> certList = new ArrayList<String>();
		certList.add(signatureSn);
		// Looks up the single SN given in the header; a null or empty result fails verification.
		List<Cert> cert = service.queryCertBySnList(certList, caAlg);
		if(null == cert || cert.size() == 0){
			logger.warn("客户端验签失败，证书不存在.");
			return flag;
		}
		
		//获取请求中的参数数据
		String rawQueryString = httpRequest.getQueryString();
		// The query is decoded before canonicalization re-encodes each pair, so the signed text
		// does not depend on how the client escaped the query.
		String queryString = rawQueryString == null ? null : URLDecoder.decode(rawQueryString, "UTF-8");
		String method = httpRequest.getMethod();
		String uri = httpRequest.getServletPath();
		List<Header> list = new ArrayList<Header>();
		Enumeration<String> headers = httpRequest.getHeaderNames();
		while(headers.hasMoreElements()){
			String headerName = headers.nextElement();
			// Only headers whose name starts with the lower-case "x-at-" prefix, checked
			// case-sensitively, take part in the signed text.
			if(headerName.startsWith(Constants.HEADER_NAME_START)){
				list.add(new BasicHeader(headerName, 
						httpRequest.getHeader(headerName)));
			}
		}
		ComparatorHeader comparatorHeader = new ComparatorHeader();
		// The canonical header block keeps the order that ComparatorHeader gives this list.
		Collections.sort(list, comparatorHeader);
		
		//验签
		try {
			InputStream in = httpRequest.getInputStream();
			byte[] contentIn = ByteUtils.inputStreamToBytes(in);
			String requestBody = new String(contentIn, "UTF-8");
			String canonicalizeRequest = Constants.generateCanonicalizeRequest(
					method, uri, queryString, list, requestBody);
			logger.debug("====>>验签原文：\r\n{}",canonicalizeRequest);
			logger.debug("====>>验签签名：\r\n{}",authorization);
			// Only the first certificate returned is used, even if the lookup finds several.
			PublicKey publicKey = CertUtil.getCertFromStr(cert.get(0).getCert()).getPublicKey();
			flag = SignUtils.verifySignature(signatureMethod, publicKey, 
					canonicalizeRequest.getBytes("UTF-8"), Base64.decodeBase64(authorization));
		} catch (Exception e) {
			logger.error("验证请求签名异常",e);
			// Any failure while reading the body, building the text, parsing the certificate or
			// verifying is logged and reported as false.
			return flag;
		}
		logger.debug("验证客户端身份完成，结果为【{}】", flag?"验签通过":"验签不通过");	
		return flag;
	}
}
