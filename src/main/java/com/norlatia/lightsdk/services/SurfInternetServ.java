/*
 * Sends internet-access and account requests: open and close, a time-and-score info query and a
 * sign-in. The account and token arrive as strings or in a UserInfo, and the account is formatted.
 * A JSON string is then built, and a CmdTask carrying the callback and the base class View is
 * started with go().
 */
package com.norlatia.lightsdk.services;

import com.norlatia.lightsdk.conn.CmdMgr;
import com.norlatia.lightsdk.conn.CmdTask;
import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.lightsdk.utils.SdkUtils;

public class SurfInternetServ extends AbsService{

	/**
	 * 开启上网
	 */
	public void start(String account, String tokenId, CmdTask.AbsCallBack cb){
		account = SdkUtils.formatPhoneNum(account);
		// Unlike the other bodies, account and tokenId are nested in a data object beside "opt":
		// "set".
		String json = "{"
					+ "\"opt\" : \"set\","
					+ "\"data\":{\"account\" : \""+ account +"\","
					+ "\"tokenId\" : \""+tokenId+"\""
					+ "}"
				+ "}";
		CmdTask task = new CmdTask(CmdMgr.CMDS.ROUTER_OPEN, json);
		task.setCallback(cb);
		task.setClickView(getClickView());
		task.go();
	}

	/**
	 * 停止上网
	 */
	public void stop(String account, String tokenId, CmdTask.AbsCallBack cb){
		account = SdkUtils.formatPhoneNum(account);
		String json = "{"
					+ "\"opt\" : \"set\","
					+ "\"data\":{\"account\" : \""+ account +"\","
					+ "\"tokenId\" : \""+tokenId+"\""
					+ "}"
				+ "}";
		// The body matches start() exactly, including opt set; only ROUTER_CLOSE tells the two
		// requests apart.
		CmdTask task = new CmdTask(CmdMgr.CMDS.ROUTER_CLOSE, json);
		task.setCallback(cb);
		task.setClickView(getClickView());
		task.go();
	}

	/**
	 * 请求用户时间积分信息
	 */
	public void getInfo(String account, String token, CmdTask.AbsCallBack cb){
		String formatAccount = SdkUtils.formatPhoneNum(account);
		// This body names its version field "version", not "apiVersion" as the other methods do.
		String data = "{\"version\":\"v1.0\",\"account\":\""+formatAccount+"\",\"tokenId\":\""+token+"\"}";
		CmdTask task = new CmdTask(CmdMgr.CMDS.QUERY_USER_TIME_SCORE_INFO, data);
		task.setCallback(cb);
		task.setClickView(getClickView());
		task.go();
	}

	/**
	 * 请求签到
	 */
	public void signIn(UserInfo userInfo, CmdTask.AbsCallBack cb){
		String formatAccount = SdkUtils.formatPhoneNum(userInfo.getAccount());
		String data = "{"
				+ "\"apiVersion\":\"v1.0\","
				+ "\"account\":\""+formatAccount+"\","
				+ "\"tokenId\":\""+userInfo.getTokenId()+"\""
				+ "}";
		CmdTask task = new CmdTask(CmdMgr.CMDS.SIGN_IN, data);
		task.setCallback(cb);
		task.setClickView(getClickView());
		task.go();
	}

}
