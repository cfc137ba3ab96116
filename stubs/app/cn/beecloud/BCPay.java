package cn.beecloud;

import android.content.Context;

import java.util.Map;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;

/**
 * Stand-in for the BeeCloud payment client, which is not served here. Nothing is charged: every
 * request is answered "FAIL" (unpaid) on a background thread, WeChat counts as not installed, and
 * only a test's own call to setAnswerPaid makes it answer "SUCCESS".
 */
public class BCPay {
	private static boolean answerPaid = false;

	public static void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	public static String initWechatPay(Context context, String wechatAppId) {
		return null;
	}

	public static boolean isWXAppInstalledAndSupported() {
		return false;
	}

	public static boolean isWXPaySupported() {
		return false;
	}

	public static BCPay getInstance(Context context) {
		return new BCPay();
	}

	public void reqWXPaymentAsync(String billTitle, int billTotalFee, String billNum,
			Map<String, String> optional, BCCallback callback) {
		answer(callback);
	}

	public void reqAliPaymentAsync(String billTitle, int billTotalFee, String billNum,
			Map<String, String> optional, BCCallback callback) {
		answer(callback);
	}

	private void answer(final BCCallback callback) {
		final BCPayResult result = answerPaid
				? new BCPayResult("SUCCESS", null, null)
				: new BCPayResult("FAIL", "PAY_NOT_AVAILABLE", "no payment service in this build");
		new Thread(new Runnable() {
			@Override
			public void run() {
				callback.done(result);
			}
		}, "BCPay").start();
	}
}
