/*
 * Sends the ad-config request as a POST through RequestTask on the SDKTaskManager work queue. On a
 * non-null response it marks SDK init done in GlobalEntryHolder, caches the config and calls
 * ConfigLoadNotifier, and only then hands the result to the caller's callback. Progress events are
 * reported when the request starts and when it succeeds or fails.
 */
package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.ab.entry.SDKResponseEntry;
import com.android.sns.sdk.base.net.ErrorCode;
import com.android.sns.sdk.base.net.ProgressReport;
import com.android.sns.sdk.base.task.SDKTaskManager;
import com.android.sns.sdk.base.util.StringUtil;

/**
 * 全局配置请求器
 */
public class GlobalConfigRequester {

	private static final String TAG = "RequestGlobalConfig";

	/**
	 * 执行请求全局配置
	 *
	 * @param callback 请求结果回调
	 */
	public static void requestGlobalConfig(
		final Context context, boolean isRetryReq,
		final ResponseCallback<SDKResponseEntry> callback) {
		// The event name ends in RE for a retry and IM otherwise, e.g. reqCfgRE.
		ProgressReport.reportCustomEventNewPoint(
			context, "reqCfg" + (isRetryReq ? "RE" : "IM"));
		RequestInfo body = new RequestInfo(
			StringUtil.buildRequestURL(RequestParamBuilder.API_ADCONF),
			"POST");
		body.setParams(RequestParamBuilder.encodeParams(
			RequestParamBuilder.buildAdConfigParams(context)));

		RequestTask requester = new RequestTask(
			context, body).setCallback(
			new ResponseCallback<SDKResponseEntry>() {
				@Override
				public void onResponse(SDKResponseEntry data,
				                       ErrorCode error) {
					if (data != null) {
						ProgressReport.reportCustomEventNewPoint(
							context, "cfgParsed");
						// The flag and cache are set before notifyLoaded and before the caller's
						// callback, so code run from either sees the new state.
						GlobalEntryHolder.getInstance().setSdkInitDone(true);
						GlobalEntryHolder.getInstance().cacheConfig(data);
						ConfigLoadNotifier.getInstance().notifyLoaded();
					} else {
						// A null data is expected to come with a non-null error, whose enum name
						// ends the event name.
						ProgressReport.reportCustomEventNewPoint(
							context, "cfgParse" + error.name());
					}

					// The callback is optional and gets the same data and error pair.
					if (callback != null) {
						callback.onResponse(data, error);
					}
				}
			});

		SDKTaskManager.getInstance().executeWorkTask(requester);
	}


}
