package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class RequestParamBuilderTest {

	private static final Pattern TOKEN = Pattern.compile("(\\d+)(\\d{6})(\\d{4})(\\d{5})");

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		Bundle metaData = new Bundle();
		metaData.putString("companyID", " 7 ");
		metaData.putString("appID", "42");
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(
			context.getPackageName()).applicationInfo.metaData = metaData;
		RequestParamBuilder.resetSequence();
	}

	private static int sequenceOf(LinkedHashMap<String, String> params) {
		Matcher m = TOKEN.matcher(params.get("ms"));
		assertTrue(params.get("ms"), m.matches());
		return Integer.parseInt(m.group(2));
	}

	@Test
	public void adConfigParamsAreOrderedAndEncoded() throws Exception {
		LinkedHashMap<String, String> params = RequestParamBuilder.buildAdConfigParams(context);
		assertEquals(Arrays.asList("cp", "ap", "av", "mi", "si", "ve", "os", "iv", "api", "vp", "ms"),
			new ArrayList<>(params.keySet()));
		assertEquals("7", params.get("cp"));
		assertEquals("42", params.get("ap"));
		assertEquals("adconf", params.get("api"));
		assertEquals("0", params.get("vp"));
		assertEquals(0, sequenceOf(params));
		assertEquals(1, sequenceOf(RequestParamBuilder.buildAdConfigParams(context)));
		RequestParamBuilder.resetSequence();
		assertEquals(0, sequenceOf(RequestParamBuilder.buildAdConfigParams(context)));

		String encoded = RequestParamBuilder.encodeParams(params);
		String plain = URLDecoder.decode(
			new String(Base64.decode(encoded, Base64.URL_SAFE), "UTF-8"), "UTF-8");
		assertTrue(plain, plain.startsWith("cp=7&ap=42&av=3018&"));
		assertTrue(plain, plain.endsWith("&ms=" + params.get("ms")));
	}

	@Test
	public void vpnNetworkGivesVpOne() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
			Context.CONNECTIVITY_SERVICE);
		NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
		shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
		shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
		assertEquals("1", RequestParamBuilder.buildAdConfigParams(context).get("vp"));
	}

	@Test
	public void otherApisCarryTheirOwnKeys() {
		LinkedHashMap<String, String> upc =
			RequestParamBuilder.buildLogUpcParams(context, "ch1", "u9");
		assertEquals("ch1", upc.get("ck"));
		assertEquals("u9", upc.get("cv"));
		assertEquals("logupc", upc.get("api"));

		LinkedHashMap<String, String> event = RequestParamBuilder.buildAdEventParams(
			context, "key", "order", "ch2", "extra", "click");
		assertEquals(Arrays.asList("cp", "ap", "av", "mi", "si", "ve", "os", "iv",
			"ak", "et", "so", "ex", "ci", "api", "ms"), new ArrayList<>(event.keySet()));
		assertEquals("click", event.get("et"));
		assertEquals("adevent", event.get("api"));
		assertEquals(1, sequenceOf(event));

		assertEquals("3", RequestParamBuilder.addSpParam(event, 3).get("sp"));
		assertNull(RequestParamBuilder.addSpParam(null, 3));
		assertEquals("", RequestParamBuilder.formatAndEncode("", "x"));
	}
}
