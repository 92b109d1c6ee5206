package unnamed;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public abstract class DesCipher  {
	
	/**
	 * 解密
	 * @param data
	 * @param key 密钥
	 * @return
	 * @throws Exception
	 */
	public static byte[] decrypt(byte[] data,String key) throws Exception{
		Key k = toDesKey(decodeBase64(key));
		
		Cipher cipher=Cipher.getInstance("DES/CBC/PKCS5Padding");
		// IV: the first 8 bytes of the key string, zero-padded
		byte[] iv=new byte[8];
		for(int i = 0;i < 8;i++){
            if(i < key.getBytes().length){
                iv[i] = key.getBytes()[i];
            }else{
                break;
            }
        } 
		IvParameterSpec iv2=new IvParameterSpec(iv);
		cipher.init(Cipher.DECRYPT_MODE, k,iv2);
		
		return cipher.doFinal(data);
	}
	 
	/**
	 * BASE64解密
	 * @param key
	 * @return
	 */
	public static  byte[] decodeBase64(String key) {
		return Base64.decode(key,Base64.DEFAULT);
	}
	
	/**
	 * BASE64加密
	 * @param b
	 * @return
	 */
	public static  String encodeBase64(byte[] b) {
		return Base64.encodeToString(b, Base64.DEFAULT);
	}
	
	/**
	 * 初始化密钥
	 * @return
	 * @throws Exception
	 */
	public static String deriveKey(String keyStr)throws Exception{
		SecretKeyFactory keyFactory=SecretKeyFactory.getInstance("DES");

		byte[] bkey=keyStr.getBytes();
		DESKeySpec desKeySpec=new DESKeySpec(bkey);

		Key key=keyFactory.generateSecret(desKeySpec);

		return encodeBase64(key.getEncoded());

	}

	/**
	 * 转换密钥
	 * @param key
	 * @return
	 * @throws Exception
	 */
	public static Key toDesKey(byte[] key)throws Exception{
		DESKeySpec dks = new DESKeySpec(key);

		SecretKeyFactory keyFactory=SecretKeyFactory.getInstance("DES");
		SecretKey secretKey = keyFactory.generateSecret(dks);
		return secretKey;
	}
	
}
