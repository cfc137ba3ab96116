/*
 * Static helpers that regex-check passwords, SMS codes and phone numbers, prefix numbers with +86,
 * and read package info and the Wi-Fi MAC through a Context.
 */
package com.norlatia.lightsdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SdkUtils {

	public static boolean isPwdVolid(String pwd){

		// \w accepts letters, digits and underscore, and matches() needs the whole string. So
		// "abc12" (5 chars) fails and "abc_123" passes; a null argument throws from matcher.
		String pattern= "\\w{6,18}";
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(pwd);
		boolean valid =  m.matches();
		
		return valid;
	}
	
	public static boolean isSmsCodeVolid(String smsCode){

		String pattern= "[0-9]{6}";
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(smsCode);
		boolean valid =  m.matches();
		
		return valid;
	}
	
	public static boolean isPhoneVolid(String phoneNum){
		
		String num = phoneNum;
		if(phoneNum.startsWith("+86")){
			
			// replace strips every "+86" occurrence, not only the leading one. The remainder must
			// then be exactly 11 digits.
			num = phoneNum.replace("+86", "");
		}
		
		
		String pattern= "[0-9]{11}";
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(num);
		boolean valid =  m.matches();
		return valid;
	}
	
	public static String formatPhoneNum(String plainNum){
	
		String formatAddress = plainNum;
		
		// The test trims but the result keeps the original text. So " +86..." comes back
		// unchanged, while a bare number gains the prefix in front of any leading spaces.
		if(!plainNum.trim().startsWith("+86")){
			
			formatAddress = "+86"+plainNum;
		}
		
		return formatAddress;
	}
	
	public static PackageInfo  getCurVersion(Context context){
		
		PackageInfo packInfo = null;
		PackageManager manager = context.getPackageManager();
    	
        try {
			// If the package name is not found, the exception is printed and null is returned.
			packInfo = manager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}  
    	
        return packInfo;
        
	}
	
	public static String getLocalMac(Context context){
		
		String macAdress="";
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); //获取wifi服务
		WifiInfo info = wifi.getConnectionInfo();//获取wifi连接信息
		macAdress = info.getMacAddress();
		
		return macAdress;
	}

}
