/*
 * Creates RSA or SM2 key pairs with the BouncyCastle provider, exporting them as raw byte arrays
 * in an AsymmetricKeyBean. It also encrypts data with the SM2 public key of an X.509 certificate
 * via SM2CipherImpl, and main runs an endless generate/encrypt/decrypt round-trip check.
 */
package com.ralvalor.cssp.key.server.util;

import com.ralvalor.cssp.key.server.api.common.ALG_TYPE;
import com.ralvalor.cssp.key.server.bean.AsymmetricKeyBean;
import com.ralvalor.cssp.sm2cipher.sm2.ISM2Cipher;
import com.ralvalor.cssp.sm2cipher.sm2.cipher.ConvertUtil;
import com.ralvalor.cssp.sm2cipher.sm2.cipher.SM2CipherImpl;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.ECGenParameterSpec;

import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Base64;

public class KeyUtil {
	/**
	 * Key size in bits for the RSA branch of generateKey.
	 */
	private final static int RAS_KEY_SIZE = 1024;
	
	static {
		// Registers BouncyCastle at most once; it must be present before any getInstance(...,
		// "BC") call below or those calls fail.
		if(Security.getProvider(BouncyCastleProvider.PROVIDER_NAME)==null){
			Security.addProvider(new BouncyCastleProvider());
		}
	}
	
	
	/**
	 * 生成密钥
	 * @param algType 算法类型
	 * @return 密钥对
	 * @throws Exception 
	 */
	public static AsymmetricKeyBean generateKey(String algType) throws Exception {
		KeyPairGenerator generator = null;
		KeyPair pair = null;
		byte[] pubDate = null;
		byte[] priDate = null;
		
		//随机数
		SecureRandom sr = new SecureRandom();
		AsymmetricKeyBean keyBean= new AsymmetricKeyBean();
		/*
		 * 默认使用sm2
		 */
		if(ALG_TYPE.rsa.value .equals( algType)){
			generator = KeyPairGenerator.getInstance("RSA","BC");
			generator.initialize(RAS_KEY_SIZE,sr);
			pair = generator.generateKeyPair();
			
			RSAPublicKey rsaPublicKey = (RSAPublicKey)pair.getPublic();
			RSAPrivateKey rsaPrivateKey = (RSAPrivateKey)pair.getPrivate();
		
			// The public data is only the modulus and the private data only the private exponent;
			// the public exponent is not kept in the bean.
			pubDate = ConvertUtil.hexStringToBytes(rsaPublicKey.getModulus().toString(16));
			priDate = ConvertUtil.hexStringToBytes(rsaPrivateKey.getPrivateExponent().toString(16));
		}else {
			generator = KeyPairGenerator.getInstance("EC","BC");
			generator.initialize(new ECGenParameterSpec(GMObjectIdentifiers.sm2p256v1.getId()), sr);
			pair = generator.generateKeyPair();

			ECPublicKey ecPublicKey = (ECPublicKey)pair.getPublic();
			ECPrivateKey ecPrivateKey = (ECPrivateKey) pair.getPrivate() ;

			// Fixed sizes: 64 bytes for X followed by Y, 32 bytes for the private scalar d.
			pubDate = new byte[64];
			priDate = new byte[32];
			byte[] x = ConvertUtil.hexStringToBytes(ecPublicKey.getW().getAffineX().toString(16));
			byte[] y = ConvertUtil.hexStringToBytes(ecPublicKey.getW().getAffineY().toString(16));
			byte[] d = ConvertUtil.hexStringToBytes(ecPrivateKey.getS().toString(16));
			
			// BigInteger hex drops leading zeros, so each coordinate is right-aligned in its
			// 32-byte slot with zero padding. For example, a 31-byte X is copied starting at
			// offset 1.
			System.arraycopy(x, 0, pubDate, 32-x.length, x.length);
			System.arraycopy(y, 0, pubDate, 32+(32-y.length), y.length);
			System.arraycopy(d, 0, priDate, 32-d.length, d.length);
			
			// Only the EC branch also keeps the key objects; after the RSA branch these remain
			// unset.
			keyBean.setEcPrivateKey(ecPrivateKey);
			keyBean.setEcPublicKey(ecPublicKey);
		}
		keyBean.setPublickeyData(pubDate);
		keyBean.setPrivateKeyDate(priDate);
		return keyBean;
	}
	
	
	/**
	 * 使用证书公钥加密，仅支持SM2证书，其他证书返回null
	 * @param plain
	 * @param cert
	 * @return
	 * @throws IllegalArgumentException 
	 */
	public static byte[] pubkeyEncrypt(byte[] plain,X509Certificate cert) throws IllegalArgumentException{
		byte[] encData = null;
		// Null or empty plaintext, or a null certificate, is rejected before any key handling.
		if((plain == null || plain.length<=0) || cert == null){
			throw new IllegalArgumentException("plain or cert can not be null");
		}
		
		//验证证书签名算法
		if(cert.getSigAlgOID().equals(GMObjectIdentifiers.sm2sign_with_sm3.getId())){
			ISM2Cipher cipher = new SM2CipherImpl();
			// The cipher receives the public key as Base64 of the 65-byte uncompressed point from
			// getSm2PubkeyData.
			encData = cipher.encrypt_gb(new String(org.bouncycastle.util.encoders.Base64.encode(getSm2PubkeyData(cert))),plain);
		}
		return encData;
	}
	
	private static byte[] getSm2PubkeyData(X509Certificate cert){
		// The layout is 0x04 followed by X in bytes 1..32 and Y in bytes 33..64. A certificate
		// whose key is not EC makes the cast below throw ClassCastException.
		byte[] keyDate = new byte[65];
		keyDate[0] = 0x04;
		
		ECPublicKey ecPublicKey = (ECPublicKey)cert.getPublicKey();
		byte[] x = ConvertUtil.hexStringToBytes(ecPublicKey.getW().getAffineX().toString(16));
		byte[] y = ConvertUtil.hexStringToBytes(ecPublicKey.getW().getAffineY().toString(16));
		// As in generateKey, short coordinates are right-aligned: a full 32-byte X starts at
		// offset 1 and ends at index 32.
		System.arraycopy(x, 0, keyDate, 33-x.length, x.length);
		System.arraycopy(y, 0, keyDate, 33+(32-y.length), y.length);
		return keyDate;
	}
	
	/**
	 * for test
	 * @param args
	 */
	public static void main(String[] args) {
		// Counts iterations; the loop has no exit except System.exit(-1) when a decrypted message
		// differs from the original or an exception occurs.
		long i = 0;
		
		while(true){
			i++;
			System.out.println(i);
			String message = "message";
			
			ISM2Cipher cipher = null;
			
			//生成密钥
			try {
				AsymmetricKeyBean keyBean = KeyUtil.generateKey("2");
				//加密解密测试
				cipher = new SM2CipherImpl();
				try{
					byte[] chpherData = cipher.encrypt_gb(new String(Base64.encode(keyBean.getPublickeyData())), message.getBytes());
					byte[] plainData = cipher.decrypt_gb(new String(Base64.encode(keyBean.getPrivateKeyDate())), chpherData);
					
					if(!message.equals(new String(plainData))){
						System.out.println(new String(Base64.encode(keyBean.getPublickeyData())));
						System.out.println(new String(Base64.encode(keyBean.getPrivateKeyDate())));
						keyBean.toString();
						System.exit(-1);
					}
				}catch(Exception e){
					// Before exiting, both keys are printed in Base64 so the failing pair can be
					// reproduced.
					e.printStackTrace();
					
					System.out.println(new String(Base64.encode(keyBean.getPublickeyData())));
					System.out.println(new String(Base64.encode(keyBean.getPrivateKeyDate())));
					keyBean.toString();
					System.exit(-1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.exit(-1);
			}
		}
	}
	
}
