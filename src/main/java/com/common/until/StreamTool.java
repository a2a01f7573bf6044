/*
 * Reads a stream to its end in 4096-byte chunks into memory and returns the bytes; the stream is
 * closed even when a read throws.
 */
package com.common.until;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流工具
 */
public class StreamTool {

	/**
	 * 读完输入流并关闭它，返回读到的全部字节
	 */
	public static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}
}
