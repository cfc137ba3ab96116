/*
 * Runs one CmdMgr command off the UI thread. The UI thread builds the task with a command and
 * parameter string, optionally sets a callback and a view, and calls go. onPreExecute disables the
 * view and doInBackground sends the command through a new SendInfo. Then onPostExecute or
 * onCancelled re-enables the view, hands the result to the callback and routes token errors to
 * SdkContext's ErrorHanlder, with isPost keeping onCancelled from repeating that work.
 */
package com.norlatia.lightsdk.conn;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.view.View;

import com.norlatia.lightsdk.SdkContext;
import com.norlatia.lightsdk.conn.CmdMgr.CMDS;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.utils.ErrorHanlder;
import com.norlatia.lightsdk.utils.Ylog;

/**
 * 后台执行指令的异步任务
 * 
 * @section 功能需求以及使用方法： <br>
 *          由于所有命令是通过异步任务在后台进行的，因此UI线程负责新建对象，并且传入所有处理过程中需要的参数；<br>
 *          1. 新建对象并通过对应接口传入参数；<br>
 *          2. 实现AbsCallBack并通过setCallback()传入；<br>
 *          3. 调用go()执行，之后等待回调；<br>
 */

public class CmdTask extends AsyncTask<String, Void, AbsResult> {
	
	private static final String TAG = "CmdTask";

	private CMDS cmd;

	private String param;

	/**
	 * Set only in onPostExecute; onCancelled reads it.
	 */
	boolean isPost = false;

	/**
	 * Disabled while the command is in flight to block repeat clicks, then re-enabled when the
	 * task ends.
	 */
	private View clickView;

	private AbsCallBack callback;

	public View getClickView() {
		return clickView;
	}

	public void setClickView(View clickView) {
		this.clickView = clickView;
	}

	public AbsCallBack getCallback() {
		return callback;
	}

	public void setCallback(AbsCallBack callback) {
		this.callback = callback;
	}

	public CMDS getCmd() {
		return cmd;
	}

	public void setCmd(CMDS cmd) {
		this.cmd = cmd;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	private CmdTask() {
	}

	public CmdTask(CMDS cmd, String param) {
		this.cmd = cmd;
		this.param = param;
	}

	/**
	 * 任务被取消时执行这个回调
	 */
	@Override
	protected void onCancelled(AbsResult result) {
		Ylog.e(TAG,this.getCmd().cgi+":onCancelled");
		if (!isPost) {
			// A task cancelled before its work produced a result gets null here; callbacks and the
			// token check only read a real result.
			if (callback != null && result != null) {
				callback.onFinish(this, result);
			}
			if (clickView != null) {
				Ylog.e(TAG,"end send cmd");
				clickView.setEnabled(true);
			}
			
			// token错误
			if (result != null && result.getErrNum() == 30100004) {
				ErrorHanlder handler = SdkContext.getInst().getErrHandler();
				if (handler != null) {
					handler.onTokenError(result.getErrNum(), result.getErrMsg());
				}
			}
		}
	}

	@Override
	protected AbsResult doInBackground(String... arg0) {
		SendInfo sendInfo =new SendInfo();
		
		AbsResult ret = sendInfo.sendCmd(getCmd(), getParam());
		Ylog.e(TAG,this.getCmd().cgi+":doInBackground ret:"+ret.toString());
		return ret;
	}

	@Override
	protected void onPostExecute(AbsResult result) {
		isPost = true;

		Ylog.e(TAG,this.getCmd().cgi+":onPostExecute");
		if (callback != null) {
			// The boolean returned by onFinish is not read.
			callback.onFinish(this, result);
		} else {
			Ylog.e(TAG,this.getCmd().cgi+":call back is null");
		}
		if (clickView != null) {
			Ylog.e(TAG,"end send cmd");
			clickView.setEnabled(true);
		}else {
			Ylog.e(TAG,this.getCmd().cgi+":clickview is null");
		}

		// token错误
		if (result.getErrNum() == 30100004) {
			ErrorHanlder handler = SdkContext.getInst().getErrHandler();
			if (handler != null) {
				handler.onTokenError(result.getErrNum(), result.getErrMsg());
			}
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		if (clickView != null) {
			Ylog.e(TAG,"start send cmd");
			clickView.setEnabled(false);
		}
		super.onPreExecute();
	}

	/**
	 * 修改代码时注意，版本号过低的时候此处可能会执行不了
	 */
	@SuppressLint("NewApi") 
	public void go() {
		// THREAD_POOL_EXECUTOR lets tasks run in parallel instead of queueing on the default
		// serial executor; doInBackground ignores the empty string argument.
		this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
	}

	/**
	 * Implemented by the caller; onFinish runs on the UI thread with the task and its result.
	 */
	public interface AbsCallBack {

		public boolean onFinish(CmdTask task, AbsResult absResult);

	}
}
