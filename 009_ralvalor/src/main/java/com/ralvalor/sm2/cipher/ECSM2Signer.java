/*
 * Signs and verifies SM2 signatures over the curve in a NamedEllipse. init must run first. It
 * either stores the 32-byte private key d and derives the 65-byte encoded public key d·G, or
 * stores a given public key. Both paths need that point because createZ hashes it. Signing and
 * verifying then hash Z followed by the message with SM3, cut the hash to the order's bit length,
 * and apply the signing or verifying equations.
 */
package com.ralvalor.sm2.cipher;

import com.ralvalor.ec.ECConstants;
import com.ralvalor.ec.ECCurve;
import com.ralvalor.ec.ECPoint;
import com.ralvalor.ec.NamedEllipse;

import java.math.BigInteger;
import java.security.SecureRandom;

public class ECSM2Signer implements ECConstants {
	
	byte[] key = new byte[32];
	
	byte[] pubkey = new byte[65];
	
	SecureRandom random = new SecureRandom();
	
	/**
	 * Default user ID mixed into Z. Because it is public static, changing it affects every signer.
	 */
	public static String ID = "1234567812345678";
	
	private NamedEllipse namedEllipse = new NamedEllipse();
	
	public ECSM2Signer(NamedEllipse param) {
		if(param==null){
			param = new NamedEllipse();
		}
		namedEllipse = param;
	}
	
	/**
	 * 签名和验证初始化
	 * @param forSigning boolean
	 * @param key if for Signing then byte[32] else byte[65]
	 */
	public void init(boolean forSigning , byte[] key ) {
		
    	if(forSigning) {
    		System.arraycopy(key, 0, this.key, 0, 32);
    		
    		// The public key is derived here because createZ hashes it even when the object is
    		// only signing.
    		pubkey = this.getG().multiply(new BigInteger(1,this.key)).getEncoded();
    		
    	} else {
    		System.arraycopy(key, 0, this.pubkey, 0, 65);
    	}
    }
	
	/**
	 * 签名
	 * @param message 
	 * @return 签名值，索引0为R，索引1为S；出错时为null
	 */
	public BigInteger[] generateSignature(byte[] message) {
		
		// Any exception is printed and turned into a null return.
		try {
			byte E[] = sm3WithID(message,ID.getBytes());
			
			BigInteger n = namedEllipse.getN();
			BigInteger e = calculateE(n, E);//e=H v(M~)

			BigInteger r = null;
			BigInteger s = null;
			ECPoint G = null , p = null;
			
			//init(boolean forSigning,  byte[] key ) must do before

			do{
				BigInteger k = null ;
				
				//k 在 [1, n-1] 内均匀随机选取
				do {
					k = new BigInteger(n.bitLength(), random);
				} while( k.equals(ZERO) || k.compareTo(n) >= 0 );
				G = getG();
				p = G.multiply(k);
				
				r = e.add(p.getX().toBigInteger()).mod(n);
				
				//r=0 或 r+k=n 时重新选取k
				if( r.equals(ZERO) || (r.add(k)).equals(n) ) {
					// continue in a do-while jumps to its condition, so setting s to zero makes
					// the outer loop draw a fresh k.
					s = ZERO;
					continue;
				}
				
				BigInteger d = new BigInteger(1,key);
				
				// s = (1 + d)^-1 · (k − r·d) mod n. If 1 + d has no inverse mod n, modInverse
				// throws and the catch returns null.
				BigInteger tmp1 = ONE.add(d).mod(n);
				BigInteger tmp2 = r.multiply(d).mod(n);
				
				tmp2=k.subtract(tmp2).mod(n);
				BigInteger xtmp = tmp1.modInverse(n);
				s = xtmp.multiply(tmp2).mod(n);
			}while( s.equals(ZERO) );
			
			BigInteger[] res = new BigInteger[2];
			res[0] = r;
			res[1] = s;
			
			return res;
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		
		return null;
		
	}
	
	public boolean verifySignature(byte[] message , BigInteger r , BigInteger s) {
		
		// This is the same Z-prefixed hash used in signing, so verification passes only with the
		// same ID and the signer's public key.
		byte[] E = sm3WithID(message,ID.getBytes());
		
		ECCurve eCurve = new ECCurve.Fp(
				namedEllipse.getQ(),
				namedEllipse.getA(),
				namedEllipse.getB());
		
		BigInteger n = namedEllipse.getN();
		
		BigInteger e = calculateE(n, E);//e=H v(M~)
		
		ECPoint G = null;

		//须先调用 init(false, pubkey)
		
		//验证 r 属于 [1, n-1]
		if( (r.compareTo(ONE)>=0) && (r.compareTo(n)<0) ){
			
		}else
			return false;
		
		//验证 s 属于 [1, n-1]
		if( (s.compareTo(ONE)>=0) && (s.compareTo(n)<0) ){
			
		}else
			return false;
		
		//计算 t = (r+s) mod n ,t=0则验证失败
		BigInteger t = r.add(s).mod(n);
		if( t.compareTo(ZERO) == 0 )
			return false;
		
		//计算点 (x1',y1') = s*G + t*P
		G = getG();//generator
		// The point is s·G plus t·P, where P is the point stored by init(false, ...).
		ECPoint p1 = G.multiply(s);
		ECPoint p = eCurve.decodePoint(pubkey);
		ECPoint p2 = p.multiply(t);

		//计算 R = (e+x1') mod n ,验证 R = r
		
		ECPoint p3 = p1.add(p2);
		BigInteger R = (e.add(p3.getX().toBigInteger())).mod(n);
		
		return R.compareTo(r)==0 ? true : false ;
		
	}
	
	public byte[] sm3WithID(byte[] M , byte[] ID) {
		
		byte[] ZA = createZ(ID);
		
		byte[] M1 = new byte[ZA.length + M.length];
		System.arraycopy(ZA, 0, M1, 0, ZA.length);
		System.arraycopy( M, 0, M1, ZA.length, M.length );
		
		SM3Digest sm3 = new SM3Digest();
		sm3.update(M1);
		
		byte[] e = sm3.doFinal();
		
		return e;
	}

	public byte[] createZ(byte[] ID) {
		if(ID==null || ID.length < 1) {
			throw new RuntimeException("id is needed when computer z");
		}
		ECCurve eCurve = new ECCurve.Fp(
				namedEllipse.getQ(),
				namedEllipse.getA(),
				namedEllipse.getB());
		
		/**
	     * a bigendian byte array constraining the field Fp
	     */
	    final byte[] a = namedEllipse.getA().toByteArray();//32byte

	    /**
	     * a bigendian byte array constraining the field Fp
	     */
	    final byte[] b = namedEllipse.getB().toByteArray();//32byte

	    /**
	     * a bigendian byte array constraining the Point(x,y)
	     * the Generator Point
	     */
	    final byte[] gx = namedEllipse.getX().toByteArray();//32byte
	    
	    final byte[] gy	= namedEllipse.getY().toByteArray();//32byte
	    
	    ECPoint Q = eCurve.decodePoint(pubkey);
		
	    final byte[] ax = Q.getX().toBigInteger().toByteArray();
	    final byte[] ay = Q.getY().toBigInteger().toByteArray();
		
		// Layout: two ENTL bytes, the ID, then six 32-byte fields a, b, gx, gy, ax, ay. The
		// 16-byte default ID gives 2 + 16 + 192 = 210 bytes.
		byte[] ida = new byte[2+ID.length+32*6];
		
		// ENTL is the ID length in bits, big-endian. 16 bytes is 128 bits, giving 0x00 and 0x80;
		// only the low 16 bits survive.
		ida[0] = (byte)((0x0000ff00 & (ID.length*8))>>8);
		ida[1] = (byte)(0x000000ff & (ID.length*8));
		
		System.arraycopy(ID, 0, ida, 2, ID.length);
		
		fillData( ida, a, ID.length,1 );
		fillData(ida, b, ID.length, 2);
		fillData(ida, gx, ID.length, 3);
		fillData(ida, gy, ID.length, 4);
		fillData(ida, ax, ID.length, 5);
		fillData(ida, ay, ID.length, 6);
		
		SM3Digest sm3 = new SM3Digest();
		sm3.update(ida);
		
		byte[] Z = sm3.doFinal();
		
		return Z;
	}


	/**
	 * Right-aligns src into the j-th 32-byte field after the ID, with j counting from 1. A 33-byte
	 * toByteArray result loses its leading sign byte, and shorter values keep the array's zeros in
	 * front. For ID length 16 and j = 1, the field spans bytes 18..49.
	 */
	private void fillData(byte[] ida,byte[] src,int idLength,int j){
		
		int pos = 2+idLength+32*j - 1;
		
		int max = src.length;
		//从第j个32字节块的末尾向前逐字节填入src的低位字节，最多32字节，不足部分高位为零
		for( int i=0 ; i < src.length && i < 32 ; i ++ ) {
			ida[pos] = src[max-i-1];
			pos--;
		}
		
		// For a 31-byte src, the loop leaves pos on the field's first byte, which is set to zero.
		if(max == 31) {
			ida[pos] = (byte)0x00;
		}
	}
	
	private ECPoint getG() {
		ECCurve eCurve = new ECCurve.Fp(
				namedEllipse.getQ(),
				namedEllipse.getA(),
				namedEllipse.getB());//q a b
		
		ECPoint.Fp G = new ECPoint.Fp(eCurve, namedEllipse.getGx(), namedEllipse.getGy());//x y
	
		return G;
	}
	
	/**
	 * 将M~的位长调整为与模N一致
	 * @param n
	 * @param message
	 */
	private BigInteger calculateE(BigInteger n, byte[] message) {
	    // A hash with fewer bits than n is used whole; otherwise only its leftmost n.bitLength()
	    // bits are kept. A 256-bit SM3 hash is shifted by 0 against a 256-bit n, and by 1 against
	    // a 255-bit n.
	    if (n.bitLength() > message.length * 8) {
	        return new BigInteger(1, message);
	    } else {
	        int messageBitLength = message.length * 8;
	        BigInteger trunc = new BigInteger(1, message);
	        if (messageBitLength - n.bitLength() > 0) {
	            trunc = trunc.shiftRight(messageBitLength - n.bitLength());
	        }
	        return trunc;
	    }
	}
	
}
