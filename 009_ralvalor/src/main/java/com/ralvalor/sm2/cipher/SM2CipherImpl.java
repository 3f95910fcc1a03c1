/*
 * Implements the ISM2Cipher operations by checking arguments, decoding Base64 keys into fixed-size
 * byte arrays, and delegating the work. Encryption and decryption go to SM2Encrypt, the _gb
 * variants go to SM2EncryptGB, and signing and verifying go to a fresh ECSM2Signer that is
 * initialised before use. Each call builds its own helper from the shared NamedEllipse, which is
 * the only field. Bad keys throw RuntimeException. Empty input to encrypt, decrypt or sign yields
 * null, and a signature array of the wrong size yields false.
 */
package com.ralvalor.sm2.cipher;

import com.ralvalor.ec.IntegerConverter;
import com.ralvalor.ec.NamedEllipse;
import com.ralvalor.sm2.ISM2Cipher;

import java.math.BigInteger;

/**
 *  SM2 密码算法实现
 */
public class SM2CipherImpl implements ISM2Cipher {
	
	/**
	 * 椭圆参数
	 */
	private NamedEllipse namedEllipse;
	
	public SM2CipherImpl(){
		namedEllipse = new NamedEllipse();
	}
	
	public SM2CipherImpl(NamedEllipse param){
		// A null parameter falls back to the default NamedEllipse, so the field is never null.
		if(param==null){
			param = new NamedEllipse();
		}
		namedEllipse = param;
	}

	/**
	 * 明文加密
	 * @param pubkeyBase64
	 * @param plainText
	 */
	public byte[] encrypt(String pubkeyBase64, byte[] plainText) {
		if (pubkeyBase64 == null || pubkeyBase64.equals("")) {
			throw new RuntimeException("param error: pubkey is not allowed to be empty");
		}
		
		if (plainText == null || plainText.length <= 0) {
			return null;
		}
		
		byte[] cipherText = null;
		byte[] result = null;
		byte[] keyData = new byte[65];//公钥
		
		byte[] base64Key = Base64Util.decode(pubkeyBase64.getBytes());
		try {
			// A decoded key of 65 bytes or more contributes only its last 65 bytes, so any prefix
			// before the point is discarded. A 64-byte key is taken as X||Y and given the 0x04
			// uncompressed-point prefix. Anything shorter is rejected.
			if (base64Key.length >= 91) {//编码后的公钥，取后65字节
				System.arraycopy(base64Key, base64Key.length - 65, keyData, 0, 65);
			} else if (base64Key.length >= 65) {//取后65字节
				System.arraycopy(base64Key, base64Key.length - 65, keyData, 0, 65);
			} else if (base64Key.length == 64) {
				keyData[0] = 4;
				System.arraycopy(base64Key, 0, keyData, 1, 64);
			} else {
				throw new RuntimeException("fatal error when encrpty data. reason: pubkey is invalid");
			}
		} catch (Exception e) {
			// Catching Exception also rewraps the RuntimeException thrown just above, so every
			// key-shape failure reports the same message.
			throw new RuntimeException("fatal error when encrpty data. reason: pubkey is invalid");
		}

		SM2Encrypt encrypt = new SM2Encrypt(namedEllipse);
		
		cipherText = encrypt.pubkeyEncrypt(plainText, keyData);

		// The result is returned as a fresh copy; a null or empty result from pubkeyEncrypt
		// becomes null.
		if (cipherText != null && cipherText.length > 0) {
			result = new byte[cipherText.length];
			System.arraycopy(cipherText, 0, result, 0, cipherText.length);
			return result;
		} else {
			return null;
		}
	}
	
	/**
	 * 密文解密
	 * @param privateBase64
	 * @param cipherText
	 */
	public byte[] decrypt(String privateBase64, byte[] cipherText) {
		if (privateBase64 == null || privateBase64.equals("")) {
			throw new RuntimeException("param error: private key is not allowed to be empty");
		}
		
		if (cipherText == null || cipherText.length <= 0) {
			return null;
		} else if ( cipherText.length < 97 ) {
			throw new RuntimeException("faltal error when decpty data. reason: invalid format of cipherText");
		}
		
		byte[] result = null;
		byte[] prikey = Base64Util.decode(privateBase64);
		
		
		byte[] prikeyValue = new byte[32];
		
		// A 32-byte key, or a 33-byte key with one extra leading byte, is accepted; any other
		// length throws.
		if (prikey == null ||  !(prikey.length == 32 || prikey.length == 33)) {
			throw new RuntimeException("faltal error when decpty data. reason: invalid private key, prikey key must be 32 byte");
		} else {
			// prikeyValue receives the last 32 bytes, which drops the leading byte of a 33-byte
			// key.
			System.arraycopy(prikey, prikey.length - 32, prikeyValue, 0, 32);
		}
		

		SM2Encrypt decrypt = new SM2Encrypt(namedEllipse);

		result = decrypt.privateKeyDecrypt(cipherText, prikey);

		return result;
	}

	/**
	 * 签名算法
	 * @param prikeyBase64
	 * @param message
	 * @return 签名值，索引0为R，索引1为S
	 */
	public BigInteger[] sign(String prikeyBase64, byte[] message) {
        if (prikeyBase64 == null || prikeyBase64.equals("")) {
        	throw new RuntimeException("param error: private key is not allowed to be empty");
        }
		
		if (message == null || message.length <= 0) {
			return null;
		}
		
		byte[] prikey = Base64Util.decode(prikeyBase64.getBytes());
        
		byte[] priKeyData = new byte[32];//私钥

        // The same 32/33-byte rule as decrypt applies; the key is then normalised to exactly 32
        // bytes through IntegerConverter.
        if (prikey == null ||  !(prikey.length == 32 || prikey.length == 33)) {
        	throw new RuntimeException("faltal error when sign data. reason: invalid private key, prikey key must be 32 byte");
        } else {
        	try {
				IntegerConverter converter = new IntegerConverter();
				// The key bytes are read as unsigned, so a key with its top bit set stays positive.
				priKeyData = converter.integerToBytes(new BigInteger(1, prikey), 32);
			} catch (Exception e) {
				throw new RuntimeException("fatal error when sign data. reason: private key is invalid");
			}
        }
	        
    	
    	ECSM2Signer signer = new ECSM2Signer(namedEllipse);
    	// init(true, ...) must run before generateSignature, because it loads d and derives the
    	// public key that the Z hash uses. generateSignature returns null if signing fails.
    	signer.init(true, priKeyData);
    	
    	return signer.generateSignature(message);
	}
	
	/**
	 * 签名验证
	 * @param pubkeyBase64
	 * @param rs 签名值，索引0为R，索引1为S
	 * @param message
	 * @return true 成功；false 验证失败
	 */
	public boolean verify(String pubkeyBase64, BigInteger[] rs, byte[] message) {
    	if (pubkeyBase64 == null || pubkeyBase64.equals("")) {
    		throw new RuntimeException("param error: pubkey is not allowed to be empty");
        }
		
		// Anything other than a two-element {r, s} array counts as a failed verification, not an
		// exception.
		if (rs == null || !(rs.length == 2) ) {
			return false;
		}
        
        byte[] keyData = new byte[65];//公钥
        
        try {
			byte[] base64Key = Base64Util.decode(pubkeyBase64.getBytes());
			// Key normalisation matches encrypt, but decoding sits inside the try here, so a
			// decode exception is also reported as an invalid pubkey.
			if (base64Key.length >= 91) {//编码后的公钥，取后65字节
				System.arraycopy(base64Key, base64Key.length - 65, keyData, 0, 65);
			} else if (base64Key.length >= 65) {//取后65字节
				System.arraycopy(base64Key, base64Key.length - 65, keyData, 0, 65);
			} else if (base64Key.length == 64) {
				keyData[0] = 4;
				System.arraycopy(base64Key, 0, keyData, 1, 64);
			} else {
				throw new RuntimeException("fatal error when verify signature. reason: pubkey is invalid");
			}
		} catch (Exception e) {
			throw new RuntimeException("fatal error when verify signature. reason: pubkey is invalid");
		}
        
        ECSM2Signer signer = new ECSM2Signer(namedEllipse);
    	// init(false, ...) stores the 65-byte point, which is used both in Z and in the s·G + t·P
    	// step.
    	signer.init(false, keyData );
		return signer.verifySignature(message, rs[0], rs[1]);
	}


	/**
	 * 明文加密
	 * 国标方式处理
	 * @param pubkeyBase64
	 * @param plainText
	 */
	public byte[] encrypt_gb(String pubkeyBase64, byte[] plainText) {
		if (pubkeyBase64 == null || pubkeyBase64.equals("")) {
			throw new RuntimeException("param error: pubkey is not allowed to be empty");
		}
		
		if (plainText == null || plainText.length <= 0) {
			return null;
		}
		
		byte[] cipherText = null;
		byte[] result = null;
		byte[] keyData = new byte[65];//公钥
		
		byte[] base64Key = Base64Util.decode(pubkeyBase64.getBytes());
		try {
			if (base64Key.length >= 91) {//编码后的公钥，取后65字节
				System.arraycopy(base64Key, base64Key.length - 65, keyData, 0, 65);
			} else if (base64Key.length >= 65) {//取后65字节
				System.arraycopy(base64Key, base64Key.length - 65, keyData, 0, 65);
			} else if (base64Key.length == 64) {
				keyData[0] = 4;
				System.arraycopy(base64Key, 0, keyData, 1, 64);
			} else {
				throw new RuntimeException("fatal error when encrpty data. reason: pubkey is invalid");
			}
		} catch (Exception e) {
			throw new RuntimeException("fatal error when encrpty data. reason: pubkey is invalid");
		}

		// The validation and key handling above match encrypt; only the encryption engine differs.
		SM2EncryptGB encrypt = new SM2EncryptGB(namedEllipse);
		
		cipherText = encrypt.pubkeyEncrypt(plainText, keyData);

		if (cipherText != null && cipherText.length > 0) {
			result = new byte[cipherText.length];
			System.arraycopy(cipherText, 0, result, 0, cipherText.length);
			return result;
		} else {
			return null;
		}
	}

	@Override
	public byte[] decrypt_gb(String privateBase64, byte[] cipherText) {
		if (privateBase64 == null || privateBase64.equals("")) {
			throw new RuntimeException("param error: private key is not allowed to be empty");
		}
		
		// Ciphertexts under 100 bytes are refused here, compared with 97 in decrypt.
		if (cipherText == null || cipherText.length <= 0) {
			return null;
		} else if ( cipherText.length < 100 ) {
			throw new RuntimeException("faltal error when decpty data. reason: invalid format of cipherText");
		}
		
		byte[] result = null;
		byte[] prikey = Base64Util.decode(privateBase64);
		byte[] prikeyValue = new byte[32];
		
		// The private key is accepted at 32 or 33 bytes, as in decrypt.
		if (prikey == null ||  !(prikey.length == 32 || prikey.length == 33)) {
			throw new RuntimeException("faltal error when decpty data. reason: invalid private key, prikey key must be 32 byte");
		} else {
			System.arraycopy(prikey, prikey.length - 32, prikeyValue, 0, 32);
		}
		
		SM2EncryptGB decrypt = new SM2EncryptGB(namedEllipse);
		result = decrypt.privateKeyDecrypt(cipherText, prikey);
		return result;
	}
	
}
