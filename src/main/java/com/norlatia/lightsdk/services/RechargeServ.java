/*
 * Sends recharge requests: package info, order commit, recharge records and score-use records.
 * Three methods build a body of apiVersion, the formatted account and tokenId. commitOrderToCloud
 * instead sends the JSON produced by its parameter object. Each method then creates a CmdTask,
 * attaches the callback and the base class View, and calls go().
 */
package com.norlatia.lightsdk.services;

import com.norlatia.lightsdk.conn.CmdMgr;
import com.norlatia.lightsdk.conn.CmdTask;
import com.norlatia.lightsdk.model.ParamRechargeOrder;
import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.lightsdk.utils.SdkUtils;

public class RechargeServ extends AbsService{
	/**
	 * 获取套餐信息
	 */
	public void getPackageInfo(UserInfo userInfo, CmdTask.AbsCallBack cb){
		String formatAccount = SdkUtils.formatPhoneNum(userInfo.getAccount());
		String data = "{"
				+ "\"apiVersion\":\"v1.0\","
				+ "\"account\": \""+formatAccount+"\","
				+ "\"tokenId\":\""+userInfo.getTokenId()+"\""
				+ "}";
		CmdTask task = new CmdTask(CmdMgr.CMDS.QUERY_TIME_PACKAGE_INFO, data);
		task.setCallback(cb);
		task.setClickView(getClickView());
		task.go();
	}

	/**
	 * 提交订单
	 */
	public void commitOrderToCloud(ParamRechargeOrder param, CmdTask.AbsCallBack cb){
		// The body comes wholly from ParamRechargeOrder.getJson(), so any account inside it is
		// sent as param holds it, without passing through formatPhoneNum here.
		String content = param.getJson();
		CmdTask task = new CmdTask(CmdMgr.CMDS.COMMIT_ORDER_TO_CLOUD, content);
		task.setCallback(cb);
		task.setClickView(getClickView());
		task.go();
	}

	/**
	 * 请求充值记录列表
	 */
	public void queryRechargeRecords(UserInfo userInfo, CmdTask.AbsCallBack cb){
		String formatAccount = SdkUtils.formatPhoneNum(userInfo.getAccount());
		String data = "{"
				+ "\"apiVersion\": \"v1.0\","
				+ "\"account\": \""+formatAccount+"\","
				+ "\"tokenId\": \""+userInfo.getTokenId()+"\""
				+ "}";
		CmdTask task = new CmdTask(CmdMgr.CMDS.QUERY_RECHARGE_RECORDS, data);
		task.setCallback(cb);
		task.setClickView(getClickView());
		task.go();

	}

	/**
	 * 请求积分使用记录
	 */
	public void queryScoreListRecords(UserInfo userInfo, CmdTask.AbsCallBack cb){
		String formatAccount = SdkUtils.formatPhoneNum(userInfo.getAccount());
		String data = "{"
				+ "\"apiVersion\": \"v1.0\","
				+ "\"account\": \""+formatAccount+"\","
				+ "\"tokenId\": \""+userInfo.getTokenId()+"\""
				+ "}";
		// Same body as queryRechargeRecords; only the command differs.
		CmdTask task = new CmdTask(CmdMgr.CMDS.QUERY_SCORE_USED_RECORD_LIST, data);
		task.setCallback(cb);
		task.setClickView(getClickView());
		task.go();
	}
}
