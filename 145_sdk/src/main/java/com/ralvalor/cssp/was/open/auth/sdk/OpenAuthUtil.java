/*
 * Signs text with a secret key by hashing the data with SM3Digest and passing that digest and the
 * key bytes to Func.hmac_sm3, returning raw bytes or Base64 text.
 */
package com.ralvalor.cssp.was.open.auth.sdk;

import com.ralvalor.cssp.sm2cipher.sm2.cipher.Base64Util;
import com.ralvalor.cssp.sm2cipher.sm2.cipher.SM3Digest;
import com.ralvalor.cssp.was.open.auth.sdk.util.Func;

import org.apache.commons.lang3.StringUtils;

public class OpenAuthUtil {

	public byte[] getSignatureBySecretKey(String secretKey, String sourceData) throws Exception
	{
		if(!checkParams(secretKey, sourceData))
		{
			return null;
		}

		SM3Digest sm3 = new SM3Digest();
		// getBytes uses the platform default charset, so non-ASCII data may sign differently
		// across machines.
		sm3.update(sourceData.getBytes());
		return Func.hmac_sm3(secretKey.getBytes(), sm3.doFinal());
	}

	public String getBase64SignatureBySecretKey(String secretKey, String sourceData) throws Exception
	{
		if(!checkParams(secretKey, sourceData))
		{
			return null;
		}

		SM3Digest sm3 = new SM3Digest();
		sm3.update(sourceData.getBytes());
		// Same signature as getSignatureBySecretKey, Base64-encoded into a String.
		return new String(Base64Util.encode(Func.hmac_sm3(secretKey.getBytes(), sm3.doFinal())));
	}

	/**
	 * Throws on a null, empty or whitespace-only key or data, checking the key first.
	 */
	private boolean checkParams(String secretKey, String sourceData) throws Exception
	{
		if(StringUtils.isBlank(secretKey))
		{
			throw new Exception("请求参数中的SecretKey不允许为空");
		}

		if(StringUtils.isBlank(sourceData))
		{
			throw new Exception("请求参数中的sourceData不允许为空");
		}

		return true;
	}
}
