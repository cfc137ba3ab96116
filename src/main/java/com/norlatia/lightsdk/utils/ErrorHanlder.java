/*
 * Callback contract for reporting a token error code with a JSON string argument.
 */
package com.norlatia.lightsdk.utils;

public interface ErrorHanlder {

	void onTokenError(int errCode, String jsonArg);

}
