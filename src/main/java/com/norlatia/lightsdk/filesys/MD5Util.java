/*
 * Computes a file's MD5 as a lower-case hex string by streaming the file through a digest in 8 KB
 * chunks.
 */
package com.norlatia.lightsdk.filesys;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

	/**
	 * Lower-case hex MD5 of the file's bytes.
	 */
	public static String getFileMD5String(File file) throws IOException {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// Wrapping leaves IOException as the only checked exception callers see.
			throw new IOException(e);
		}
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : digest.digest()) {
			// %02x gives two digits per byte, negative bytes included, so the result is always 32
			// characters; 0x0a becomes 0a.
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
