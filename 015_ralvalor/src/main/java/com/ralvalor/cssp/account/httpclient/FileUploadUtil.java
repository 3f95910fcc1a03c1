/*
 * Uploads a file to a file-agent service in two HTTP exchanges and builds download URLs for stored
 * files. The constructor reads the agent settings from system.properties and prepares a JSON
 * request carrying credentials, an action and a sender/receiver pair. upload first posts that
 * request to get an upload URL and takes a file id from its last segment. It then posts the raw
 * bytes with an XML description header and reads the result code from XML returned in the
 * response's xmlData header. The static getDownloadUrl only joins the configured download base
 * with a name, so it needs no instance.
 */
package com.ralvalor.cssp.account.httpclient;

import com.ralvalor.cssp.account.httpclient.bean.CommonParas;
import com.ralvalor.cssp.account.httpclient.bean.FileInfo;
import com.ralvalor.cssp.account.httpclient.bean.FileRequestBean;
import com.ralvalor.cssp.account.httpclient.bean.QueryUrlReqBean;
import com.ralvalor.cssp.account.httpclient.bean.ResponseUrlBean;
import com.ralvalor.cssp.account.httpclient.bean.UploadResult;
import com.ralvalor.cssp.account.util.ImageUtil;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.util.json.JSONException;
import com.ralvalor.platform.util.json.JSONUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * 文件上传工具类
 */
public class FileUploadUtil {
    private String serverUrl;
    private String uploadVersion;
    private String sender;
    private FileRequestBean fileRequest;

    private static final String RECIVER = "everyone";
    private static final String STARTPOS = "0";


    /**
     * Settings are copied into fields here, so each instance keeps the values it read, and
     * checkUrl posts this request until setFileRequest replaces it.
     */
    public FileUploadUtil(String sender) {
        this.sender = sender;
        Prop prop = PropKit.use("system.properties");
        serverUrl = prop.get("fileagent.url");
        uploadVersion = prop.get("fileagent.uploadVersion");

        CommonParas commParas = new CommonParas();
        commParas.setUserName(prop.get("fileagent.username"));
        commParas.setVersion(prop.get("fileagent.version"));
        commParas.setPassword(prop.get("fileagent.password"));

        QueryUrlReqBean urlReq = new QueryUrlReqBean();
        urlReq.setSender(sender);
        urlReq.setReceiver(RECIVER);

        fileRequest = new FileRequestBean();
        fileRequest.setCommonParas(commParas);
        fileRequest.setAction(prop.get("fileagent.action"));
        fileRequest.setReqData(urlReq);

    }

    public static FileUploadUtil getInstance(String sender) {
        return new FileUploadUtil(sender);
    }

    /**
     * Returns the passed instance when it is non-null and ignores the sender argument; otherwise
     * it builds a new instance.
     */
    public static FileUploadUtil getInstance(String sender, FileUploadUtil fileUpload) {
        if (fileUpload == null) {
            return getInstance(sender);
        } else {
            return fileUpload;
        }

    }

    /**
     * 获取上传地址
     *
     * @return
     * @throws JSONException
     */
    private ResponseUrlBean checkUrl() throws JSONException {
        // Sends the prepared request as JSON bytes to fileagent.url and maps the JSON reply onto
        // ResponseUrlBean.
        ResponseWrap responseUrl = HttpUtils.post(serverUrl)
                .setParameter(JSONUtil.toJSONString(fileRequest).getBytes()).execute();
        String content = responseUrl.getString();
        return JSONUtil.toSimpleJavaBean(content, ResponseUrlBean.class);
    }

    /**
     * 上传文件
     *
     * @param suffixName 文件后缀
     * @param file       文件二进制
     * @return
     * @throws JSONException
     * @throws DocumentException
     */
    public UploadResult upload(String suffixName, byte[] file) throws JSONException, DocumentException {
        Element node;
        UploadResult result = new UploadResult();

        ResponseUrlBean checkResponse = checkUrl();
        String uploadHttpsUrl = checkResponse.getRespData().getUploadUrl();
        // The file id is the text after the last slash of the upload URL, and it later names the
        // file in the download URL.
        String fileId = uploadHttpsUrl.substring(uploadHttpsUrl.lastIndexOf("/") + 1);
        String uploadHttpUrl = getHttpUrl(uploadHttpsUrl);

        FileInfo thumbnailFileInfo = new FileInfo();
        thumbnailFileInfo.setFileId(fileId);
        // FileInfo's XML form travels in the xmlData request header while the body carries the
        // bytes. The length is sent as a decimal string and the type as the suffix with a leading
        // dot, so png becomes .png. The start position is always 0.
        thumbnailFileInfo.setFileLength(file.length + "");
        thumbnailFileInfo.setFileType("." + suffixName);
        thumbnailFileInfo.setSender(sender);
        thumbnailFileInfo.setStartPos(STARTPOS);
        thumbnailFileInfo.setVersion(uploadVersion);

        ResponseWrap response = HttpUtils.post(uploadHttpUrl)
                .addHeader("xmlData", thumbnailFileInfo.getXmlFormat())
                .setParameter(file).execute();

        // Only the first xmlData header of the response is parsed.
        String responseStr = response.getHeaders("xmlData")[0].getValue();
        // 解析响应XML时禁止加载外部实体
        SAXReader reader = new SAXReader();
        try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            throw new DocumentException(e);
        }
        Document document = reader.read(new StringReader(responseStr));
        node = document.getRootElement();
        String resCode = node.element("Code").getText();
        // The status is copied in both branches, but the download URL is set only for code 00,
        // which matches Constants.REQ_TYPE_SUCCESS.
        if (StringUtils.isNotBlank(resCode) && resCode.equals("00")) {
            result.setStatus(resCode);
            // For example, id abc123 with a 2048-byte file gives the configured download base
            // followed by /abc123/2048.
            result.setInfo (getDownloadUrl(fileId + "/" + file.length));
        } else {
            result.setStatus(resCode);
        }
        return result;
    }

    /**
     * 上传文件
     *
     * @param suffixName 文件后缀
     * @param base64Data 文件Base64字符串
     * @return
     * @throws JSONException
     * @throws DocumentException
     */
    public UploadResult upload(String suffixName, String base64Data) throws IOException, JSONException, DocumentException {
        ByteArrayOutputStream headImgOutputStream = new ByteArrayOutputStream();
        // Writes the image read from base64Data into a memory buffer through ImageUtil, passing
        // the suffix, then uploads that buffer; the reported length is the buffer's size.
        ImageUtil.read(base64Data).transferTo(suffixName, headImgOutputStream);
        return upload(suffixName, headImgOutputStream.toByteArray());
    }


    /**
     * 获取http url
     *
     * @param httpsUrl
     * @return
     */
    private String getHttpUrl(String httpsUrl) {
        return serverUrl.substring(0, serverUrl.lastIndexOf("/")) + "/" + httpsUrl.split("/")[4];
    }

    /**
     * 获取Download url
     *
     * @param fileName
     * @return
     */
    public static String getDownloadUrl(String fileName) {
        // Blank names give null, so an empty avatar field stays empty; the download base is read
        // from system.properties on each call.
        if (StringUtils.isNotBlank(fileName)) {
            Prop prop = PropKit.use("system.properties");
            return prop.get("fileagent.downloadUrl") + "/" + fileName;
        } else {
            return null;
        }

    }

    public FileRequestBean getFileRequest() {
        return fileRequest;
    }

    public void setFileRequest(FileRequestBean fileRequest) {
        this.fileRequest = fileRequest;
    }


}
