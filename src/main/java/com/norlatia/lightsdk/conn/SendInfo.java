/*
 * Sends a command according to its method. A POST goes through HttpCmdSend, and its error number
 * is then described by the SDK error dictionary. A GET, like any other method, does nothing and
 * returns null.
 */
package com.norlatia.lightsdk.conn;

import com.norlatia.lightsdk.SdkContext;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.utils.Ylog;

/**
 * 建立连接信息
 * 
 */
class SendInfo {

	/** 发送命令
	 * 
	 * @param cmdE
	 *            命令
	 * @param json
	 *            指定发送内容的
	 */
	public AbsResult sendCmd(CmdMgr.CMDS cmdE, String json) {
		AbsResult result = null;
		if (cmdE.method.equals(CmdMgr.METHOD_POST)) {
			HttpCmdSend httpSend = new HttpCmdSend();
			result = httpSend.sendPostCmd(cmdE, json);
			
			//根据错误码生成消息  
			String errMsg =  SdkContext.getInst().getErrorDic().getErrorDesc(result.getErrNum());
			// Replaces whatever message the HTTP layer set.
			result.setErrMsg(errMsg);
			
		} else if (cmdE.method.equals(CmdMgr.METHOD_GET)) {
		}
		
		if (result != null) {
			Ylog.e("SendInfo", "sendCmd ret:" + result.toString());
		}else {
			Ylog.e("SendInfo", "sendCmd ret null");
		}
		
		return result;
	}
}
