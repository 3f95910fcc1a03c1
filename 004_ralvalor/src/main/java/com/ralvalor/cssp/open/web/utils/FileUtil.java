package com.ralvalor.cssp.open.web.utils;

import com.ralvalor.fastdfs.client.sdk.FastDfsException;
import com.ralvalor.platform.core.ApplicationInit;
import java.io.IOException;
import java.io.InputStream;

/** Images of the portal on FastDFS (client from ApplicationInit). */
public class FileUtil {

	/** Stores the stream under the name and returns its FastDFS file id. */
	public static String uploadLogo(InputStream in, String fileName) throws IOException, FastDfsException, HttpException {
		return ApplicationInit.getFastDfsClient().upload(in.readAllBytes(), fileName);
	}

	public static byte[] downloadByte(String fid) throws IOException, HttpException {
		try {
			return ApplicationInit.getFastDfsClient().download(fid);
		} catch (FastDfsException e) {
			throw new IOException(e);
		}
	}
}
