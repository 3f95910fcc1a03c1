/*
 * Sends GET and POST requests to one configured URL and returns the response body as a string. The
 * scheme prefix picks the path: an https URL gets an SSLContext built from the JKS file at
 * keyStorePath, opened with keyStorePwd and used as both key store and trust store, while any
 * other URL uses a plain HttpURLConnection. Headers gathered by addHead and addHeads are copied
 * onto every request. Set the URL, and for https the key store path and password, before sending.
 */
package com.ralvalor.cssp.open.web.utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * @description:主要处理http Get和Post相关操作
 *
 */
public class HttpClient {
	
	private Logger logger = LoggerFactory.getLogger(getClass());
	
	private final static String GET = "GET";
	
	private final static String POST = "POST";
	
	//证书存储绝对路径
	private String keyStorePath ;
	
	//证书访问密码
	private String keyStorePwd ;
	
	//请求的url
	private String requestUrl;
	
	//http请求的头部信息
	private Map<String,String> head  = new HashMap<String,String>(); 

	public HttpClient() {
	}
	
	public HttpClient(String requestUrl){
		this.requestUrl = requestUrl;
	}
	
	public String getKeyStorePath() {
		return keyStorePath;
	}

	public void setKeyStorePath(String keyStorePath) {
		this.keyStorePath = keyStorePath;
	}

	public String getKeyStorePwd() {
		return keyStorePwd;
	}

	public void setKeyStorePwd(String keyStorePwd) {
		this.keyStorePwd = keyStorePwd;
	}
	
	
	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	/**
	 * 添加一个消息头
	 */
	public void addHead(String key , String value){
		// Keys that are null, empty or only whitespace are dropped with a warning; a null value is
		// still stored.
		if(StringUtils.isBlank(key)){
			logger.warn("消息头KEY为空，将抛弃该设置");
			return ;
		}
		head.put(key, value);
	}
	
	/**
	 * 添加一组消息头
	 * @param headDatas
	 */
	public void addHeads(Map<String,String> headDatas){
		if(null == headDatas || headDatas.isEmpty()){
			logger.warn("批量添加消息头为空，将抛弃该次设置");
			return ;
		}
		head.putAll(headDatas);
	}
	
	
	/**
	 * Copies every stored header onto the connection; callers run it before connect(), because
	 * request properties can no longer be set once the connection is open.
	 */
	private void setRequestProperty(URLConnection conn) { 
		if(!head.isEmpty()){
			for(String key :head.keySet()){
				conn.setRequestProperty(key, head.get(key)); 
			}
		}
	} 
	
	/**
	 * 发送Get请求，参数拼接到请求url之后
	 */
	public String sendGet(Map<String,Object> params) throws Exception{
		// Works on a local copy so the query string never sticks to the field, and each call
		// starts again from the base URL.
		String requestUrl = this.requestUrl;
		
		InputStream in = null;
		
		if(null != params && !params.isEmpty()){
			StringBuffer tmpUrl = new StringBuffer(requestUrl);
			tmpUrl.append("?");
			for(String key :params.keySet()){
				tmpUrl.append(key).append("=").append(params.get(key)).append("&");
			}
			requestUrl = tmpUrl.substring(0, tmpUrl.length()-1);
		}
		
		logger.debug("请求数据：{}",requestUrl);
		
		try {
			
			URL url = new URL(requestUrl);
			
			HttpsURLConnection https = null;
			HttpURLConnection http = null;
			
			int responseStatus;
			
			// Compares the first five characters with https, ignoring case; every other scheme
			// takes the plain HTTP branch.
			if(requestUrl.substring(0, 5).equalsIgnoreCase("https")){
				//https
				https = (HttpsURLConnection)url.openConnection();
				// A new SSLContext, and so a fresh read of the key store file, is built for each
				// request.
				https.setSSLSocketFactory(getSSLContext().getSocketFactory());
				https.setRequestMethod(GET);
				
				//设置消息头
				setRequestProperty(https);
				
				https.connect();
				
				//获取返回http状态码
				responseStatus = https.getResponseCode();
			}else{
				//http
				http = (HttpURLConnection) url.openConnection();
				http.setRequestMethod(GET);
				
				//设置消息头
				setRequestProperty(http);
				
				http.connect();
				
				//获取返回http状态码
				responseStatus = http.getResponseCode();
			}
			
			//如果HTTP状态是200，表示请求成功，否则请求失败并返回错误信息
			if(responseStatus == 200){
				//返回报文字节数组
				byte[] respBytes = null ;
				//报文字符串
				String responseResult = null;
				
				if(null != https){
					//存在返回报文
					if(https.getContentLength()!=0){
						in = https.getInputStream();
						// A length of -1, meaning the server sent no length, also reaches this
						// call, and the reader then reads to end of stream. A reported length of 0
						// skips reading, so the method returns null.
						respBytes = readFixedLenDataFromInputStream(in,https.getContentLength());
					}
				}else{
					//存在返回报文
					if(http.getContentLength()!=0){
						in = http.getInputStream();
						respBytes = readFixedLenDataFromInputStream(in,http.getContentLength());
					}
				}
				
				//转成报文字符串
				if(null != respBytes){
					// Decoded as UTF-8 whatever charset the response declares.
					responseResult = new String(respBytes, "UTF-8");
				}
				
				logger.debug("HTTP状态码：{} ,返回数据：{}",responseStatus,responseResult);
				
				return responseResult;
			}else{
				// A non-200 status is not thrown. The error body's lines are joined without
				// separators and returned like a normal result, or an empty string when there is
				// no error stream.
				StringBuffer errMessage = new StringBuffer();
				if(null != https){
					in = https.getErrorStream();
				}else{
					in = http.getErrorStream();
				}
				BufferedReader reader = null != in ? new BufferedReader(new InputStreamReader(in)) : null;
				String temp;
				while(null != reader && (temp = reader.readLine())!= null){
					errMessage.append(temp);
				}
				logger.debug("HTTP状态码：{} ,返回数据：{}",responseStatus,errMessage.toString());
				return errMessage.toString();
			}

		} catch (Exception e) {
			logger.error("调用远程服务失败",e);
			throw e;
		}finally{
			if(null != in){
				in.close();
			}
		}
	}
	
	
	
	/**
	 * 发送Post请求
	 * 
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public String sendPost(String params) throws Exception {
		
		InputStream in = null;
		OutputStream out = null;

		try {
			
			// Uses the field URL as it is; params is the raw request body, not a query string.
			URL url = new URL(requestUrl);
			
			HttpsURLConnection https = null;
			HttpURLConnection http = null;
			
			int responseStatus;
			
			if(requestUrl.substring(0, 5).equalsIgnoreCase("https")){
				//https
				 // https设置
				https = (HttpsURLConnection) url.openConnection();
				https.setSSLSocketFactory(getSSLContext().getSocketFactory());
				// setDoOutput(true) is needed before getOutputStream can be used, and caching is
				// off so each POST reaches the server.
				https.setDoOutput(true);
				https.setDoInput(true);
				https.setUseCaches(false);
				https.setRequestMethod(POST);
				
				//设置消息头
				setRequestProperty(https);
				
				https.connect();
				
				// A null body sends nothing after connecting. Body bytes are UTF-8, and any
				// Content-Type must come from the stored headers.
				if (null != params) {
					out = https.getOutputStream();
					out.write(params.getBytes("UTF-8"));
					out.flush();
				}
				
				//获取返回http状态码
				responseStatus = https.getResponseCode();
				
			}else{
				//http
				http = (HttpURLConnection) url.openConnection();
				http.setDoOutput(true);
				http.setDoInput(true);
				http.setUseCaches(false);
				http.setRequestMethod(POST);
				
				//设置消息头
				setRequestProperty(http);
				
				http.connect();
				
				if (null != params) {
					out = http.getOutputStream();
					out.write(params.getBytes("UTF-8"));
					out.flush();
				}
				
				//获取返回http状态码
				responseStatus = http.getResponseCode();
			}
			
			//如果HTTP状态是200，表示请求成功，否则请求失败并返回错误信息
			if(responseStatus == 200){
				//返回报文字节数组
				byte[] respBytes = null ;
				// Unlike sendGet there is no zero-length check: a length of 0 or -1 both make the
				// reader read to end of stream, so an empty body comes back as an empty string
				// rather than null.
				if(null != https){
					in = https.getInputStream();
					respBytes = readFixedLenDataFromInputStream(in,https.getContentLength());
				}else{
					in = http.getInputStream();
					respBytes = readFixedLenDataFromInputStream(in,http.getContentLength());
				}
				
				String responseResult = new String(respBytes, "UTF-8");
				
				logger.debug("接收返回数据：{}",responseResult.toString());
				
				return responseResult;
			}else{
				StringBuffer errMessage = new StringBuffer();
				if(null != https){
					in = https.getErrorStream();
				}else{
					in = http.getErrorStream();
				}
				BufferedReader reader = null != in ? new BufferedReader(new InputStreamReader(in)) : null;
				String temp;
				while(null != reader && (temp = reader.readLine())!= null){
					errMessage.append(temp);
				}
				logger.debug("HTTP状态码：{} ,返回数据：{}",responseStatus,errMessage.toString());
				return errMessage.toString();
			}
		} catch (Exception e) {
			logger.error("调用远程服务失败",e);
			throw e;
		}finally{
			if(null != in){
				in.close();
			}
			if(null != out){
				out.close();
			}
		}
	}
	
	
	/**
	 * 获取SSLContext
	 * 
	 * @return
	 * @throws Exception
	 */
	private SSLContext getSSLContext() throws Exception {
		// The key store is loaded twice through getKeyStore. The first copy feeds the key
		// managers, whose private keys must open with keyStorePwd; the second feeds the trust
		// managers, so the server certificate must chain to an entry in that same file.
		KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagerFactory.init(getKeyStore(), keyStorePwd.toCharArray());
		TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trustManagerFactory.init(getKeyStore());
		// Requests the SSL protocol from the SunJSSE provider by name; getInstance throws
		// NoSuchProviderException where that provider is not installed.
		SSLContext sslContext = SSLContext.getInstance("SSL","SunJSSE");
		sslContext.init(keyManagerFactory.getKeyManagers(),trustManagerFactory.getTrustManagers(),new SecureRandom());
		return sslContext;
	}
	
	/**
	 * 获取KeyStore
	 * 
	 * @return
	 * @throws Exception
	 */
	private KeyStore getKeyStore() throws Exception {
		try {
			// The file must be in JKS format. A load failure is logged, rethrown to getSSLContext,
			// and from there passes out of the send method.
			KeyStore keyStore = KeyStore.getInstance("JKS");
			try (FileInputStream in = new FileInputStream(new File(keyStorePath))) {
				keyStore.load(in, keyStorePwd.toCharArray());
			}
			return keyStore;
		} catch (Exception e) {
			logger.error("获取密钥库失败", e);
			throw e;
		}
	}
	
	/**
	 * 第一个参数为http输入流，第二个参数为data长度。如果长度大于0，就接收长度为contentLength的数据值。如果为0，
	 * 那么就需要一直读到数据读完为止
	 * 
	 * @param in
	 * @param len
	 * @return
	 * @throws Exception
	 */
	private static byte[] readFixedLenDataFromInputStream(InputStream in, int len) throws Exception {
		// With len above 0 it allocates exactly len bytes and reads chunks of at most 2048 until
		// the array is full or read returns -1; e.g. len 5000 takes reads of 2048, 2048 and 904.
		// If the stream ends early, the array keeps its full length with the unread tail left as
		// zero bytes.
		byte[] requestDataBytes = null;
		if (len > 0) {
			try {
				requestDataBytes = new byte[len];
			} catch (java.lang.Throwable t) {
				throw new Exception("请求格式非法");
			}
			try {
				int off = 0;
				int lastReadSum = 1;
				do {
					lastReadSum = in.read(requestDataBytes, off, Math.min(2048, len - off));
					off += lastReadSum;
				} while (lastReadSum >= 0 && off < len);
			} catch (IOException e) {
				throw new Exception("获取请求原始数据出错", e);
			} finally {
				// Closes the caller's stream in both branches, so the stream cannot be used after
				// this call.
				if (null != in) {
					try {
						in.close();
					} catch (IOException ioException) {
					}
				}
			}
		} else {
			// A len of zero or below means the size is unknown, so bytes are read one at a time
			// until end of stream.
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			try {
				int c;
				while ((c = in.read()) != -1) {
					os.write(c);
				}
				requestDataBytes = os.toByteArray();
			} catch (IOException e) {
				throw new Exception("获取请求原始数据出错", e);
			} finally {
				if (null != in) {
					try {
						in.close();
					} catch (IOException ioException) {
					}
				}
			}
		}
		return requestDataBytes;
	}
}
