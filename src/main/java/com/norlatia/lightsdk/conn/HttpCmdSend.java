/*
 * Sends SDK commands over HTTP and turns the replies into results. Every request URL comes from
 * getMethodBuilder, which joins the command's cgi to a router or cloud address taken from a fresh
 * CmdMgr; the GET variants then append parameters. sendPostCmd attaches an optional JSON body and
 * returns an AbsResult whose error number marks the stage that failed, with 200 replies parsed by
 * dataErr. The two sendGetCmd variants return the raw body text on status 200, and otherwise a
 * Gson-serialized AbsResult carrying -1 and a message. Each call builds its own DefaultHttpClient,
 * so no connection state is shared between calls.
 */
package com.norlatia.lightsdk.conn;

import com.google.gson.Gson;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.utils.Ylog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

class HttpCmdSend {

	private static final String TAG = "HttpCmdSend";

	private String netCmd(CmdMgr.CMDS cmdE, String arg) {
		StringBuilder sb = new StringBuilder();
		sb.append("target_mac_addr=");
		sb.append("&");
		sb.append("cmd_url_pack=");
		sb.append("&");
		sb.append("sync_wifi=1");
		Ylog.e(TAG, "sb:" + sb.toString());
		return sb.toString();
	}

	private static final String CONTENT_TYPE_TEXT_JSON = "text/json";
	private static final String APPLICATION_JSON = "application/json";

	/**
	 * Error numbers are -1 for a protocol failure or an empty reply body, -2 for an I/O failure,
	 * -3 for a non-200 status and -4 for a failure closing a stream. On a 200 reply with content,
	 * the result is whatever dataErr parses.
	 */
	public AbsResult sendPostCmd(CmdMgr.CMDS cmdE, String json, String contentType) {
		int statusCode;
		
		HttpResponse response;
		
		AbsResult defResult = new AbsResult();

		StringBuilder stringBuilder = new StringBuilder();
		String url = getMethodBuilder(cmdE); 
		HttpClient client = new DefaultHttpClient();
		// Lets the client follow a redirect back to a URL already visited in this request instead
		// of failing with a protocol error.
		client.getParams().setParameter("http.protocol.allow-circular-redirects", true);
		HttpPost httpPost = new HttpPost(url);
		// A null contentType falls back to application/json. The header is set even when no body
		// is attached.
		if (contentType == null) { 
			httpPost.addHeader("Content-Type", APPLICATION_JSON);
		}else {
			httpPost.addHeader("Content-Type", contentType);
		}
		InputStream content = null;
		BufferedReader reader = null;
		try {
			// Blank or null json sends the POST with no entity. The entity's own type is
			// text/json, while the request header keeps the chosen Content-Type.
			if (json != null && json.trim().length() > 0) {

				Ylog.e(TAG, "url:" + url + ";data:" + json);

				StringEntity se = new StringEntity(json, "UTF-8");
				se.setContentType(CONTENT_TYPE_TEXT_JSON);
				se.setContentEncoding(new BasicHeader(
						"Content-Type", APPLICATION_JSON));
				httpPost.setEntity(se);
			}
			response = client.execute(httpPost);
			StatusLine statusLine = response.getStatusLine();
			statusCode = statusLine.getStatusCode();// 获取返回状态码
			// Only a 200 reply is parsed into the result. Any other status still drains the body,
			// so it is logged and seen by the empty-body check below.
			if (statusCode == HttpStatus.SC_OK) {
				
				HttpEntity respEntity = response.getEntity();
				content = respEntity.getContent();
				reader = new BufferedReader(new InputStreamReader(content));
				String line;

				while ((line = reader.readLine()) != null) {
					stringBuilder.append(line);
				}
				String ret = stringBuilder.toString();
				defResult = dataErr(ret, statusCode);
			}else {
				defResult.setErrNum(-3);
				defResult.setErrMsg("statusCode：" + statusCode);
				
				HttpEntity respEntity = response.getEntity();
				content = respEntity.getContent();
				reader = new BufferedReader(new InputStreamReader(content));
				String line;

				while ((line = reader.readLine()) != null) {
					stringBuilder.append(line);
				}
			}
			
		} catch (ClientProtocolException e) {
			defResult.setErrNum(-1);
			defResult.setErrMsg(e.getMessage());
		} catch (IOException e) {
			defResult.setErrNum(-2);  
			defResult.setErrMsg(e.getMessage());
		} finally {
			// The reader is closed before its underlying stream. A failure here overwrites the
			// error number with -4, even after a successful parse.
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				defResult.setErrNum(-4);  
				defResult.setErrMsg(e.getMessage());
			}

			try {
				if (content != null) {
					content.close();
				}
			} catch (IOException e) {
				defResult.setErrNum(-4);  
				defResult.setErrMsg(e.getMessage());
			}
		}
		// Runs after every path, so an empty body replaces any earlier number with -1 but keeps
		// the message. Example: a 200 with no body gets -9 and "call api return not json" from
		// dataErr, then ends as -1 with that same message.
		if (stringBuilder.toString().trim().length() == 0) {
			defResult.setErrNum(-1);  
		}

		// Logs the raw reply text on every path, whatever result is returned.
		Ylog.e(TAG, "url:" + url + ";ret:" + stringBuilder.toString());
		return defResult;
	}

	public AbsResult sendPostCmd(CmdMgr.CMDS cmdE, String json) {
		return sendPostCmd(cmdE, json, null);
	}

	// 检测错误
	private AbsResult dataErr(String str, int code) { 

		// Blank text gives -9. Otherwise the text is first checked with JSONObject, so text that
		// is not a JSON object gives -8. Only then does Gson build a new AbsResult from it,
		// replacing this default.
		AbsResult defResult = new AbsResult();
		if (str.trim().length() == 0) {
			defResult.setErrNum(-9);  
			defResult.setErrMsg("call api return not json");
		} else {
			//json格式验证 
			try {
				new JSONObject(str);
				Gson gs = new Gson();
				defResult = gs.fromJson(str, AbsResult.class);
			} catch (JSONException ex) {
				defResult.setErrNum(-8);  
				defResult.setErrMsg("call api return not json");
				ex.printStackTrace();
				getJson(defResult);
			}
		}  
		
		return defResult;
	}
 
	private String getJson(AbsResult defResult) {
		Gson gs = new Gson();
		String strJson = gs.toJson(defResult);
		return strJson;
	}

	private String getMethodBuilder(CmdMgr.CMDS cmdE) {
		StringBuilder sb = new StringBuilder();
		String cgi = cmdE.cgi;
		String serverAddr = ""; // 服务器地址 ip:port
		CmdMgr cmdMgr = new CmdMgr();
		switch (cmdE.type) {
		case CmdMgr.TYPE_ROUTER:
			serverAddr = cmdMgr.getRoute();
			break;
		case CmdMgr.TYPE_CLOUD:
			serverAddr = cmdMgr.getCloudServerUrl();
			break;
		default:
			break;
		}
		sb.append("Http://");
		sb.append(serverAddr);
		sb.append(cgi);
		return sb.toString();
	}

	/**
	 * 构造GET请求的url 
	 * 
	 * @param url
	 * @param params
	 * @return
	 */
	private String getMethodParamBuilder(String url,Map<String, String> params) {
		// Pairs are appended as "&key=value" in map iteration order, the value URL-encoded, and an
		// entry with an empty key or value is skipped. For example, {a=1, b=} turns "…/cgi" into
		// "…/cgi&a=1". A null map returns the url unchanged.
		if (params != null) {
			Set<Map.Entry<String, String>> sets = params.entrySet();
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> entry : sets) {
				String key = entry.getKey();
				String value = entry.getValue();
				// Key and value must be non-null here. A value whose encoding fails is left out,
				// and the remaining pairs are still appended.
				if (key.length() > 0 && value.length() > 0) {
					try {
						sb.append("&" + key + "=" + URLEncoder.encode(value, "utf-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			String url_param = sb.toString();
			//连接参数
			url = url + url_param;
		}
		return url;
	}

	/**
	 * cmds--- 命令枚举 
	 * params —- 参数 
	 */
	public String sendGetCmd(CmdMgr.CMDS cmdE, Map<String, String> params) {
		// The result is the raw reply text on status 200. Otherwise it is the JSON of defResult,
		// which starts as -1 "net error" and only has its message changed on failure.
		int statusCode;
		AbsResult defResult = new AbsResult();
		Gson gs = new Gson();
		defResult.setErrNum(-1);  
		defResult.setErrMsg("net error");
		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter("http.protocol.allow-circular-redirects", true); 
		String url = getMethodBuilder(cmdE);   // http://ip:port/cgi?name=value&name=value&...
		url = getMethodParamBuilder(url,params); 
		Ylog.e(TAG, "GET url:" + url);
		HttpGet httpGet = new HttpGet(url);
		httpGet.addHeader("Charset", "UTF-8"); // 指定字符编码 
		httpGet.addHeader("Content-Type", APPLICATION_JSON); // 服务器或本地app
		httpGet.addHeader("Accept", APPLICATION_JSON); // 返回数据

		InputStream content = null;
		BufferedReader in = null;
		StringBuilder stringBuilder = new StringBuilder();
		String retString = gs.toJson(defResult);

		try {
			HttpResponse response = client.execute(httpGet); // 最终结果
			StatusLine statusLine = response.getStatusLine();
			statusCode = statusLine.getStatusCode();   

			// A non-200 reply returns early with "Failed to download file". The finally block
			// still runs, with both streams still null.
			if (statusCode != HttpStatus.SC_OK) { 
				Ylog.e("JSON", "Failed to download file");
				defResult.setErrMsg("Failed to download file");
				retString = gs.toJson(defResult);
				return retString;
			}
			HttpEntity respEntity = response.getEntity();
			content = respEntity.getContent();
			in = new BufferedReader(new InputStreamReader(content));
			String line = "";
			while ((line = in.readLine()) != null) {
				stringBuilder.append(line);
			}
			// Lines are joined without separators, so line breaks in the reply are dropped.
			retString = stringBuilder.toString();

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			defResult.setErrMsg(e.getMessage());
			retString = gs.toJson(defResult);
			Ylog.e(TAG, "ClientProtocolException " + e.getMessage());
			return retString;
		} catch (IOException e1) {
			e1.printStackTrace();
			Ylog.e(TAG, "IOException " + e1.getMessage());
			defResult.setErrMsg(e1.getMessage());
			retString = gs.toJson(defResult);
			return retString;
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
				e.printStackTrace();
				Ylog.e(TAG, "IOException " + e.getMessage());
			}
			try {
				if (content != null)
					content.close();
			} catch (IOException e) {
				e.printStackTrace();
				Ylog.e(TAG, "IOException " + e.getMessage());
			}
		}

		return retString;

	}

	public String sendGetCmd(CmdMgr.CMDS cmdE, String params) {

		// Same request and reply handling as the map variant; only the way parameters reach the
		// URL differs.
		int statusCode;

		AbsResult defResult = new AbsResult();
		defResult.setErrNum(-1);  
		defResult.setErrMsg("net error");
		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter("http.protocol.allow-circular-redirects", true); 
		String url = getMethodBuilder(cmdE);   // http://ip:port/cgi?name=value&name=value&...
		// url编码
		try {
			// The whole string is encoded, then its own '=' and '&' are restored, so "a=1&b=2" is
			// still sent as separate parameters.
			String url_param =  URLEncoder.encode(params, "utf-8").replace("%3D", "=").replace("%26", "&");
			url = url + "&" + url_param;
		} catch (UnsupportedEncodingException e) {
			// If encoding fails, the URL is sent without any parameters.
			e.printStackTrace();
		}
		Ylog.e(TAG, "GET url:" + url);
		HttpGet httpGet = new HttpGet(url);
		httpGet.addHeader("Charset", "UTF-8"); // 指定字符编码 
		httpGet.addHeader("Content-Type", APPLICATION_JSON); // 服务器或本地app
		httpGet.addHeader("Accept", APPLICATION_JSON); // 返回数据
		InputStream content = null;
		BufferedReader in = null;
		StringBuilder stringBuilder = new StringBuilder();
		String retString = new Gson().toJson(defResult);
		try {
			HttpResponse response = client.execute(httpGet); // 最终结果
			StatusLine statusLine = response.getStatusLine();
			statusCode = statusLine.getStatusCode();   

			if (statusCode != HttpStatus.SC_OK) { 
				Ylog.e("JSON", "Failed to download file");
				defResult.setErrMsg("Failed to download file");
				retString = new Gson().toJson(defResult);
				return retString;
			}
			HttpEntity respEntity = response.getEntity();
			content = respEntity.getContent();
			in = new BufferedReader(new InputStreamReader(content));
			String line = "";
			while ((line = in.readLine()) != null) {
				stringBuilder.append(line);
			}
			retString = stringBuilder.toString();

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			defResult.setErrMsg(e.getMessage());
			retString = new Gson().toJson(defResult);
			Ylog.e(TAG, "ClientProtocolException " + e.getMessage());
			return retString;
		} catch (IOException e1) {
			e1.printStackTrace();
			Ylog.e(TAG, "IOException " + e1.getMessage());
			defResult.setErrMsg(e1.getMessage());
			retString = new Gson().toJson(defResult);
			return retString;
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
				e.printStackTrace();
				Ylog.e(TAG, "IOException " + e.getMessage());
			}
			try {
				if (content != null)
					content.close();
			} catch (IOException e) {
				e.printStackTrace();
				Ylog.e(TAG, "IOException " + e.getMessage());
			}
		}

		return retString;
	}
}
