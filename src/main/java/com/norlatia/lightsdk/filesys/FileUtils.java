/*
 * Builds and creates folders under external storage (an app folder, an upgrade folder, and
 * per-account user and head-picture folders) and writes bitmaps as PNG files into the head-picture
 * folder. Every path starts from getSdRootPath. It uses the platform's external storage directory
 * when that is mounted and "/sdcard" otherwise. setInfo (or setHeadPicPath) must run before
 * savePicToSd, because setInfo fills headPicPath by creating NorlaTia, then the account folder,
 * then head, in that order. userInfoPath is static, so the latest setInfo on any instance sets it
 * for all instances.
 */
package com.norlatia.lightsdk.filesys;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.lightsdk.utils.Ylog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("SdCardPath")
public class FileUtils {

	private final static String TAG	= "FileSaveUtils";
	public final static String appRootPath = "NorlaTia";
	private String sdRootPath = "/sdcard";
	private static String userInfoPath = "";
	private String headPicPath = "";
	private UserInfo info;
	private String upgFilePath = "";
	
	
	public String getUpgFilePath(){
		initUpgFilePath();
		return upgFilePath;
	}

	/**
	 * Rebuilt on every getUpgFilePath call, and mkdirs also creates missing parents; when storage
	 * is unmounted the result is /sdcard/NorlaTia/App. A failed mkdirs is only logged, so the path
	 * is returned even if the folder does not exist.
	 */
	private void initUpgFilePath() {
		String sd = getSdRootPath();
		Ylog.e(TAG, "sd:"+sd);
		String app = sd + "/" + appRootPath;

		String root = app+"/App";
		upgFilePath = root;
		File file = new File(root);
		Ylog.e(TAG, "upg root:" + root);
		if (!(file.exists() && file.isDirectory())){
			if (!file.mkdirs()) {
				Ylog.e(TAG, "create dir failed,dir:" + root);
			}
		}
	}
	
	public void setHeadPicPath(String headPicPath) {
		this.headPicPath = headPicPath;
	}

	public static String getApprootpath() {
		return appRootPath;
	}

	public UserInfo getInfo() {
		return info;
	}

	public void setInfo(UserInfo info) {
		this.info = info;
		String path = createAppRootPathDir();
		userInfoPath = createUserDir(path);
		headPicPath = createHeadDir(userInfoPath);
	}

	public FileUtils() {
	}

	private String getSdRootPath() {
		File sdDir = new File(sdRootPath);
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();
		}
		return sdDir.getAbsolutePath();
	}

	private String createAppRootPathDir() {
		String path = getSdRootPath() + "/" + appRootPath;
		File file = new File(path);
		// mkdir creates one level only, so it fails if the storage root itself is missing; the
		// result is only logged.
		if (!(file.exists() && file.isDirectory())) {
			// 判断sd卡上的文件夹是否存在
			boolean ret = file.mkdir();
			Ylog.e(TAG, "file save utils create root path ret:" + ret);
		}
		return path;
	}

	private String createUserDir(String appPath) {
		// info must be set first, because the account string becomes one path segment, for example
		// root/NorlaTia/<account>.
		String path = appPath + "/" + info.getAccount();
		File file = new File(path);
		if (!(file.exists() && file.isDirectory())) {
			// 判断sd卡上的文件夹是否存在
			file.mkdir();
		}
		return path;
	}

	private String createHeadDir(String userPath) {
		String path = userPath + "/head";
		File file = new File(path);
		if (!(file.exists() && file.isDirectory())) {
			// 判断sd卡上的文件夹是否存在
			file.mkdir();
		}
		return path;
	}

	public String savePicToSd(Bitmap mBitmap, String fileName) {
		String path = "";
		// An empty or blank headPicPath means no folder has been supplied yet, and an empty string
		// is returned.
		if (headPicPath.trim().length() == 0) {
			Log.e(TAG, "head path is null");
		} else {
			// fileName "me" gives <headPicPath>/me.png; an existing file is deleted and recreated
			// so the new PNG replaces it.
			path = headPicPath + "/" + fileName + ".png";
			File f = new File(path);
			try {
				if (f.exists() && f.isFile()) {
					f.delete();
				}
				f.createNewFile();
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
			}
			FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(f);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// An empty string also signals that the stream could not be opened; past this
				// point the path is returned even if compress, flush or close fails.
				return "";
			}
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			try {
				fOut.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return path;
	}

}
