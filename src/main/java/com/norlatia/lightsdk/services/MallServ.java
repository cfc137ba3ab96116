/*
 * Issues the mall requests: an exchange-count query, an exchange by strategy, the user entity list
 * and an entity exchange. Each method formats the account with SdkUtils.formatPhoneNum and writes
 * a JSON string by hand. It wraps that string in a CmdTask with its command, attaches the callback
 * and the base class View, and calls go(). The result reaches the callback, not the caller.
 */
package com.norlatia.lightsdk.services;

import com.norlatia.lightsdk.conn.CmdMgr;
import com.norlatia.lightsdk.conn.CmdTask;
import com.norlatia.lightsdk.model.ExchangeStrategyInfo;
import com.norlatia.lightsdk.model.UserEntityListInfo;
import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.lightsdk.utils.SdkUtils;

public class MallServ extends AbsService{
	/**
	 * 查询兑换信息
	 */
	public void queryExchangesInfo(UserInfo userInfo, CmdTask.AbsCallBack cb){
		String formatAccount = SdkUtils.formatPhoneNum(userInfo.getAccount());
		String data = "{"
				+ "\"apiVersion\":\"v1.0\","
				+ "\"account\": \""+formatAccount+"\","
				+ "\"tokenId\":\""+userInfo.getTokenId()+"\""
				+ "}";
		CmdTask task = new CmdTask(CmdMgr.CMDS.QUERY_EXCHANGE_TIMES, data);
		task.setCallback(cb);
		// The View is read at call time, so a later setClickView does not change a task already
		// built.
		task.setClickView(getClickView());
		task.go();
	}

	/**
	 * 开始兑换
	 */
	public void doExchangeInfo(ExchangeStrategyInfo strategyInfo, UserInfo userInfo, CmdTask.AbsCallBack cb){
		String formatAccount = SdkUtils.formatPhoneNum(userInfo.getAccount());
		// strategyId is appended without quotes, so its string form becomes a bare JSON value; for
		// example, 12 gives "strategyId": 12.
		String data = "{"
				+ "\"account\": \""+formatAccount+"\","
				+ "\"apiVersion\": \"v1.0\","
				+ "\"strategyId\": "+strategyInfo.getStrategyId()+","
				+ "\"tokenId\": \""+userInfo.getTokenId()+"\""
				+ "}";
		CmdTask task = new CmdTask(CmdMgr.CMDS.DO_EXCHANGE, data);
		task.setCallback(cb);
		task.setClickView(getClickView());
		task.go();
	}

	/**
	 * 请求商城商品列表
	 */
	public void queryMall(UserInfo userInfo, CmdTask.AbsCallBack cb){
		String formatAccount = SdkUtils.formatPhoneNum(userInfo.getAccount());
		String data = "{"
				+ "\"apiVersion\": \"v1.0\","
				+ "\"account\": \""+formatAccount+"\","
				+ "\"tokenId\": \""+userInfo.getTokenId()+"\""
				+ "}";
		CmdTask task = new CmdTask(CmdMgr.CMDS.QUERY_USER_ENTITY_LIST, data);
		task.setCallback(cb);
		task.setClickView(getClickView());
		task.go();
	}

	/**
	 * 实物兑换
	 */
	public void doExchangeEntityInfo(UserEntityListInfo info, UserInfo userInfo, CmdTask.AbsCallBack cb){
		String formatAccount = SdkUtils.formatPhoneNum(userInfo.getAccount());
		// Same layout as doExchangeInfo, with entityId also written without quotes.
		String data = "{"
				+ "\"account\": \""+formatAccount+"\","
				+ "\"apiVersion\": \"v1.0\","
				+ "\"entityId\": "+info.getEntityId() +","
				+ "\"tokenId\": \""+userInfo.getTokenId()+"\""
				+ "}";
		CmdTask task = new CmdTask(CmdMgr.CMDS.DO_EXCHANGE_ENTITY, data);
		task.setCallback(cb);
		task.setClickView(getClickView());
		task.go();
	}
}
