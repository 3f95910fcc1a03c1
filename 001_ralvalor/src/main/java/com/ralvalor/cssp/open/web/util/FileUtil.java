/*
 * Uploads SDK logos to FastDFS through one client built from the fdfs.* system settings, and
 * recognises SDK packages by their file name.
 */
package com.ralvalor.cssp.open.web.util;

import com.ralvalor.fastdfs.client.sdk.FastDfsClientBuilder;
import com.ralvalor.fastdfs.client.sdk.FastDfsException;
import com.ralvalor.fastdfs.client.sdk.IFastDfsClient;
import com.ralvalor.platform.core.ApplicationInit;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** SDK logos on FastDFS (fdfs.* of system.properties) and the accepted SDK package type. */
public class FileUtil {
	private static IFastDfsClient client;

	public static String uploadLogo(InputStream in, String fileName) throws IOException, FastDfsException {
		// The client is built on the first upload, from sysProp as ApplicationInit filled it, and
		// is then reused for later uploads.
		if (client == null) {
			Properties p = new Properties();
			for (String key : new String[] { "fdfs.server.host", "fdfs.server.port", "fdfs.client.appid", "fdfs.client.appkey" }) {
				p.setProperty(key, ApplicationInit.sysProp.get(key));
			}
			client = FastDfsClientBuilder.builder(p);
		}
		// The whole stream is read into memory before the upload; the returned string is whatever
		// the FastDFS client gives back for the stored file.
		return client.upload(in.readAllBytes(), fileName);
	}

	/** SDK packages are zip files. */
	public static boolean isInstallPackage(String fileName) {
		// The check ignores case: "SDK.ZIP" passes, while null or "sdk.tar" fails.
		return fileName != null && fileName.toLowerCase().endsWith(".zip");
	}
}
