/*
 * Holds the application identifiers, secrets and master key for three payment services. Every
 * value is a compile-time String constant, so callers inline it and must be recompiled when one
 * changes.
 */
package com.norlatia.pubutils;

/**
 * 支付相关配置常量
 */
public class PayConsts {

    /**
     * *******************支付宝相关配置***************************
     */
    public static final String aliPay_appId = "YOUR_ALIPAY_APP_ID";
    public static final String aliPay_secret = "";

    public static final String wxPay_appId = "YOUR_WXPAY_APP_ID";
    public static final String wxPay_secret = "YOUR_WXPAY_SECRET";

    public static final String beeCloud_appId = "YOUR_BEECLOUD_APP_ID";
    public static final String beeCloud_secret = "YOUR_BEECLOUD_SECRET";

    public static final String beeCloud_master_key = "YOUR_BEECLOUD_MASTER_KEY";
}
