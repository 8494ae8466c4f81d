/*
 * Builds ordered parameter maps for the adconf, logupc and adevent calls on top of a shared set of
 * app and device fields, then turns a map into one encoded string for a request body. Each builder
 * appends a token built from the current time, a shared sequence counter and two values from
 * UsageRecorder. encodeParams joins a map as key=value pairs separated by &, URL-encodes that text
 * as UTF-8 and passes the bytes to EncodeUtil.encode; formatAndEncode applies the same encoding to
 * a String.format result.
 */
package com.android.sns.sdk;

import android.content.Context;
import android.os.Build;

import com.android.sns.sdk.base.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * 请求参数构建器
 */
public class RequestParamBuilder {

	private static final String TAG = "RequestParams";
	private static final String KEY_APP_ID = "ap";
	private static final String KEY_COMPANY = "cp";
	private static final String KEY_APP_VERSION = "av";
	private static final String KEY_API = "api";
	private static final String KEY_MS = "ms";
	private static final String KEY_VP = "vp";
	private static final String KEY_IV = "iv";
	private static final String KEY_MI = "mi";
	private static final String KEY_SI = "si";
	private static final String KEY_VE = "ve";
	private static final String KEY_OS = "os";
	private static final String KEY_CI = "ci";
	private static final String KEY_AK = "ak";
	private static final String KEY_ET = "et";
	private static final String KEY_SO = "so";
	private static final String KEY_EX = "ex";
	private static final String KEY_SP = "sp";

	private static final String VALUE_2 = "2";

	private static final String KEY_CK = "ck";
	private static final String KEY_CV = "cv";
	private static final String KEY_TC = "tc";

	public static final String API_ADEVENT = "adevent";
	public static final String API_LOGUPC = "logupc";
	public static final String API_ADCONF = "adconf";

	/**
	 * Shared by all builders; raised by one for each token and set back to zero only by
	 * resetSequence.
	 */
	private static int sequence = 0;

	private RequestParamBuilder() {
	}

	public static LinkedHashMap<String, String> buildAdConfigParams(
		Context context) {

		LinkedHashMap<String, String> rawParams = buildCommonParams(context);
		// Insertion order matters because joinParams follows it, so here api comes right after iv.
		rawParams.put(KEY_API, API_ADCONF);
		rawParams.put(KEY_VP, VpProvider.getVp(context));
		rawParams.put(KEY_MS, buildTimestampToken(context));
		return rawParams;
	}

	public static void resetSequence() {
		sequence = 0;
	}

	/**
	 * Concatenates the time in milliseconds, the sequence padded to six digits, the usage count
	 * padded to four and the usage seconds padded to five. For time T, sequence 7, count 12 and
	 * 65400 ms the result is T followed by 000007, 0012 and 00065. Padding sets only a minimum
	 * width, so a larger value lengthens its field.
	 */
	private static String buildTimestampToken(Context context) {
		long timestamp = System.currentTimeMillis();

		int deltaFrame = UsageRecorder.getInstance().getCount(context);
		long deltaTime = UsageRecorder.getInstance().getDuration(context, false);

		String deltaFrameStr = String.format("%04d", deltaFrame);
		String deltaTimeStr = String.format(
			"%05d", Math.round((float) deltaTime / 1000));
		String timestampStr = timestamp + String.format(
			"%06d", sequence) + deltaFrameStr + deltaTimeStr;

		sequence++;
		return timestampStr;
	}

	private static LinkedHashMap<String, String> buildCommonParams(
		Context context) {

		LinkedHashMap<String, String> rawParams = new LinkedHashMap<>();
		// Trimmed so whitespace around the configured IDs does not reach the request.
		rawParams.put(KEY_COMPANY, AppInfoUtil.getConfigValue(
			context, "companyID").trim());
		rawParams.put(KEY_APP_ID, AppInfoUtil.getConfigValue(
			context, "appID").trim());
		rawParams.put(KEY_APP_VERSION, "3018");
		rawParams.put(KEY_MI, DeviceUtil.getMi(context));
		rawParams.put(KEY_SI, DeviceUtil.getSi(context));
		rawParams.put(KEY_VE, AppInfoUtil.getVersion(context));
		rawParams.put(KEY_OS, Build.VERSION.RELEASE);
		rawParams.put(KEY_IV, VALUE_2);
		return rawParams;
	}

	/**
	 * UTF-8 is a required charset, so the catch should not run; if it did, the result would be an
	 * empty string.
	 */
	public static String encodeParams(LinkedHashMap<String, String> rawParams) {
		try {
			return encodeUrlBase64(joinParams(rawParams));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return "";
	}

	public static LinkedHashMap<String, String> buildLogUpcParams(
		Context context, String channel, String userId) {

		LinkedHashMap<String, String> rawParams = buildCommonParams(context);
		// ck and cv go in before api, so in this request api is not right after iv as it is for
		// adconf.
		rawParams.put(KEY_CK, channel);
		rawParams.put(KEY_CV, userId);
		rawParams.put(KEY_API, API_LOGUPC);
		rawParams.put(KEY_MS, buildTimestampToken(context));
		return rawParams;
	}

	/**
	 * 构建广告事件参数
	 *
	 * @param context   上下文
	 * @param appKey    appkey
	 * @param eventType 事件类型
	 * @return 参数
	 */
	public static LinkedHashMap<String, String> buildAdEventParams(
		Context context, String appKey, String orderNum,
		String channel, String extra, String eventType) {
		// The event fields precede api and ms, which always close the map in every builder here.
		LinkedHashMap<String, String> rawParams = buildCommonParams(context);
		rawParams.put(KEY_AK, appKey);
		rawParams.put(KEY_ET, eventType);
		rawParams.put(KEY_SO, orderNum);
		rawParams.put(KEY_EX, extra);
		rawParams.put(KEY_CI, channel);
		rawParams.put(KEY_API, API_ADEVENT);
		rawParams.put(KEY_MS, buildTimestampToken(context));
		return rawParams;
	}

	/**
	 * 往url参数中添加sp
	 *
	 * @param rawParams 未编码的请求参数
	 * @param sp        sp参数值
	 * @return 添加后的rawParams对象
	 */
	public static LinkedHashMap<String, String> addSpParam(
		LinkedHashMap<String, String> rawParams, int sp) {
		// A null map is returned as null. Re-putting sp replaces its value but keeps its first
		// position in the order.
		if (rawParams != null) {
			rawParams.put(KEY_SP, sp + "");
		}

		return rawParams;
	}

	public static String formatAndEncode(String format, String... param) {
		// A null or empty format gives an empty string. The arguments are Strings, so the format
		// must use %s placeholders.
		if (StringUtil.isNotEmptyString(format)) {
			try {
				return encodeUrlBase64(String.format(format, param));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	private static String encodeUrlBase64(String plainText)
		throws UnsupportedEncodingException {
		// URL-encoding runs over the joined text, so its separators are escaped too, e.g.
		// ap=1&iv=2 becomes ap%3D1%26iv%3D2 before EncodeUtil receives the bytes.
		return EncodeUtil.encode(
			URLEncoder.encode(plainText, "UTF-8").getBytes("UTF-8"));
	}

	private static String joinParams(LinkedHashMap<String, String> rawParams) {
		// A null or empty map gives an empty string. Each pair gets a trailing & and the last one
		// is cut off, e.g. {ap=1, iv=2} joins to ap=1&iv=2; a null value is written as the text
		// null.
		if (rawParams != null && rawParams.size() > 0) {
			StringBuilder originalData = new StringBuilder();
			Set<String> keySet = rawParams.keySet();
			for (String key : keySet) {
				originalData.append(key).append("=").append(
					rawParams.get(key)).append("&");
			}
			return originalData.substring(
				0, originalData.lastIndexOf("&")).trim();
		}

		return "";
	}

}
