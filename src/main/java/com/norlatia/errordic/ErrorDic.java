/*
 * Reads error numbers and their texts from an XML resource once, in the constructor, and answers
 * later lookups from the resulting map.
 */
package com.norlatia.errordic;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.norlatia.lightsdk.R;
import com.norlatia.lightsdk.utils.Ylog;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Error number to the text the user sees, read once from res/xml/errcode_cn.xml.
 */
public class ErrorDic {

	private static final String TAG = "ErrorDic";

	private Map<Integer, String> errors = new HashMap<Integer, String>();

	public ErrorDic(Context context) {
		XmlResourceParser parser = context.getResources().getXml(R.xml.errcode_cn);
		try {
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlPullParser.START_TAG && "error".equals(parser.getName())) {
					// A num that is not an integer throws; the catch logs it and keeps the entries
					// read before. A repeated num keeps the later text.
					int num = Integer.parseInt(parser.getAttributeValue(null, "num"));
					errors.put(num, parser.nextText());
				}
			}
		} catch (Exception e) {
			Ylog.e(TAG, "errcode_cn: " + e);
		} finally {
			parser.close();
		}
	}

	public String getErrorDesc(int errNum) {
		String desc = errors.get(errNum);
		// An unknown number gets a generic text, e.g. 7 gives 未知错误[7].
		return desc != null ? desc : "未知错误[" + errNum + "]";
	}
}
