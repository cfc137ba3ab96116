/*
 * Describes the requests the SDK can send: each CMDS constant pairs a target type (router or
 * cloud), an HTTP method name and a request path, and a CmdMgr instance holds the protocol prefix,
 * cloud server address and router name that go with them. CmdTask hands a command to SendInfo and
 * uses its path in log lines.
 */
package com.norlatia.lightsdk.conn;

/**
 * 
 * @explain 命令管理类<br>
 *          该类的主要成员是向SOA或路由器发送的所有命令的枚举类；<br>
 *          route用于设置设备的route；<br>
 *          该类提供设置协议前缀和云服务器地址的接口 <br>
 */
public class CmdMgr {
	/** 发送方式为POST **/
	public static final String METHOD_POST = "post";
	/** 发送方式为GET **/
	public static final String METHOD_GET = "get";

	/**
	 * These names are what the prefix field holds, starting as PREFIX_HTTP.
	 */
	public static final String PREFIX_HTTP = "HTTP";

	public static final String PREFIX_HTTPS = "HTTPS";

	/**
	 * Type code stored in each CMDS constant; ROUTER_OPEN and ROUTER_CLOSE are the only commands
	 * with this type.
	 */
	public static final int TYPE_ROUTER = 0;

	/** 云平台服务器 **/
	public static final int TYPE_CLOUD = 1;
	public static final int TYPE_BBS = 2;
	public static final int TYPE_CLOUD_ROUTER = 3;

	//测试服务器路由
	private static final String cloudTestServer = "203.0.113.2/visp";

	private static final String cloudYanfaServer = "203.0.113.1/visp";

	/**
	 * Static, so every CmdMgr shares one cloud address: the system property wipark.cloudServer,
	 * else the test server.
	 */
	private static String cloudServerUrl = System.getProperty("wipark.cloudServer", cloudTestServer);
	// http或者https
	private String prefix = PREFIX_HTTP;
	/**
	 * Kept per instance, unlike the shared cloud address: the system property wipark.router, else
	 * the shop router's name.
	 */
	private String route = System.getProperty("wipark.router", "router.example");

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	/**
	 * Returns the wipark.cloudServer property or the test server, unless setCloudServerUrl has
	 * changed it.
	 */
	public String getCloudServerUrl() {
		return cloudServerUrl;
	}

	/**
	 * Although called on an instance, this writes the static field, so the new address is seen by
	 * every CmdMgr.
	 */
	public void setCloudServerUrl(String cloudServerUrl) {
		this.cloudServerUrl = cloudServerUrl;
	}

	public String getRoute() {
		return route;
	}

	/**
	 * Changes only this instance's router name.
	 */
	public void setRoute(String route) {
		this.route = route;
	}

	/**
	 * Commands sent by CmdTask, each fixing its target type, method name and path. Enum constants
	 * are single shared objects and these fields are public and not final, so a write to one
	 * changes that command for every task.
	 */
	public enum CMDS {

		/** 查询积分记录 */
		QUERY_SCORE_USED_RECORD_LIST(
				TYPE_CLOUD,
				METHOD_POST,
				"/soa/smartgw/app/score/get_user_score_list.php"),
		/**查询tokenid的有效性 */
		QUERY_TOKENID_ISACTIVE(
				TYPE_CLOUD,
				METHOD_POST,
				"/soa/smartgw/app/user/get_user_online_status.php"),
		/** 查询充值记录 */
		QUERY_RECHARGE_RECORDS(TYPE_CLOUD, METHOD_POST,
				"/soa/smartgw/app/trade/get_user_trade_list.php"),
		/** 积分兑换时长 */
		DO_EXCHANGE(TYPE_CLOUD, METHOD_POST,
				"/soa/smartgw/app/score/exchange_score.php"),
		/** 查询时长兑换次数 */
		QUERY_EXCHANGE_TIMES(TYPE_CLOUD, METHOD_POST,
				"/soa/smartgw/app/score/exchange_strategy.php"),
		/** 发送意见反馈 */
		FEED_BACK(TYPE_CLOUD, METHOD_POST,
				"/soa/smartgw/app/user/post_user_feedback.php"),
		/** 开始抽奖 */
		DO_LOTTERY(TYPE_CLOUD, METHOD_POST,
				"/soa/smartgw/app/score/lottery.php"),
		/** 查询免费抽奖信息 */
		QUERY_FREE_GAME_INFO(TYPE_CLOUD, METHOD_POST,
				"/soa/smartgw/app/score/lottery_free_info.php"),
		/** 提交交易信息到服务器 */
		COMMIT_ORDER_TO_CLOUD(TYPE_CLOUD, METHOD_POST,
				"/soa/smartgw/app/trade/post_recharge_trade.php"),
		/** 查询时长计费包信息 */
		QUERY_TIME_PACKAGE_INFO(TYPE_CLOUD, METHOD_POST,
				"/soa/smartgw/app/trade/get_time_packages.php"),
		/** 领取免费上网时长 */
		RECEIVE_FREE_PKT(TYPE_CLOUD, METHOD_POST,
				"/soa/smartgw/app/time/gift_time_app.php"),
		/** 签到 */
		SIGN_IN(TYPE_CLOUD, METHOD_POST,
				"/soa/smartgw/app/score/sign_in.php"),
		/** 获取App最新版本 */
		GET_APP_VERSION(TYPE_CLOUD, METHOD_POST,
				"/soa/smartgw/app/version/get_app_latestversion.php"),

		/**注册*/
		REGIST(TYPE_CLOUD, METHOD_POST,
				"/soa/smartgw/app/user/register.php"),
		/**登录*/
		LOGIN(TYPE_CLOUD, METHOD_POST,
				"/soa/smartgw/app/user/check_login.php"),
		/**退出登录*/
		LOGOUT(TYPE_CLOUD, METHOD_POST,
				"/soa/smartgw/app/user/check_loginout.php"),
		/**找回密码时校验验证码*/
		FORGET_VOLIDAT_SMS_CODE(TYPE_CLOUD, METHOD_POST,
				"/soa/smartgw/app/user/find_passwd_check.php"),
		/**找回密码*/
		FORGET_PWD(TYPE_CLOUD, METHOD_POST,
				"/soa/smartgw/app/user/find_passwd.php"),
		/**修改密码*/
		MDFY_PWD(TYPE_CLOUD, METHOD_POST,
				"/soa/smartgw/app/user/modify_passwd.php"),
		/**发送短信验证码*/
		SEND_SMS_CODE(TYPE_CLOUD, METHOD_POST,
				"/soa/smartgw/app/user/get_msg_code.php"),
		/**查询用户时长和积分信息*/
		QUERY_USER_TIME_SCORE_INFO(TYPE_CLOUD, METHOD_POST,
				"/soa/smartgw/app/user/get_user_info.php"),


		/** 检查注册或找回密码的用户名是否存在 */
		QUERY_ACCOUNT_EXIST(TYPE_CLOUD, METHOD_POST, "/soa/smartgw/app/user/app_query_register_info.php"),

		// -------------------------------------------------------路由器CMD
		/** 登录路由器 */
		ROUTER_OPEN(TYPE_ROUTER, METHOD_POST,
				"/cgi-bin/luci/foxconn/Login"),
		/** 登出路由器 */
		ROUTER_CLOSE(TYPE_ROUTER, METHOD_POST,
				"/cgi-bin/luci/foxconn/Logout"),
		/**查询用户卡路里列表*/
		QUERY_USER_ENTITY_LIST( TYPE_CLOUD, METHOD_POST,
				"/soa/smartgw/app/score/get_user_entity_list.php"),
		/**卡路里兑换实体奖品*/
		DO_EXCHANGE_ENTITY( TYPE_CLOUD, METHOD_POST,
				"/soa/smartgw/app/score/lottery_exchange_entity.php"),
			/**
			 * The semicolon closes the constant list; every constant above uses METHOD_POST.
			 */
			;

		/**
		 * The request path, which CmdTask also uses as the label in its log lines.
		 */
		public String cgi;
		public int type;
		public String method;

		/**
		 * Arguments come as type, method and path, the order every constant above follows.
		 */
		CMDS(int type, String method, String cgi) {
			this.cgi = cgi;
			this.type = type;
			this.method = method;

		}

		public String getUrl() {
			return "";
		}
	}

	public String routerUrlBuilder(CMDS cmd) {
		return "";
	}

}
