/*
 * Holds SDK-wide settings and shared services. getInst lazily builds one SdkContext, whose error
 * dictionary is created from a Context on the first initErrorDic call, and whose ErrorHanlder is
 * set by the app and read by command tasks on token errors.
 */
package com.norlatia.lightsdk;

import android.content.Context;

import com.norlatia.errordic.ErrorDic;
import com.norlatia.lightsdk.utils.ErrorHanlder;

public class SdkContext {

	public static final String API_VERSION = "v1.0";

    public static final String IP_ADDRESS = "http://203.0.113.1/visp";

	public static final boolean DEBUG = false;

	private static ErrorDic errorDic;

	public void initErrorDic(Context context) {
		if (errorDic == null) {
			errorDic = new ErrorDic(context);
		}
	}

	/**
	 * Returns null until initErrorDic has run.
	 */
	public ErrorDic getErrorDic() {
		return errorDic;
	}

	private static SdkContext sdkContext = null;

	private ErrorHanlder errHandler;

	public ErrorHanlder getErrHandler() {
		return errHandler;
	}

	public void setErrHandler(ErrorHanlder errHandler) {
		this.errHandler = errHandler;
	}

	private SdkContext() {
	}

	public static SdkContext getInst() {
		if (sdkContext == null) {
			sdkContext = new SdkContext();
		}
		return sdkContext;
	}
}
