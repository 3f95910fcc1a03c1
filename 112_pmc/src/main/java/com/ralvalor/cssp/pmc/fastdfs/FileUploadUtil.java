/*
 * Wraps file-server operations over HTTP: upload, append, ranged download, delete, metadata lookup
 * and CRC32 lookup. Each one builds its URL from the shared config object, opens a fresh Apache
 * HttpClient in try-with-resources, and closes it when the call ends. Every response goes through
 * hasError, and on failure makeHttpException turns the JSON error body into an HttpException.
 * Success bodies are matched against fixed regular expressions rather than parsed as JSON, so
 * fields must come in the order each pattern expects and on one line. The base64 overloads wrap
 * the binary calls with ImageUtil.
 */
package com.ralvalor.cssp.pmc.fastdfs;

import com.ralvalor.cssp.pmc.exception.HttpException;
import com.ralvalor.cssp.pmc.util.EncryptUtils;
import com.ralvalor.cssp.pmc.util.ImageUtil;
import com.ralvalor.platform.log.Logger;
import com.ralvalor.platform.log.LoggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * 基于HTTP协议的客户端操作类
 *
 */
@SuppressWarnings({"deprecation","unused"})
public class FileUploadUtil {

    /** 头键：Content-Type */
    private static final String CONTENT_TYPE = "Content-Type";
    /** 头值：application/octet-stream */
    private static final String APPLICATION_OCTET_STREAM = "application/octet-stream";
    /** 输出日志类 */
    protected final transient Logger logger = LoggerFactory.getLogger(getClass());
    /** 错误消息的正则表达式 */
    private static final Pattern ERROR_MSG_PATTERN
    = Pattern.compile(".+\"errno\":(\\d+).+\"errmsg\":\"(.+)\".+");
    /** 文件上传的正则表达式 */
    private static final Pattern UPLOAD_PATTERN
    = Pattern.compile(".+\"fileid\":\"(.+?)\".+");
    /** 文件信息的正则表达式 */
    private static final Pattern INFO_PATTERN
    = Pattern.compile(".+\"create_time\":(\\d+).+\"file_size\":(\\d+).+\"source_ip_addr\":\"(.+?)\".+");
    /** 文件CRC32校验和的正则表达式 */
    private static final Pattern CRC32_PATTERN
    = Pattern.compile(".+\"crc32\":(\\d+).+");

    /** 配置对象 */
    private FastDfsHttpClientConfig config = new FastDfsHttpClientConfig("system.properties");

    /**
     * 创建连接
     * @param urlStr url
     * @return HttpURLConnection
     * @throws IOException IOException
     */
    HttpURLConnection createConnection(String urlStr) throws IOException {
        // Connect and read timeouts both come from the config value in milliseconds, so a stalled
        // server fails instead of blocking forever.
        URL url = new URL(urlStr);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(config.getTimeout());
        conn.setReadTimeout(config.getTimeout());
        return conn;
    }
    /**
     * 创建默认读取配置文件的客户端实例
     */
    public FileUploadUtil() throws IOException {
    }

    // Returns a new instance each call, each with its own config object built from the
    // system.properties name.
    public static FileUploadUtil getInstance() throws IOException {
        return new FileUploadUtil();
    }

    /**
     * 文件上传
     * @param  data 文件二进制数据
     * @return URI地址
     * @throws IOException IOException
     * @throws HttpException HttpException
     */
    public String upload(byte[] data) throws IOException, HttpException {
        // A null name makes the two-argument upload fall back to a placeholder file name.
        return this.upload(data, null);
    }
    /**
     * 文件上传
     *
     * @param suffix   后缀
     * @param base64Data base64 编码数据
     * @return URI地址
     */
    public String upload(String suffix, String base64Data) throws IOException, HttpException, NoSuchAlgorithmException {
        // ImageUtil reads the base64 text and writes it into this in-memory buffer with the
        // suffix; the buffered bytes, not the base64 text, are what get uploaded.
        ByteArrayOutputStream headImgOutputStream = new ByteArrayOutputStream();
        // 图片存放在文件服务器上， 引用方式（存放在本地服务器，直接base64编码即可，格式为：data:image/png;base64,goXf..）
        ImageUtil.read(base64Data).transferTo(suffix, headImgOutputStream);
        // The name is the SM3 digest of the base64 text plus the suffix, so the same input and
        // suffix always produce the same file name.
        String fileName = EncryptUtils.generateDigest(base64Data, "SM3") + "." + suffix;
        String headImgUrl = this.upload(headImgOutputStream.toByteArray(), fileName);

        return headImgUrl;
    }
    /**
     * 文件上传
     * @param  data 文件二进制数据
     * @param  fileName 文件名称
     * @return URI地址
     * @throws IOException IOException
     * @throws HttpException HttpException
     */
    public String upload(byte[] data, String fileName) throws IOException, HttpException {
        // The client lives only for this call and is closed whether the method returns or throws.
        try (CloseableHttpClient client = HttpClients.createDefault()) {

        logger.info("!!!!!!config.getUploadUrl()：{}", config.getUploadUrl());
        HttpPost post = new HttpPost(config.getUploadUrl());

        // The placeholder name is used both in the filename header and in the multipart part.
        if (fileName == null) {
            fileName = "unkownFile";
        }

        Random rand = new Random();
        // Two random doubles make a boundary such as "_0.42_BOUNDARY_0.17_". The same string goes
        // into the Content-Type header and the builder, and these must match or the server cannot
        // find the part.
        String boundary = "_" + rand.nextDouble() + "_BOUNDARY_" + rand.nextDouble() + "_";
        // URL-encoding in UTF-8 keeps non-ASCII names valid as a header value; for example a space
        // becomes "+".
        post.setHeader("filename", URLEncoder.encode(fileName, "utf-8"));
        post.setHeader(CONTENT_TYPE, "multipart/form-data; boundary=" + boundary);

        /* 封装请求体的实体  */
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();

        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        // The single part is named "file" and carries the raw bytes under the chosen file name.
        builder.addBinaryBody("file", data, ContentType.APPLICATION_OCTET_STREAM, fileName);
        builder.setBoundary(boundary);

        HttpEntity entity = builder.build();

        post.setEntity(entity);

        HttpResponse response = client.execute(post);

        if (hasError(response)) {
            throw makeHttpException(response);
        }

        HttpEntity responseEntity = response.getEntity();

        // JSON may escape slashes, so "\/" is turned back into "/" and the returned ID has plain
        // slashes, e.g. a\/b becomes a/b.
        String res = EntityUtils.toString(responseEntity).replace("\\/", "/").trim();

        // matches() needs the whole body to fit, and "." does not cross line breaks. The lazy
        // group stops at the first closing quote, so {"fileid":"a/b"} yields a/b.
        Matcher matcher = UPLOAD_PATTERN.matcher(res);
        if (!matcher.matches()) {
            throw new IOException("匹配文件服务器的响应信息格式错误： " + res);
        }

        // The captured ID is the fid the other methods take.
        return matcher.group(1);
        }
    }
    /**
     * 追加上传
     * @param  fid 文件ID
     * @param  data 文件二进制数据
     * @throws IOException IOException
     * @throws HttpException HttpException
     */
    public void append(String fid, byte[] data) throws IOException, HttpException {
        // Sends the bytes as a raw octet-stream body; no response body is read, so success rests
        // only on the status check.
        try (CloseableHttpClient client = HttpClients.createDefault()) {
        HttpPost post = new HttpPost(config.getAppendUrl(fid));
        post.setHeader(CONTENT_TYPE, APPLICATION_OCTET_STREAM);

        /* 通过正文体来发送数据 */
        ByteArrayEntity entity = new ByteArrayEntity(data);
        post.setEntity(entity);

        HttpResponse response = client.execute(post);

        if (hasError(response)) {
            throw makeHttpException(response);
        }
        }
    }
    /**
     * 文件下载
     * @param  fid 文件ID
     * @return data 文件二进制数据
     * @throws IOException IOException
     * @throws HttpException HttpException
     */
    public byte[] download(String fid) throws IOException, HttpException {
        // Offset 0 with the default length means the whole file.
        return download(fid, 0L);
    }
    /**
     * 文件下载
     * @param  fid 文件ID
     * @param  offset 相对文件的起始位置
     * @return data 文件二进制数据
     * @throws IOException IOException
     * @throws HttpException HttpException
     */
    public byte[] download(String fid, long offset) throws IOException, HttpException {
        return download(fid, offset, 0L);
    }
    /**
     * 文件下载
     * @param  fid 文件ID
     * @param  offset 相对文件的起始位置
     * @param  length 下载的长度，等于0时为无限制，直到文件结束
     * @return data 文件二进制数据
     * @throws IOException IOException
     * @throws HttpException HttpException
     */
    public byte[] download(String fid, long offset, long length)
            throws IOException, HttpException {
        try (CloseableHttpClient client = HttpClients.createDefault()) {
        HttpGet get = new HttpGet(config.getDownloadUrl(fid));

        String range = null;

        // Length 0 leaves the range open-ended; otherwise the end is inclusive, so offset 100 with
        // length 50 gives "bytes=100-149".
        if(length == 0) {
            range = String.format("bytes=%d-", offset);
        } else {
            range = String.format("bytes=%d-%d",
                    offset, offset + length - 1);
        }

        get.setHeader("Range", range);

        HttpResponse response = client.execute(get);

        if (hasError(response)) {
            throw makeHttpException(response);
        }

        // getContentLength returns -1 when the length is unknown, and Math.max keeps the buffer's
        // initial size at 0 or more, because ByteArrayOutputStream rejects a negative size.
        int total = (int) response.getEntity().getContentLength();

        /* 将服务器发送回来的文件数据下载到二进制流中，长度未知时为负数 */
        ByteArrayOutputStream os = new ByteArrayOutputStream(Math.max(total, 0));
        // The whole requested range is held in memory before it is returned.
        response.getEntity().writeTo(os);
        return os.toByteArray();
        }
    }
    /**
     * 文件下载
     *
     * @param  fid 文件ID
     * @param  suffix  文件后缀
     * @return  base64编码的数据
     * @throws Exception Exception
     */
    public String download(String fid, String suffix) throws Exception {
        // Fetches the entire file and then has ImageUtil turn the bytes into base64 for the given
        // suffix.
        byte[] responseByte = this.download(fid);
        return ImageUtil.read(responseByte).toBase64(suffix);
    }
    /**
     * 文件删除
     * @param  fid 文件ID
     * @throws IOException IOException
     * @throws HttpException HttpException
     */
    public void delete(String fid) throws IOException, HttpException {
        try (CloseableHttpClient client = HttpClients.createDefault()) {
        // Deletion is a GET to the delete URL; only the status decides success.
        HttpGet get = new HttpGet(config.getDeleteUrl(fid));

        HttpResponse response = client.execute(get);

        if (hasError(response)) {
            throw makeHttpException(response);
        }
        }
    }
    /**
     * 获取文件信息
     * @param fid 文件ID
     * @return FileInfo FileInfo
     * @throws IOException IOException
     * @throws HttpException HttpException
     */
    public FileInfo getInfo(String fid) throws IOException, HttpException {
        try (CloseableHttpClient client = HttpClients.createDefault()) {
        HttpGet get = new HttpGet(config.getInfoUrl(fid));

        CloseableHttpResponse response = client.execute(get);

        if (hasError(response)) {
            throw makeHttpException(response);
        }
        // Without this check EntityUtils would have no entity to read.
        if(response.getEntity() == null) {
            throw new IOException("无效的响应，无返回实体");
        }
        /* 读取文件信息 */
        String res = EntityUtils.toString(response.getEntity()).trim();
        // create_time, file_size and source_ip_addr must appear in that order;
        // {"create_time":5,"file_size":10,"source_ip_addr":"h"} gives a FileInfo at 5000 ms, size
        // 10, address h.
        Matcher matcher = INFO_PATTERN.matcher(res);
        if(!matcher.matches()) {
            throw new IOException("无效的响应:" + res);
        }

        // parseLong throws NumberFormatException if the digits exceed the long range.
        long createTime = Long.parseLong(matcher.group(1));
        long fileSize = Long.parseLong(matcher.group(2));
        String srcAddr = matcher.group(3);

        FileInfo ret = new FileInfo(createTime, fileSize, srcAddr);
        return ret;
        }
    }
    /**
     * 获取文件的CRC32校验和
     * @param fid 文件ID
     * @return CRC32 CRC32
     * @throws IOException IOException
     * @throws HttpException HttpException
     */
    public long getCrc32(String fid) throws HttpException, IOException {
        try (CloseableHttpClient client = HttpClients.createDefault()) {
        HttpGet get = new HttpGet(config.getCrc32Url(fid));

        CloseableHttpResponse response = client.execute(get);

        if (hasError(response)) {
            throw makeHttpException(response);
        }

        /* 读取校验和 */
        String res = EntityUtils.toString(response.getEntity()).trim();
        // For example {"crc32":123} yields 123. The result is a long because a CRC32 value can
        // exceed the int maximum.
        Matcher matcher = CRC32_PATTERN.matcher(res);
        if(!matcher.matches()) {
            throw new IOException("无效的响应: " + res);
        }

        long crc32 = Long.parseLong(matcher.group(1));
        return crc32;
        }
    }

    /**
     * 创建Http异常
     * @param response 响应对象
     * @return HttpException HttpException
     * @throws IOException IOException
     */
    private HttpException makeHttpException(HttpResponse response) throws IOException {
        // The status code and reason phrase are always kept. The application code is -1 when there
        // is no entity or the body does not match; otherwise it takes errno and errmsg, e.g.
        // {"errno":2,"errmsg":"not found"} gives 2 and "not found".
        HttpEntity entity = response.getEntity();

        if (entity == null) {
            return new HttpException(response.getStatusLine().getStatusCode(), response.getStatusLine().getReasonPhrase(), -1, "无效的响应，无返回实体");
        }
        // Reading the body here consumes the entity, so this is the only place the error body is
        // read.
        String json = EntityUtils.toString(response.getEntity()).trim();
        Matcher matcher = ERROR_MSG_PATTERN.matcher(json);
        if(!matcher.matches()) {
            return new HttpException(response.getStatusLine().getStatusCode(), response.getStatusLine().getReasonPhrase(), -1, "无效错误的消息格式: " + json);
        }

        int errno = Integer.parseInt(matcher.group(1));
        String errmsg = matcher.group(2);
        return new HttpException(response.getStatusLine().getStatusCode(), response.getStatusLine().getReasonPhrase(),
                errno, errmsg);
    }

    /**
     * 测试连接状态码是否正常
     *
     * @param response 响应对象
     * @return boolean
     */
    private boolean hasError(HttpResponse response) {
        // Only 200 and 206 count as success; 206 is the partial-content reply to download's Range
        // header. Any other status, including other 2xx codes, is treated as an error.
        int statusCode = response.getStatusLine().getStatusCode();
        if (statusCode == 200 || statusCode == 206) {
            return false;
        }

        return true;
    }
}
