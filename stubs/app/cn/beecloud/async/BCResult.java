package cn.beecloud.async;

/**
 * Stand-in for the BeeCloud result base type (see cn.beecloud.BCPay).
 */
public interface BCResult {
}
