/*
 * Sends two game requests, a free-play count query and a lottery draw, each with a JSON body
 * holding apiVersion, the formatted account and tokenId. Both create a CmdTask, attach the
 * callback and the View held by the base class, then call go().
 */
package com.norlatia.lightsdk.services;

import com.norlatia.lightsdk.conn.CmdMgr;
import com.norlatia.lightsdk.conn.CmdTask;
import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.lightsdk.utils.SdkUtils;

public class GameServ extends AbsService{

	/**
	 * 查询免费游戏次数
	 */
	public void queryGameFreeTimes(UserInfo userInfo, CmdTask.AbsCallBack cb){
		String formatAccount = SdkUtils.formatPhoneNum(userInfo.getAccount());
		String data = "{"
				+ "\"apiVersion\":\"v1.0\","
				+ "\"account\": \""+formatAccount+"\","
				+ "\"tokenId\":\""+userInfo.getTokenId()+"\""
				+ "}";
		CmdTask task = new CmdTask(CmdMgr.CMDS.QUERY_FREE_GAME_INFO, data);
		task.setCallback(cb);
		task.setClickView(getClickView());
		task.go();
	}

	/**
	 * 开始抽奖
	 */
	public void startLottery(UserInfo userInfo, CmdTask.AbsCallBack cb){
		String formatAccount = SdkUtils.formatPhoneNum(userInfo.getAccount());
		String data = "{"
				+ "\"apiVersion\":\"v1.0\","
				+ "\"account\": \""+formatAccount+"\","
				+ "\"tokenId\":\""+userInfo.getTokenId()+"\""
				+ "}";
		// Only the command differs from queryGameFreeTimes; the JSON body is built the same way.
		CmdTask task = new CmdTask(CmdMgr.CMDS.DO_LOTTERY, data);
		task.setCallback(cb);
		task.setClickView(getClickView());
		task.go();
	}
}
