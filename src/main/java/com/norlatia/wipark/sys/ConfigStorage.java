/*
 * Reads and writes app settings in the private SharedPreferences file mgrappsetting, with key
 * constants for login state and stored account details. Setters write through one shared Editor
 * and apply each change at once.
 */
package com.norlatia.wipark.sys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

//本地存储数据的接口
@SuppressLint("NewApi")
public class ConfigStorage {
	public static final String KEY_IS_AUTOLOGIN = "autoLogin";
	public static final String KEY_TOKEN = "token";
	public static final String KEY_LOGINED = "logined";
	public static final String KEY_USERINFO_ACCOUNT = "account";
	public static final String KEY_USERINFO_PWD = "pwd";
	private final static String NAME = "mgrappsetting";
	private SharedPreferences mPreference;
	/**
	 * Created once per instance and reused by every setter, so each apply also writes any puts
	 * still pending on it.
	 */
	SharedPreferences.Editor editor;

	public ConfigStorage(Context context) {
		mPreference = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		editor = mPreference.edit();
	}

	public String getString(String key,String defStr) {
		return mPreference.getString(key, defStr);
	}

	public void setInt(String key, int val) {
		editor.putInt(key, val);
		editor.apply();
	}

	public void setString(String key, String val) {
		editor.putString(key, val);
		editor.apply();
	}

	public void setBoolean(String key, boolean val) {
		editor.putBoolean(key, val);
		editor.apply();
	}

	public boolean getBoolean(String key, boolean defVal) {
		return mPreference.getBoolean(key, defVal);
	}

	public int getInt(String key, int defVal) {
		return mPreference.getInt(key, defVal);
	}

	public void save() {
		// Writes synchronously and discards the success flag. The setters already apply their
		// changes, so this only forces a blocking write.
		editor.commit();

	}
}
