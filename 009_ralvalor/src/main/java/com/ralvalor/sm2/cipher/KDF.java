/*
 * Derives a byte string of the requested length from the input. It hashes the input followed by a
 * 4-byte counter, one digest-sized block per counter value, and concatenates the blocks. The
 * counter is a field starting at 1; genetateKey advances it and convertCT writes it into the
 * hashed buffer.
 */
package com.ralvalor.sm2.cipher;

public class KDF {
	
	/**
	 * 最大允许长度
	 */
	private static final int MAX_LENGTH = 4096;
	
	/**
	 * 计数器，初始为1
	 */
	private int ct = 1;
	/**
	 * digest
	 */
	private BaseDigest digest;
	
	public KDF(BaseDigest digest){
		this.digest = digest;
	}

	/**
	 * 密钥派生函数
	 * @param pointBytes KDF函数的输入数据
	 * @param kLength 要生成的密钥字节长度
	 */
	public byte[] genetateKey( byte[] pointBytes , int kLength) throws ServiceException {
		//v为摘要长度
		int v = digest.getDigestSize();
		
		//如果参数长度大于最大允许长度
		if( kLength > MAX_LENGTH ){
			throw new ServiceException(
					1,
					"",
					"待加密数据块过大",
					this.getClass().getName(),
					"genetateKey",
					null);
		}

		byte[] key_bytes = new byte[kLength];//最终返回密钥，与明文异或
		byte[] hash = new byte[v];//每个块的摘要结果
		byte[] temp_ct = new byte[4];//32位
		byte[] temp_hash = new byte[pointBytes.length+4];//存储计算hash的临时变量
		
		boolean flag = kLength % v == 0 ;//正好是整数倍分块
		
		// Blocks 1 to ceil(kLength/v) − 1 are copied whole. With v = 32 and kLength = 40, ct = 1
		// fills bytes 0..31, then the final block with ct = 2 supplies bytes 32..39.
		while( ct < (kLength+v-1)/v) {
			hash = calculateHash(pointBytes, temp_ct, temp_hash, temp_hash);
			
			//保留结果
			System.arraycopy(hash, 0, key_bytes, v * (ct - 1), v);
			
			ct ++;
		}
		
		//处理最后一个块
		hash = calculateHash(pointBytes, temp_ct, temp_hash, temp_hash);
		
		if( flag ) {
			System.arraycopy(hash, 0, key_bytes, v*(ct-1), v);
		} else {
			//非整数倍时拷贝剩余长度
			System.arraycopy(hash, 0, key_bytes, v*(ct-1), kLength - (kLength/v)*v );		
		}
		
		return key_bytes;
	}

	private byte[] calculateHash(byte[] pointBytes, byte[] temp_ct,
			byte[] temp_hash, byte[] hash) {
		System.arraycopy(pointBytes,	0, 	temp_hash, 0,					pointBytes.length);
		
		temp_ct = convertCT(temp_ct);
		
		System.arraycopy(temp_ct   ,	0, 	temp_hash, pointBytes.length,	4				);
		
		digest.update(temp_hash);
		hash = digest.doFinal();
		return hash;
	}

	private byte[] convertCT(byte[] bytes) {
		bytes[0] = (byte)(ct << 24);
		bytes[1] = (byte)(ct << 16);
		bytes[2] = (byte)(ct << 8);
		bytes[3] = (byte)(ct);
		return bytes;
	}
	
}
