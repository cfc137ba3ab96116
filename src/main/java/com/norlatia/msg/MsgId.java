/*
 * Message id constants and their valid range. The high 16 bits of an id pick the service, e.g.
 * 0x01110102 >> 16 = 0x0111.
 */
package com.norlatia.msg;

public interface MsgId {
	
	
    /**
     * 16进制移位 (0x)0000 xxxx xxxx
     */
    public static final int _MSG_OFFSET = 16;    
    /**
     * 0x0001.0000
     */
    public static final int _MSG_MIN = (1 << _MSG_OFFSET);
    /**
     * 0x0FFF.FFFF
     */
    public static final int _MSG_MAX = ((0x0FFF << _MSG_OFFSET) + 0xFFFF);


    // ************************** SDK msg ID*****************************************
	
	public static final int TEST_Create = android.R.attr.cacheColorHint;	
	/**
	 * These reuse platform attribute resource values, so their service id is whatever the high
	 * bits of those values are.
	 */
	public static final int TEST_Destory = android.R.attr.dial;
	public static final int TEST_Res_Change = android.R.attr.tileMode;
	
	// 0x0111.01xx
	public static final int ViewLowTimeNtfy = 0x01110102;
    //0x0111.0104 更新主页首页时间一次
    public static final int ViewRefreshHomeTime = 0x01110104;
    //0x0111.0103 更新判定Score一次
    public static final int ViewRefreshScore = 0x01110103;
    //0x0111.0201 登出
    public static final int MSG_LOGOUT = 0x01110201;
    /**
     * Shares module 0x0111 with the view messages above, so it is routed to the same service.
     */
    public static final int UPG_SUCC = 0x01110401;
    public static final int JPUSH_MSG_REACHED = 0x01110301;
}
