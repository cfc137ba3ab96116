package com.norlatia.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's cloud service and the shop's Wi-Fi router, which cannot be had here. One
 * JDK HTTP server on a loopback port answers every command of CmdMgr.CMDS (../shared/API.md) in
 * AbsResult's shape, keeping accounts, tokens, time, points and orders in memory. It stands in for
 * the SMS gateway too: each code is printed on its console. Run: CloudServer PORT.
 */
public class CloudServer {
	static final String APP = "/visp/soa/smartgw/app/";
	static final String ROUTER = "/cgi-bin/luci/foxconn/";
	static final int OK = 0, BAD_PASSWORD = 30100001, NO_ACCOUNT = 30100002, ACCOUNT_TAKEN = 30100003,
			BAD_TOKEN = 30100004, BAD_CODE = 30100005, BAD_OLD_PASSWORD = 30100006, BAD_PARAM = 30100007,
			NOT_VERIFIED = 30100008, FEEDBACK_SHORT = 30100009, UNKNOWN_CMD = 30100010, SIGNED_TODAY = 30103001,
			SCORE_LOW = 30103002, GIFT_TAKEN = 30103003, NO_ITEM = 30103004, NO_TIME = 30103005,
			NO_RECHARGE_ACCOUNT = 30106002;
	static final int SIGN_IN_SCORE = 10, LOTTERY_COST = 20, FREE_PLAYS_A_DAY = 1, GIFT_MINUTES = 120;
	static final int[] WHEEL = { 0, 500, 50, 300, 30, 800 };
	static final String DEFAULT_MAC = "02:00:00:00:00:00";

	static class Account {
		String password;
		String token;
		int score, validTime, netEnable, appFirstGiftStatus = 1, freePlays;
		long netStart;
		String lastEndNetTime = "", lastSignDay, playDay, deviceMac = DEFAULT_MAC;
		boolean resetVerified;
		List<JsonObject> scoreList = new ArrayList<JsonObject>();
	}

	private final HttpServer server;
	private final PrintStream console;
	private final Gson gson = new Gson();
	private final SecureRandom random = new SecureRandom();
	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final List<JsonObject> trades = new ArrayList<JsonObject>();
	private final List<String> feedbacks = new ArrayList<String>();
	private final JsonArray entities = new JsonArray();
	private final JsonArray strategies = new JsonArray();
	private final JsonObject packages = new JsonObject();
	private JsonObject version;
	private byte[] versionFile;
	private long clockOffset;
	private int tradeSeq;

	public CloudServer(int port, PrintStream console) throws IOException {
		this.console = console;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		String[][] items = { { "1", "1", "智能手环", "100" }, { "1", "2", "蓝牙耳机", "300" }, { "2", "1", "智能台灯", "200" },
				{ "2", "2", "扫地机器人", "5000" }, { "3", "1", "视频会员月卡", "150" }, { "4", "1", "电子书年卡", "120" },
				{ "5", "2", "游戏点卡", "40" }, { "6", "1", "洗车券", "60" }, { "7", "2", "景区门票", "400" }, { "8", "1", "购物券", "30" } };
		for (int i = 0; i < items.length; i++) {
			JsonObject e = new JsonObject();
			e.addProperty("entityId", i + 1);
			e.addProperty("entityType", Integer.parseInt(items[i][0]));
			e.addProperty("lotteryExchangeType", Integer.parseInt(items[i][1]));
			e.addProperty("entityDesc", items[i][2]);
			e.addProperty("entityResume", items[i][2] + "，" + ("1".equals(items[i][1]) ? "积分直接兑换" : "积分参与抽奖"));
			e.addProperty("entityLogoSrc", "/images/entity" + (i + 1) + ".png");
			e.addProperty("entityDetailSrc", "/images/entity" + (i + 1) + ".png");
			e.addProperty("score", Integer.parseInt(items[i][3]));
			entities.add(e);
		}
		int[][] exchange = { { 30, 30 }, { 180, 150 }, { 1440, 1000 } };
		for (int i = 0; i < exchange.length; i++) {
			JsonObject content = new JsonObject();
			content.addProperty("netTime", exchange[i][0]);
			content.addProperty("score", exchange[i][1]);
			content.addProperty("resume", exchange[i][1] + "积分兑换");
			JsonObject s = new JsonObject();
			s.addProperty("strategyId", i + 1);
			s.add("content", content);
			strategies.add(s);
		}
		packages.add("broadband", gson.toJsonTree(new Object[] { band(512, 2048, 1000, 1), band(1024, 4096, 2000, 1), band(2048, 10240, 5000, 0) }));
		packages.add("timepackage", gson.toJsonTree(new Object[] { time(1, 1), time(6, 5), time(12, 10) }));
		publishVersion("1.0", "当前版本", "WiPark 1.0".getBytes(StandardCharsets.UTF_8));
	}

	private static Map<String, Integer> band(int up, int down, int prices, int active) {
		Map<String, Integer> m = new HashMap<String, Integer>();
		m.put("up_bandwidth", up);
		m.put("down_bandwidth", down);
		m.put("prices", prices);
		m.put("is_active", active);
		return m;
	}

	private static Map<String, Integer> time(int months, int discount) {
		Map<String, Integer> m = new HashMap<String, Integer>();
		m.put("months", months);
		m.put("discount", discount);
		return m;
	}

	public static void main(String[] args) throws IOException {
		new CloudServer(Integer.parseInt(args[0]), System.out).start();
	}

	public CloudServer start() {
		server.start();
		console.println("[server] listening on " + getPort());
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** Publishes the latest app version and its package file. */
	public synchronized void publishVersion(String number, String desc, byte[] file) {
		versionFile = file;
		version = new JsonObject();
		version.addProperty("versionNumber", number);
		version.addProperty("versionTitle", "WiPark " + number);
		version.addProperty("versionDesc", desc);
		version.addProperty("versionPublishTime", format(now()));
		version.addProperty("md5Value", md5(file));
		version.addProperty("size", file.length);
	}

	/** Moves the server's clock forward, as time passing would. */
	public synchronized void advanceMinutes(int minutes) {
		clockOffset += minutes * 60000L;
	}

	public synchronized List<String> getFeedbacks() {
		return new ArrayList<String>(feedbacks);
	}

	long now() {
		return System.currentTimeMillis() + clockOffset;
	}

	static String format(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	static String md5(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/visp/images/")) {
				send(ex, 200, "image/png", picture(path));
			} else if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/visp/download/")) {
				send(ex, 200, "application/vnd.android.package-archive", versionFile);
			} else {
				JsonObject body = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
				JsonObject reply;
				synchronized (this) {
					reply = path.startsWith(ROUTER) ? router(path.substring(ROUTER.length()), body.getAsJsonObject("data"))
							: path.startsWith(APP) ? command(path.substring(APP.length()), body, ex) : result(UNKNOWN_CMD, null);
				}
				send(ex, 200, "application/json", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			send(ex, 200, "application/json", gson.toJson(result(BAD_PARAM, null)).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}

	/** A plain square in a colour of its own for each picture name. */
	private static byte[] picture(String path) throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	static JsonObject result(int errNum, JsonObject data) {
		JsonObject r = new JsonObject();
		r.addProperty("errNum", errNum);
		r.addProperty("errMsg", "");
		r.add("data", data == null ? new JsonObject() : data);
		return r;
	}

	static JsonObject data(Object... pairs) {
		JsonObject d = new JsonObject();
		for (int i = 0; i < pairs.length; i += 2) {
			Object v = pairs[i + 1];
			if (v instanceof JsonElement) {
				d.add((String) pairs[i], (JsonElement) v);
			} else if (v instanceof Number) {
				d.addProperty((String) pairs[i], (Number) v);
			} else {
				d.addProperty((String) pairs[i], (String) v);
			}
		}
		return d;
	}

	static String str(JsonObject body, String key) {
		JsonElement e = body.get(key);
		if (e == null || e.isJsonNull()) {
			throw new IllegalArgumentException("missing " + key);
		}
		return e.getAsString();
	}

	private String today() {
		return format(now()).substring(0, 10);
	}

	private void addScore(Account a, int change, int reason, int entityId) {
		a.score += change;
		JsonObject detail = data("scoreRenewReason", reason);
		if (entityId > 0) {
			detail.addProperty("entityId", entityId);
		}
		a.scoreList.add(data("scoreRenewTime", format(now()), "renewScore", change, "scoreDetail", detail));
	}

	/** Minutes left, the running session's minutes already taken off. */
	private int validTime(Account a) {
		return a.netEnable == 1 ? Math.max(0, a.validTime - usedMinutes(a)) : a.validTime;
	}

	private int usedMinutes(Account a) {
		return (int) ((now() - a.netStart) / 60000L);
	}

	private Account byToken(JsonObject body) {
		Account a = accounts.get(str(body, "account"));
		return a != null && a.token != null && a.token.equals(str(body, "tokenId")) ? a : null;
	}

	private JsonObject router(String cmd, JsonObject body) {
		Account a = byToken(body);
		if (a == null) {
			return result(BAD_TOKEN, null);
		}
		if ("Login".equals(cmd)) {
			if (a.netEnable == 0) {
				if (a.validTime <= 0) {
					return result(NO_TIME, null);
				}
				a.netEnable = 1;
				a.netStart = now();
				a.deviceMac = body.has("mac") ? str(body, "mac") : DEFAULT_MAC;
			}
			return result(OK, data("param", data("validTime", validTime(a), "netEnable", a.netEnable)));
		} else if ("Logout".equals(cmd)) {
			int used = a.netEnable == 1 ? usedMinutes(a) : 0;
			a.validTime = validTime(a);
			a.netEnable = 0;
			a.lastEndNetTime = format(now());
			return result(OK, data("usedTime", used));
		}
		return result(UNKNOWN_CMD, null);
	}

	private JsonObject command(String cgi, JsonObject body, HttpExchange ex) {
		switch (cgi) {
		case "user/app_query_register_info.php":
			return result(OK, data("reginfo", accounts.containsKey(str(body, "account")) ? 1 : 0));
		case "user/get_msg_code.php": {
			String phone = str(body, "phoneNumber");
			int purpose = body.get("phoneMsgCodePurpose").getAsInt();
			if (purpose == 0 && accounts.containsKey(phone)) {
				return result(ACCOUNT_TAKEN, null);
			}
			if (purpose == 1 && !accounts.containsKey(phone)) {
				return result(NO_ACCOUNT, null);
			}
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(phone + "/" + purpose, code);
			console.println("[sms] " + phone + " code " + code + " purpose " + purpose);
			return result(OK, null);
		}
		case "user/register.php": {
			String account = str(body, "account");
			String password = str(body, "password");
			if (accounts.containsKey(account)) {
				return result(ACCOUNT_TAKEN, null);
			}
			if (!str(body, "phoneMsgCode").equals(smsCodes.get(account + "/0"))) {
				return result(BAD_CODE, null);
			}
			if (!password.matches("\\w{6,18}")) {
				return result(BAD_PARAM, null);
			}
			smsCodes.remove(account + "/0");
			Account a = new Account();
			a.password = password;
			accounts.put(account, a);
			return result(OK, null);
		}
		case "user/check_login.php": {
			Account a = accounts.get(str(body, "account"));
			if (a == null) {
				return result(NO_ACCOUNT, null);
			}
			if (!a.password.equals(str(body, "password"))) {
				return result(BAD_PASSWORD, null);
			}
			a.token = UUID.randomUUID().toString().replace("-", "");
			JsonArray dev = new JsonArray();
			dev.add(data("netStatus", a.netEnable, "deviceMac", a.deviceMac));
			return result(OK, data("tokenId", a.token, "curDevInfo", dev));
		}
		case "user/find_passwd_check.php": {
			String account = str(body, "account");
			if (!accounts.containsKey(account)) {
				return result(NO_ACCOUNT, null);
			}
			if (!str(body, "phoneMsgCode").equals(smsCodes.get(account + "/1"))) {
				return result(BAD_CODE, null);
			}
			smsCodes.remove(account + "/1");
			accounts.get(account).resetVerified = true;
			return result(OK, null);
		}
		case "user/find_passwd.php": {
			Account a = accounts.get(str(body, "account"));
			if (a == null) {
				return result(NO_ACCOUNT, null);
			}
			if (!a.resetVerified) {
				return result(NOT_VERIFIED, null);
			}
			a.resetVerified = false;
			a.password = str(body, "password");
			return result(OK, null);
		}
		case "user/get_user_online_status.php": {
			return result(OK, data("onlineStatus", byToken(body) != null ? 1 : 0));
		}
		case "version/get_app_latestversion.php": {
			JsonObject v = version.deepCopy();
			v.addProperty("appDlUrl", "http://" + ex.getRequestHeaders().getFirst("Host") + "/visp/download/WiPark-"
					+ v.get("versionNumber").getAsString() + ".apk");
			return result(OK, v);
		}
		}
		Account a = byToken(body);
		if (a == null) {
			return result(BAD_TOKEN, null);
		}
		return userCommand(cgi, body, a);
	}

	private JsonObject userCommand(String cgi, JsonObject body, Account a) {
		switch (cgi) {
		case "user/check_loginout.php":
			a.token = null;
			return result(OK, null);
		case "user/modify_passwd.php":
			if (!a.password.equals(str(body, "oldPassword"))) {
				return result(BAD_OLD_PASSWORD, null);
			}
			a.password = str(body, "password");
			return result(OK, null);
		case "user/get_user_info.php":
			return result(OK, data("curStartNetTime", a.netEnable == 1 ? format(a.netStart) : null, "lastEndNetTime",
					a.lastEndNetTime, "curValidScore", a.score, "userType", 0, "validTime", validTime(a), "netEnable",
					a.netEnable, "emailAddr", "", "appFirstGiftStatus", a.appFirstGiftStatus));
		case "user/post_user_feedback.php": {
			String content = str(body, "content");
			if (content.trim().length() <= 10) {
				return result(FEEDBACK_SHORT, null);
			}
			feedbacks.add(content);
			return result(OK, null);
		}
		case "score/sign_in.php":
			if (today().equals(a.lastSignDay)) {
				return result(SIGNED_TODAY, null);
			}
			a.lastSignDay = today();
			addScore(a, SIGN_IN_SCORE, 1, 0);
			return result(OK, data("score", a.score));
		case "time/gift_time_app.php":
			if (a.appFirstGiftStatus != 1) {
				return result(GIFT_TAKEN, null);
			}
			a.appFirstGiftStatus = 0;
			a.validTime += GIFT_MINUTES;
			return result(OK, data("validTime", validTime(a)));
		case "score/lottery_free_info.php":
			return result(OK, data("curValidFreeTimes", freePlays(a)));
		case "score/lottery.php": {
			int cost = 0;
			if (freePlays(a) > 0) {
				a.freePlays--;
			} else if (a.score < LOTTERY_COST) {
				return result(SCORE_LOW, null);
			} else {
				cost = LOTTERY_COST;
			}
			int win = WHEEL[random.nextInt(WHEEL.length)];
			addScore(a, win - cost, 2, 0);
			return result(OK, data("winScore", win, "score", a.score));
		}
		case "score/exchange_strategy.php":
			return result(OK, data("strategy", strategies));
		case "score/exchange_score.php":
			for (JsonElement e : strategies) {
				JsonObject s = e.getAsJsonObject();
				if (s.get("strategyId").getAsInt() == body.get("strategyId").getAsInt()) {
					JsonObject content = s.getAsJsonObject("content");
					int cost = content.get("score").getAsInt();
					if (a.score < cost) {
						return result(SCORE_LOW, null);
					}
					addScore(a, -cost, 3, 0);
					a.validTime += content.get("netTime").getAsInt();
					return result(OK, data("score", a.score));
				}
			}
			return result(NO_ITEM, null);
		case "score/get_user_entity_list.php":
			return result(OK, data("entitylist", entities));
		case "score/lottery_exchange_entity.php":
			for (JsonElement e : entities) {
				JsonObject item = e.getAsJsonObject();
				int id = item.get("entityId").getAsInt();
				if (id == body.get("entityId").getAsInt()) {
					if (a.score < item.get("score").getAsInt()) {
						return result(SCORE_LOW, null);
					}
					addScore(a, -item.get("score").getAsInt(), 5, id);
					return result(OK, data("score", a.score));
				}
			}
			return result(NO_ITEM, null);
		case "score/get_user_score_list.php":
			return result(OK, data("scorelist", gson.toJsonTree(a.scoreList)));
		case "trade/get_time_packages.php":
			return result(OK, packages.deepCopy());
		case "trade/post_recharge_trade.php": {
			String recharge = str(body, "recharge_account");
			if (!accounts.containsKey(recharge)) {
				return result(NO_RECHARGE_ACCOUNT, null);
			}
			JsonObject t = data("account", str(body, "account"), "recharge_account", recharge, "trade_no",
					String.format("WP%d%04d", now() / 1000, ++tradeSeq), "trade_createtime", format(now()), "trade_status",
					"create", "total_fee", body.get("total_fee").getAsInt(), "channel_type", str(body, "channel_type"),
					"up_bandwidth", body.get("up_bandwidth").getAsInt(), "down_bandwidth",
					body.get("down_bandwidth").getAsInt(), "months", body.get("months").getAsInt());
			trades.add(t);
			return result(OK, data("trade_no", t.get("trade_no").getAsString(), "trade_createtime",
					t.get("trade_createtime").getAsString()));
		}
		case "trade/get_user_trade_list.php": {
			JsonArray list = new JsonArray();
			for (JsonObject t : trades) {
				if (t.get("account").getAsString().equals(str(body, "account"))) {
					list.add(t);
				}
			}
			return result(OK, data("tradelist", list));
		}
		}
		return result(UNKNOWN_CMD, null);
	}

	private int freePlays(Account a) {
		if (!today().equals(a.playDay)) {
			a.playDay = today();
			a.freePlays = FREE_PLAYS_A_DAY;
		}
		return a.freePlays;
	}
}
