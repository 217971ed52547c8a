/*
 * Creates and verifies SHA1WithRSA signatures over the UTF-8 bytes of a string, with keys and
 * signatures carried as Base64 text through the package's Base64 class. sign reads a PKCS#8
 * private key through the "BC" provider, and doCheck reads an X.509 public key through the default
 * provider. Neither throws: on any exception each prints the stack trace, and then sign returns
 * null while doCheck returns false.
 */
package com.ixvavel.sixninexiu.pay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * RSA签名
 * 
 */
public class Rsa {
	/**
	 * RSA签名
	 * 
	 * @param content
	 *            待签名数据
	 * @param privateKey
	 *            商户私钥
	 * @return 签名值
	 */
	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					Base64.decode(privateKey));
			// If no provider named "BC" is registered, this throws and sign returns null.
			KeyFactory keyf = KeyFactory.getInstance("RSA", "BC");
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);

			java.security.Signature sign =  java.security.Signature
			.getInstance(SIGN_ALGORITHMS);

			sign.initSign(priKey);
			sign.update(content.getBytes("utf-8"));

			byte[] signed = sign.sign();
			
			return Base64.encode(signed);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;

	}

	/**
	 * RSA验签名检查
	 * 
	 * @param content
	 *            待签名数据
	 * @param sign
	 *            签名值
	 * @param publicKey
	 *            公钥
	 * @return 布尔值
	 */
	public static boolean doCheck(String content, String sign, String publicKey) {
		try {
			// No provider is named here, unlike in sign, so the platform default is used.
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			byte[] encodedKey = Base64.decode(publicKey);
			PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(
					encodedKey));


			java.security.Signature signature = java.security.Signature
			.getInstance(SIGN_ALGORITHMS);

			signature.initVerify(pubKey);
			signature.update(content.getBytes("utf-8"));

			// Returns false on a signature mismatch; a malformed Base64 signature instead lands in
			// the catch, which also yields false.
			boolean bverify = signature.verify(Base64.decode(sign));
			return bverify;
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public static final String SIGN_ALGORITHMS = "SHA1WithRSA";

}
