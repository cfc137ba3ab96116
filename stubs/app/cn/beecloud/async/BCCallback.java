package cn.beecloud.async;

/**
 * Stand-in for the BeeCloud callback type (see cn.beecloud.BCPay).
 */
public interface BCCallback {
	void done(BCResult result);
}
