package cn.beecloud;

/**
 * Stand-in for the BeeCloud billing service, which is not served here: it only keeps the app's
 * id and secret. See BCPay for how payments are answered.
 */
public class BeeCloud {
	static String appId;

	public static void setAppIdAndSecret(String appId, String appSecret) {
		BeeCloud.appId = appId;
	}
}
