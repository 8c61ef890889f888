/*
 * Reads an InputStream to its end in 1024-byte chunks and returns the bytes or a UTF-8 string,
 * closing the caller's stream after the read.
 */
package cn.v6.v6library.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

	/**
	 * 加载字节数据
	 * 
	 * @param input
	 * @throws IOException
	 */
	public static byte[] loadToBytes(InputStream input) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int length = -1;
		while ((length = input.read(buffer)) != -1) {
			output.write(buffer, 0, length);
		}
		input.close();
		// Closing a ByteArrayOutputStream has no effect, so toByteArray still works afterwards.
		output.close();
		return output.toByteArray();
	}

	/**
	 * 加载字符串以UTF-8为主
	 * 
	 * @param input
	 * @throws IOException
	 */
	public static String loadToString(InputStream input) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int length = -1;
		while ((length = input.read(buffer)) != -1) {
			output.write(buffer, 0, length);
		}
		input.close();
		output.close();

		byte[] result = output.toByteArray();
		// The bytes are decoded as UTF-8 whatever the source encoding was.
		return new String(result, 0, result.length, "UTF-8");
	}

}
