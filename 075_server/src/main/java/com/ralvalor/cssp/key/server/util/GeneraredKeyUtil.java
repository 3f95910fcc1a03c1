/*
 * Fetches ids from a remote generator service through an RPC reference resolved once, when the
 * class is loaded, and returns them as strings.
 */
package com.ralvalor.cssp.key.server.util;

import com.ralvalor.cssp.generated.service.IGeneratedKeyService;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

/**
 * 
 * <h2>ID生成</h2>
 */
public class GeneraredKeyUtil {
	/**
	 * 使用分布式远程调用生成id
	 */
	private static IGeneratedKeyService generatedKeyService = DefaultServiceRefer
			.getServiceRefer(IGeneratedKeyService.class);

	/**
	 * 生成ksfId
	 * @return String
	 */
	public static String generatedKey() {
		// Always asks the service for the "ksxId" sequence, then turns the numeric id into its
		// decimal string.
		return String.valueOf(generatedKeyService.generateId("ksxId"));
	}
}
