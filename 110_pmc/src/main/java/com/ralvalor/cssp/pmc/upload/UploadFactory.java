/*
 * Stores and fetches files through one of two backends, chosen by the upload.type property in
 * system.properties. The property is read when each instance is built. Every upload and download
 * method compares that value case-insensitively to "fastdfs" or "fileagent". An empty or unknown
 * type, or any exception during transfer, yields null instead of an error. File-agent uploads
 * return a two-segment path that the download methods split back into its parts.
 */
package com.ralvalor.cssp.pmc.upload;

import com.ralvalor.cssp.pmc.fastdfs.FileUploadUtil;
import com.ralvalor.cssp.pmc.http.operator.bean.UploadResult;
import com.ralvalor.cssp.pmc.util.EncryptUtils;
import com.ralvalor.platform.log.Logger;
import com.ralvalor.platform.log.LoggerFactory;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.springframework.core.io.support.PropertiesLoaderUtils;

/**
 * 上传类
 */
public class UploadFactory {

	protected final transient Logger logger = LoggerFactory.getLogger(getClass());


	private String uploadType;

	/**
	 * Each call builds a new instance and so re-reads system.properties.
	 */
	public static UploadFactory getInstance() throws IOException {

		return new UploadFactory();
	}

	/**
	 * 从system.properties读取上传方式(upload.type)
	 * @throws IOException 
	 */
	public UploadFactory() throws IOException {
		Properties prop = PropertiesLoaderUtils.loadAllProperties("system.properties");
		this.uploadType = prop.getProperty("upload.type");

	}
	
	/**
	 * Uploads raw bytes and returns the stored file id or path, or null on failure.
	 */
	public String upload(byte[] data, String fileName) throws Exception {
		// 上传文件
		if(StringUtils.isNotEmpty(uploadType)){
			try {
				if("fastdfs".equalsIgnoreCase(uploadType)){
					String fid = FileUploadUtil.getInstance().upload(data,fileName);
					return fid;
				}else if("fileagent".equalsIgnoreCase(uploadType)){
					// The suffix is whatever follows the last dot, so "photo.jpg" gives "jpg". A
					// name with no dot gives lastIndexOf -1, and the whole name becomes the
					// suffix.
					int dot = fileName.lastIndexOf('.');
					String suffix = fileName.substring(dot + 1);
					UploadResult avatarUploadResult = com.ralvalor.cssp.pmc.http.operator.FileUploadUtil
							.getInstance("everyone").upload(suffix, data);
					// Only a status of "00" counts as success. Any other status or a null result
					// is logged and returns null.
					if (avatarUploadResult == null || !avatarUploadResult.getStatus().equals("00")) {
						logger.info(3, "文件上传失败");
						return null;
					}
					String avatarFilePath = (String) avatarUploadResult.getInfo();
					String[] avatarFilePathArray = avatarFilePath.split("/");
					avatarFilePath = avatarFilePathArray[5] + "/" + avatarFilePathArray[6];
					return avatarFilePath;
				} else {
					return null;
				}
			} catch (Exception e) {
				logger.error("文件上传失败:" + e.getMessage(), e);
				return null;
			}
		}else{
			return null;
		}
	}

	/**
	 * 上传
	 * 
	 * @param suffix
	 * @param imgBase64
	 * @return
	 * @throws Exception 
	 */
	public String upload(String suffix, String imgBase64) throws Exception {
		
		// 上传文件
		
		if(StringUtils.isNotEmpty(uploadType)){
			try {
				if("fastdfs".equalsIgnoreCase(uploadType)){
					// The FastDFS path passes the base64 text and suffix straight to its helper.
					String fid = FileUploadUtil.getInstance().upload(suffix,imgBase64);
					return fid;
				}
				else if("fileagent".equalsIgnoreCase(uploadType)){
					UploadResult avatarUploadResult = com.ralvalor.cssp.pmc.http.operator.FileUploadUtil
							.getInstance("everyone").upload(suffix, imgBase64);
					
					if (avatarUploadResult == null || !avatarUploadResult.getStatus().equals("00")) {
						logger.info(3, "文件上传失败");
						return null;
					}
					String avatarFilePath = (String) avatarUploadResult.getInfo();
					String[] avatarFilePathArray = avatarFilePath.split("/");
					// This is the same two-segment reduction as the byte upload, so both upload
					// forms return paths in the same shape.
					avatarFilePath = avatarFilePathArray[5] + "/" + avatarFilePathArray[6];
					return avatarFilePath;
				} else {
					return null;
				}
			}catch (Exception e) {
				logger.error("文件上传失败:" + e.getMessage(), e);
				return null;
			}
		}else{
			return null;
		}
	}

	/**
	 * 下载
	 * @param filePath
	 * @param suffix
	 * @return
	 * @throws Exception 
	 */
	public String download(String filePath, String suffix) throws Exception {
		
		if(StringUtils.isNotEmpty(uploadType)){
			try {
				if("fastdfs".equalsIgnoreCase(uploadType)){
					String file_base64 = FileUploadUtil.getInstance().download(filePath,suffix);
					return file_base64;
				}else if("fileagent".equalsIgnoreCase(uploadType)){
					// Expects the "segment/segment" form returned by upload, so "g1/f.jpg" is
					// fetched as ("g1", "f.jpg").
					String[] thumbnailPath = filePath.split("/");
					String file_base64 = com.ralvalor.cssp.pmc.http.operator.FileUploadUtil.getInstance("everyone")
							.download(thumbnailPath[0], thumbnailPath[1],suffix);
					return file_base64;
				}
				else {
					return null;
				}
			}catch (Exception e) {
				logger.error("下载文件出错:" + e.getMessage(), e);
				return null;
			}
		}else{
			return null;
		}
	}
	
	/**
	 * 下载
	 * @param filePath
	 * @return
	 */
	public byte[] download(String filePath) {
		
		if(StringUtils.isNotEmpty(uploadType)){
			try {
				if("fastdfs".equalsIgnoreCase(uploadType)){
					return FileUploadUtil.getInstance().download(filePath);
				}else if("fileagent".equalsIgnoreCase(uploadType)){
					String[] thumbnailPath = filePath.split("/");
					// The same split as the base64 download, but the bytes are returned without a
					// suffix argument.
					return com.ralvalor.cssp.pmc.http.operator.FileUploadUtil.getInstance("everyone").download(thumbnailPath[0], thumbnailPath[1]);
				}
				else {
					return null;
				}
			}catch (Exception e) {
				logger.error("下载文件出错:" + e.getMessage(), e);
				return null;
			}
		}else{
			return null;
		}
	}
	
	/**
	 * Names content by its SM3 digest of the base64 text plus the suffix, so suffix "png" gives
	 * "<digest>.png". Identical content and suffix therefore always give the same name.
	 */
	public String getSummary(String base64Datas, String suffix) throws NoSuchAlgorithmException {
        
		return EncryptUtils.generateDigest(base64Datas, "SM3")+"."+suffix;
    }


}
