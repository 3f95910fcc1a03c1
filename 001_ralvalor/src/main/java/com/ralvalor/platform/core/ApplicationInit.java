/*
 * Loads system.properties once into sysProp, registers an RPC endpoint in ServicePool for each
 * configured service name, and then copies settings into the two Constants classes. initialize()
 * has to run before anything reads sysProp or those constants.
 */
package com.ralvalor.platform.core;

import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;
import org.apache.commons.lang3.StringUtils;

/** Start of the admin console: reads system.properties, registers the RPC services it calls, sets the constants. */
public class ApplicationInit {
	public static Prop sysProp;

	public static void initialize() {
		sysProp = PropKit.use("system.properties");
		for (String service : StringUtils.split(sysProp.get("rpc.services", "open"), "|")) {
			Service rpcService = new Service();
			rpcService.setAddr(sysProp.get("rpc." + service + ".ip", "127.0.0.1"));
			rpcService.setPort(sysProp.getInt("rpc." + service + ".port", 6666));
			rpcService.setTimeoutMillis(sysProp.getInt("rpc." + service + ".timeoutMillis", 10000));
			ServicePool.addService(service, rpcService);
		}
		Constants.FASTDFS_DOWNLOAD_URL = sysProp.get("fastdfs.download.url");
		Constants.SDK_API_URL = sysProp.get("sdk.api.url");
		Constants.SDK_CDN_URL = sysProp.get("sdk.cdn.url");
		Constants.SERVER_SDK_CDN_URL = sysProp.get("server.sdk.cdn.url");
		Constants.FILE_SWITCH_TIME = sysProp.getLong("file.switch.time");
		// The card settings go to the web util Constants, which is why it is written out in full
		// next to the core Constants above.
		com.ralvalor.cssp.open.web.util.Constants.HTTPS_PORT = sysProp.get("https.port");
		com.ralvalor.cssp.open.web.util.Constants.ALLOWED_CARD_CERTAINER_NO = sysProp.get("card.allowed.certainer.no");
		com.ralvalor.cssp.open.web.util.Constants.CARD_DOWNLOAD_URL = sysProp.get("card.download.url");
		com.ralvalor.cssp.open.web.util.Constants.CARD_VERSION = sysProp.get("card.version");
	}
}
