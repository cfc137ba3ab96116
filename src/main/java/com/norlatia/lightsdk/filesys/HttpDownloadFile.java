/*
 * Downloads one URL over HttpURLConnection into path/fileName, replacing any earlier file, and
 * checks a file's MD5 against an expected value. The constructor fixes the directory, the name and
 * the expected size. download then streams the body in 1024-byte chunks while updating process, a
 * percentage that getProcess reports. md5volid can verify the file afterwards.
 */
package com.norlatia.lightsdk.filesys;

import com.norlatia.lightsdk.utils.Ylog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownloadFile {

	private final static String TAG = "HttpDownloadFile";
	private String path = "";
	private String fileName = "";
	private float process = 0;
	private float fileSize = 0;
	
	/**
	 * Private, so every instance has a target directory, a file name and an expected size.
	 */
	private HttpDownloadFile(){}
	public HttpDownloadFile(String path,String fileName,float fileSize){
		this.path = path;
		this.fileName = fileName;
		this.fileSize = fileSize;
	}
	
	
	public float getProcess(){
		return process;
	}
	
	public boolean download(String urlStr) {
		Ylog.e(TAG,"downloading");
		boolean result = false;
		int count = 0;
		OutputStream output = null;
		try {

			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			String pathName = this.path+"/" + this.fileName;
			File file = new File(pathName);
			// The connection is opened before the old file is deleted, so an HTTP error that makes
			// getInputStream throw leaves an existing file untouched.
			InputStream input = conn.getInputStream();

			if (file.exists()) {
				System.out.println("exits");
				file.delete();
			}

			String dir = this.path;
			File dirFile = new File(dir);
			if (!(dirFile.exists())) {
				if (!(dirFile.mkdirs())) {
					Ylog.e(TAG, "downloading create failed dir :" + dir);
					return result;
				}
			}
			boolean ret = file.createNewFile();
			Ylog.e(TAG, "downloading create file ret:" + ret);
			// 下载中
			byte[] buffer = new byte[1024];
			int len = 0;
			output = new FileOutputStream(file);
			while ((len = input.read(buffer)) != -1) {
				count += len;
				// count is widened to float: 1024 of 2048 bytes gives 50. A fileSize of 0 yields
				// Infinity instead of an exception.
				process = count / fileSize * 100;
				output.write(buffer, 0, len);
			}
			// 下载完成
			process = 100;
			output.flush();
			result = true;
			Ylog.e(TAG, "download end size:" + count);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != output) {
					output.close();
				}
				System.out.println("success");
			} catch (IOException e) {
				System.out.println("fail");
				e.printStackTrace();
				return result;
			}
		}
		return result;
	}

	/**
	 * Compares with String.equals, so the case must match what MD5Util returns; a read failure
	 * gives false.
	 */
	public boolean md5volid(String md5,File file){
		boolean ret = false;
		try {
			String fileMd5 = MD5Util.getFileMD5String(file);
			ret = md5.equals(fileMd5);
		} catch (IOException e) {
			Ylog.d(TAG,e.getLocalizedMessage());
		}
		return ret;
	}
}
