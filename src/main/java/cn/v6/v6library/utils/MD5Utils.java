/*
 * Turns MD5 digests of a string or of a file's bytes into 32-character lowercase hex strings,
 * zero-padding each byte to two digits.
 */
package cn.v6.v6library.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

	private static final String TAG = "MD5Utils";
	/**
	 * MD5加密
	 */
	public static String encode(String s) {
		String result = "";
		try {
			MessageDigest md = MessageDigest.getInstance("md5");
			// getBytes without a charset uses the platform default, so non-ASCII input can hash
			// differently here than in getMD5Str, which uses UTF-8.
			byte[] bs = md.digest(s.getBytes());
			StringBuilder sb = new StringBuilder();
			for (byte b : bs) {
				// Masking maps the signed byte to 0..255. For example, byte -1 becomes 255, giving
				// "ff", and byte 10 gives "a", padded to "0a".
				int d = b & 0xff;
				String hex = Integer.toHexString(d);
				if (hex.length() == 1) {
					sb.append("0");
				}
				sb.append(hex);
			}
			result = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		// An empty string is returned if MD5 is unavailable.
		return result;
	}

	/*----------------------------------------------------------------------------------------*/
	public static String getMD5Str(String str) {
		MessageDigest messageDigest = null;

		try {
			messageDigest = MessageDigest.getInstance("MD5");

			messageDigest.reset();

			messageDigest.update(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			LogUtils.i(TAG, "NoSuchAlgorithmException caught!");
			// The whole process exits when MD5 is unavailable.
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// If the UTF-8 encoding fails, update never ran, and this is the digest of empty input.
		byte[] byteArray = messageDigest.digest();

		StringBuffer md5StrBuff = new StringBuffer();

		for (int i = 0; i < byteArray.length; i++) {
			int value = byteArray[i] & 0xff;
			if (Integer.toHexString(value).length() == 1) {
				md5StrBuff.append("0").append(Integer.toHexString(value));
			} else {
				md5StrBuff.append(Integer.toHexString(value));
			}
		}
		return md5StrBuff.toString();
	}


	/**
	 * 
	 * 获取文件的MD5值 
	 */
	public static String getFileMD5(File file) {  
	    // Null for a directory or a path that does not exist.
	    if (!file.isFile()) {  
	        return null;  
	    }  
	    MessageDigest digest = null;  
	    FileInputStream in = null;  
	    byte buffer[] = new byte[1024];  
	    int len;  
	    try {  
	        digest = MessageDigest.getInstance("MD5");  
	        in = new FileInputStream(file);  
	        // len handles a short final read, so only the bytes actually read are hashed.
	        while ((len = in.read(buffer, 0, 1024)) != -1) {  
	            digest.update(buffer, 0, len);  
	        }  
	        in.close();  
	    } catch (Exception e) {  
	        e.printStackTrace();  
	        // Any read or digest failure returns null.
	        return null;  
	    }  
	    byte[] byteArray = digest.digest();  
	    StringBuffer md5StrBuff = new StringBuffer();  
	    for (int i = 0; i < byteArray.length; i++) {  
	        if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {  
	            md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));  
	        } else {  
	            md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));  
	        }  
	    }  
	    return md5StrBuff.toString();  
	}

}
