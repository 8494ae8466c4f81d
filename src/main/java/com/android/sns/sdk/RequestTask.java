package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.ab.entry.SDKResponseEntry;
import com.android.sns.sdk.base.net.ErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends one request and hands the JSON answer to the callback.
 */
public class RequestTask implements Runnable {

	private final RequestInfo info;
	private ResponseCallback<SDKResponseEntry> callback;

	public RequestTask(Context context, RequestInfo info) {
		this.info = info;
	}

	public RequestTask setCallback(ResponseCallback<SDKResponseEntry> callback) {
		this.callback = callback;
		return this;
	}

	@Override
	public void run() {
		SDKResponseEntry data = null;
		ErrorCode error;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
			connection.setRequestMethod(info.getMethod());
			if (info.getParams() != null) {
				connection.setDoOutput(true);
				try (OutputStream out = connection.getOutputStream()) {
					out.write(info.getParams().getBytes(StandardCharsets.UTF_8));
				}
			}
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				data = new SDKResponseEntry(new JSONObject(readBody(connection)));
				error = ErrorCode.SUCCESS;
			} else {
				error = ErrorCode.NET_ERROR;
			}
		} catch (JSONException e) {
			error = ErrorCode.PARSE_ERROR;
		} catch (IOException e) {
			error = ErrorCode.NET_ERROR;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		if (callback != null) {
			callback.onResponse(data, error);
		}
	}

	private static String readBody(HttpURLConnection connection) throws IOException {
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
