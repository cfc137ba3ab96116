/*
 * Sends account and session requests: an existence check, login, logout, registration, SMS code
 * send and check, password reset and change, a version query, a free package claim, feedback and a
 * token check. Each method that has an account formats it with SdkUtils.formatPhoneNum and builds
 * a JSON body. It then creates a CmdTask for its command, attaches the callback and the base class
 * View, and calls go(). The methods declared to return AbsResult return null, and the server reply
 * reaches the callback.
 */
package com.norlatia.lightsdk.services;

import com.norlatia.lightsdk.conn.CmdMgr;
import com.norlatia.lightsdk.conn.CmdTask;
import com.norlatia.lightsdk.model.AbsParam;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.lightsdk.utils.SdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeServ extends AbsService {

	/**
	 * 判断该账号是否存在
	 */
	public AbsResult isAccountExist(String account, CmdTask.AbsCallBack cb) {
		account = SdkUtils.formatPhoneNum(account);

		String content = "{"
				+ "\"apiVersion\":\"v1.0\","
				+ "\"account\": \"" + account + "\"" 
				+ "}";

		CmdTask task = new CmdTask(CmdMgr.CMDS.QUERY_ACCOUNT_EXIST, content);
		task.setCallback(cb);
		task.setClickView(getClickView());
		task.go();

		return null;
	}

	/**
	 * 用户登录
	 */
	public AbsResult login(AbsParam param, CmdTask.AbsCallBack cb) {
		// The cast throws ClassCastException if param is any AbsParam other than a UserInfo.
		UserInfo info = (UserInfo) param;

		String account = info.getAccount();
		String password = info.getPassword();

		account = SdkUtils.formatPhoneNum(account);

		// JSONObject.quote adds the surrounding quotes and escapes characters such as " and \, so
		// a password like a"b stays one valid JSON string.
		String content = "{" 
				+ "\"apiVersion\":\"v1.0\","
				+ "\"account\": \""+account+"\"," 
				+ "\"password\": "+JSONObject.quote(password)
				+ "}";

		CmdTask task = new CmdTask(CmdMgr.CMDS.LOGIN, content);
		task.setCallback(cb);
		task.setClickView(getClickView());
		task.go();

		return null;
	}

	/**
	 * Unlike login, the body carries tokenId and no password.
	 */
	public AbsResult logout(UserInfo info, CmdTask.AbsCallBack cb) {
		
		String account = SdkUtils.formatPhoneNum(info.getAccount());

		String content = "{"
				+ "\"apiVersion\":\"v1.0\","
				+ "\"tokenId\":\""+info.getTokenId()+"\","
				+ "\"account\": \""+account+"\"}";
		CmdTask task = new CmdTask(CmdMgr.CMDS.LOGOUT, content);
		task.setCallback(cb);
		task.setClickView(getClickView());
		task.go();
		return null;
	}

	/**
	 * 发起注册
	 */
	public AbsResult regist(CmdTask.AbsCallBack cb, UserInfo info) {

		String account = info.getAccount();
		account = SdkUtils.formatPhoneNum(account);
		// The formatted account is written back into info before getJson(), so both the sent JSON
		// and the caller's UserInfo hold the formatted value.
		info.setAccount(account);

		String content = info.getJson();

		CmdTask task = new CmdTask(CmdMgr.CMDS.REGIST, content);
		task.setCallback(cb);
		task.setClickView(getClickView());
		task.go();
		return null;
	}

	/**
	 * 发送短信验证码
	 */
	public AbsResult sendRequestCode(String account, int mode, CmdTask.AbsCallBack cb) {
		account = SdkUtils.formatPhoneNum(account);

		// mode is appended without quotes, which makes phoneMsgCodePurpose a JSON number; for mode
		// 2 the body ends with "phoneMsgCodePurpose":2.
		String content = "{"
				+ "\"apiVersion\":\"v1.0\", "
				+ "\"phoneNumber\":\""+account+"\","
				+ "\"phoneMsgCodePurpose\":"+mode+""
				+ "}";

		CmdTask task = new CmdTask(CmdMgr.CMDS.SEND_SMS_CODE, content);
		task.setCallback(cb);
		task.setClickView(getClickView());
		task.go();

		return null;
	}

	/**
	 * 重新设置密码
	 */
	public AbsResult forgetPwd(String account, String newPwd, CmdTask.AbsCallBack cb) {

		account = SdkUtils.formatPhoneNum(account);

		// The new password goes through JSONObject.quote, as in login; no tokenId is sent.
		String content = "{"
				+ "\"apiVersion\":\"v1.0\","
				+ "\"account\": \""+account+"\","
				+ "\"password\": "+JSONObject.quote(newPwd)+"}";
		CmdTask task = new CmdTask(CmdMgr.CMDS.FORGET_PWD, content);
		task.setCallback(cb);
		task.setClickView(getClickView());
		task.go();
		return null;
	}

	/**
	 * 验证验证码
	 */
	public AbsResult volidateSmsCode(String account, String code, CmdTask.AbsCallBack cb) {
		account = SdkUtils.formatPhoneNum(account);

		// The body is built with JSONObject rather than by concatenation, so put escapes the
		// account and the code, and toString gives valid JSON.
		JSONObject job = new JSONObject();
		String content = "";
		try {
			job.put("apiVersion", "v1.0");
			job.put("account", account);
			job.put("phoneMsgCode", code);

			content = job.toString();

		} catch (JSONException e) {
			// If put throws, the trace is printed and content keeps its empty initial value, which
			// is still passed to the task below.
			e.printStackTrace();
		}

		CmdTask task = new CmdTask(CmdMgr.CMDS.FORGET_VOLIDAT_SMS_CODE, content);
		task.setCallback(cb);
		task.setClickView(getClickView());
		task.go();
		return null;
	}

	/**
	 * 修改密码
	 */
	public AbsResult userMdfyPwd(UserInfo userInfo, String oldPassword, String password, CmdTask.AbsCallBack cb) {
		String formatAccount = SdkUtils.formatPhoneNum(userInfo.getAccount());

		// Both the old and the new password pass through JSONObject.quote, with a comma between
		// the two fields.
		String content = "{"
				+ "\"apiVersion\":\"v1.0\","
				+ "\"tokenId\":\""+userInfo.getTokenId()+"\","
				+ "\"account\":\""+formatAccount+"\","
				+ "\"oldPassword\":"+JSONObject.quote(oldPassword)+","
				+ "\"password\":"+JSONObject.quote(password)
				+ "}";

		CmdTask task = new CmdTask(CmdMgr.CMDS.MDFY_PWD, content);
		task.setCallback(cb);
		task.setClickView(getClickView());
		task.go();
		
		return null;
	}

	/**
	 * 请求版本信息
	 */
	public void getVersion(String version, CmdTask.AbsCallBack callBack){
		// This is the only method here with no account or token; version is sent as currVersion.
		String data = "{"
				+ "\"apiVersion\":\"v1.0\","
				+ "\"currVersion\":\""+version+"\""
				+ "}";
		CmdTask task = new CmdTask(CmdMgr.CMDS.GET_APP_VERSION, data);
		task.setCallback(callBack);
		task.setClickView(getClickView());
		task.go();
	}

	/**
	 * 点击免费领取
	 */
	public void receiveFreePkt(UserInfo userInfo, CmdTask.AbsCallBack cb){
		String formatAccount = SdkUtils.formatPhoneNum(userInfo.getAccount());
		String data = "{"
				+ "\"account\": \""+formatAccount+"\","
				+ "\"apiVersion\": \"v1.0\","
				+ "\"tokenId\": \""+userInfo.getTokenId()+"\""
				+ "}";
			CmdTask task = new CmdTask(CmdMgr.CMDS.RECEIVE_FREE_PKT, data);
			task.setCallback(cb);
			task.setClickView(getClickView());
			task.go();
	}

	/**
	 * 反馈意见
	 */
	public void feedback(UserInfo userInfo, String feed, CmdTask.AbsCallBack cb){
		String formatAccount = SdkUtils.formatPhoneNum(userInfo.getAccount());
		// feed is quoted and escaped with JSONObject.quote, so free text containing quotes or line
		// breaks still leaves the body as valid JSON.
		String data = "{"
				+ "\"account\": \""+formatAccount+"\","
				+ "\"apiVersion\": \"v1.0\","
				+ "\"tokenId\": \""+userInfo.getTokenId()+"\", "
				+ "\"content\": "+JSONObject.quote(feed)+"}";
		CmdTask task = new CmdTask(CmdMgr.CMDS.FEED_BACK, data);
		task.setCallback(cb);
		task.setClickView(getClickView());
		task.go();
	}

	/**
	 * 查询tokenId是否激活
	 */
	public void queryIsTokenActive(String account, String tokenId, CmdTask.AbsCallBack cb){
		// The account and tokenId come as plain strings rather than from a UserInfo; otherwise the
		// body matches receiveFreePkt.
		String formatAccount = SdkUtils.formatPhoneNum(account);
		String data = "{"
				+ "\"account\": \""+formatAccount+"\","
				+ "\"apiVersion\": \"v1.0\","
				+ "\"tokenId\": \""+tokenId+"\""
				+ "}";
		CmdTask task = new CmdTask(CmdMgr.CMDS.QUERY_TOKENID_ISACTIVE, data);
		task.setCallback(cb);
		task.setClickView(getClickView());
		task.go();
	}

}
