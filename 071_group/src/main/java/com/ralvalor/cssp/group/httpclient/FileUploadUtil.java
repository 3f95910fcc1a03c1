/*
 * Uploads file bytes to a file agent service in two HTTP steps and returns a download URL. The
 * constructor reads connection settings from properties and builds one JSON request naming the
 * sender. upload posts that request to get an upload URL, takes the file ID from that URL's last
 * path segment, then posts the bytes with an XML header describing the file. It parses the XML
 * reply header, and on code "00" returns a download URL built from the file ID and the byte
 * length. The base64 overload decodes the image and re-encodes it in the given suffix before
 * uploading.
 */
package com.ralvalor.cssp.group.httpclient;

import com.ralvalor.cssp.group.httpclient.bean.CommonParas;
import com.ralvalor.cssp.group.httpclient.bean.FileInfo;
import com.ralvalor.cssp.group.httpclient.bean.FileRequestBean;
import com.ralvalor.cssp.group.httpclient.bean.QueryUrlReqBean;
import com.ralvalor.cssp.group.httpclient.bean.ResponseUrlBean;
import com.ralvalor.cssp.group.httpclient.bean.UploadResult;
import com.ralvalor.cssp.group.util.ImageUtil;
import com.ralvalor.cssp.group.util.PropUtil;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.util.json.JSONException;
import com.ralvalor.platform.util.json.JSONUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * 文件上传工具
 *
 */
public class FileUploadUtil {
	
	private String serverUrl;
	
	private String uploadVersion;
	
	private String sender;
	
	private FileRequestBean fileRequest;

	/**
	 * Every upload URL request names this receiver.
	 */
	private static final String RECIVER = "everyone";
	
	/**
	 * The start position is always 0, so each upload sends the whole file in one request.
	 */
	private static final String STARTPOS = "0";
	
	public static final String REQ_TYPE_SUCCESS = "00";
	
	/**
	 * 构造FileUploadUtil
	 */
	public FileUploadUtil(String sender) {
		this.sender = sender;
		Prop prop = PropUtil.getProp();
		this.serverUrl = prop.get("fileagent.url");
		this.uploadVersion = prop.get("fileagent.upload.version");
		
		CommonParas commParas = new CommonParas();
		commParas.setUserName(prop.get("fileagent.username"));
		commParas.setVersion(prop.get("fileagent.version"));
		commParas.setPassword(prop.get("fileagent.password"));
		
		QueryUrlReqBean urlReq = new QueryUrlReqBean();
		urlReq.setSender(sender);
		urlReq.setReceiver(RECIVER);
		
		// This bean is reused by every checkUrl call on this instance, and setFileRequest replaces
		// it.
		this.fileRequest = new FileRequestBean();
		this.fileRequest.setCommonParas(commParas);
		this.fileRequest.setAction(prop.get("fileagent.action"));
		this.fileRequest.setReqData(urlReq);
	}
	
	public static FileUploadUtil getInstance(String sender) {
		return new FileUploadUtil(sender);
	}
	
	/**
	 * A non-null instance is returned as is and the sender argument is ignored, which lets callers
	 * reuse one instance instead of rereading properties.
	 */
	public static FileUploadUtil getInstance(String sender,FileUploadUtil fileUpload){
		if (null==fileUpload) {
			return FileUploadUtil.getInstance(sender);
		}
		return fileUpload;
	}
	
	/** 
	 * 检查并获取文件上传地址
	 */
	private ResponseUrlBean checkUrl() throws JSONException	{
		ResponseWrap requestUrl = HttpUtils.post(serverUrl).setParameter(JSONUtil.toJSONString(fileRequest).getBytes()).execute();
        String content = requestUrl.getString();
        ResponseUrlBean checkResponse = (ResponseUrlBean) JSONUtil.toSimpleJavaBean(content, ResponseUrlBean.class);
		
		return checkResponse;
	}
	
	/**
	 * 上传文件
	 * @param suffix 文件类型
	 * @param byteArray 文件内容
	 * @throws JSONException 
	 * @throws DocumentException 
	 */
	public UploadResult upload(String suffix,byte[] byteArray) throws JSONException, DocumentException {
		UploadResult result = new UploadResult();
		
		ResponseUrlBean checkResponse = checkUrl();
		
		String uploadHttpsUrl = checkResponse.getRespData().getUploadUrl();
		
		// For an upload URL ending in "/f1", the file ID is "f1".
		String fileId = uploadHttpsUrl.substring(uploadHttpsUrl.lastIndexOf("/") + 1);		
		
		String uploadHttpUrl = getHttpUrl(uploadHttpsUrl);
		
		FileInfo thumbnailFileInfo = new FileInfo();
		thumbnailFileInfo.setFileId(fileId);
        thumbnailFileInfo.setFileLength(byteArray.length + "");
        thumbnailFileInfo.setFileType("." + suffix);
        thumbnailFileInfo.setSender(sender);
        thumbnailFileInfo.setStartPos(STARTPOS);
        thumbnailFileInfo.setVersion(uploadVersion);
		
		ResponseWrap response = HttpUtils.post(uploadHttpUrl)
				.addHeader("xmlData",thumbnailFileInfo.getXmlFormat())
				.setParameter(byteArray).execute();
		
		// The reply is read from the first xmlData response header, not from the body.
		String responseStr = response.getHeaders("xmlData")[0].getValue();
		
		// 禁止DOCTYPE，防止外部实体注入
		SAXReader reader = new SAXReader();
		try {
			// With DOCTYPE declarations disallowed, any reply that has one fails to parse. A
			// parser that rejects the feature is reported as a DocumentException.
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (SAXException e) {
			throw new DocumentException(e.getMessage(), e);
		}
		Document document = reader.read(new StringReader(responseStr));
		
		Element node = document.getRootElement();
		
		String resCode = node.element("Code").getText();
		
		// The status is set in both branches, but info is filled only on success.
		if (StringUtils.isNotBlank(resCode) 
				&& resCode.equals(REQ_TYPE_SUCCESS)) {
			result.setStatus(resCode);
			// For file ID "f1" and 2048 bytes, this asks for the download URL of "f1/2048".
			result.setInfo(getDownloadUrl(fileId + "/" + byteArray.length));
		} else {
			result.setStatus(resCode);
		}
		
		return result;
	}
	
	/**
	 * 上传文件
	 * @param suffix 文件类型
	 * @param base64Data 文件base64字符串
	 * @throws IOException 
	 * @throws JSONException 
	 * @throws DocumentException 
	 */
	public UploadResult upload(String suffix, String base64Data) throws IOException, JSONException, DocumentException {
		ByteArrayOutputStream headImgOutputStream = new ByteArrayOutputStream();
		
		// ImageUtil decodes the base64 text and writes the image to the stream in the suffix's
		// format.
		ImageUtil.read(base64Data).transferTo(suffix, headImgOutputStream);
		
		return upload(suffix,headImgOutputStream.toByteArray());
	}
	
	private String getHttpUrl(String httpsUrl){
		String httpUrl = serverUrl.substring(0, serverUrl.lastIndexOf("/")) + "/" + httpsUrl.split("/")[4];
		return httpUrl;
	}
	
	public static String getDownloadUrl(String fileId){
		if(StringUtils.isNotBlank(fileId)){
			// The download base comes from system.properties, read through PropKit rather than the
			// PropUtil source that the constructor uses.
			Prop prop = PropKit.use("system.properties");
			return prop.get("fileagent.downloadUrl") + "/" + fileId;
		}
		// A blank ID returns null instead of a URL.
		return null;
	}
	
	public FileRequestBean getFileRequest() {
		return fileRequest;
	}
	public void setFileRequest(FileRequestBean fileRequest) {
		this.fileRequest = fileRequest;
	}
}
