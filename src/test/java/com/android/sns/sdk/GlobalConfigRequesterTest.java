package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.ab.entry.SDKResponseEntry;
import com.android.sns.sdk.base.net.ErrorCode;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import stubs.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class GlobalConfigRequesterTest {

	private Context context;
	private final AtomicBoolean notified = new AtomicBoolean();
	private final AtomicBoolean notifiedBeforeCallback = new AtomicBoolean();
	private final AtomicReference<SDKResponseEntry> data = new AtomicReference<>();
	private final AtomicReference<ErrorCode> error = new AtomicReference<>();

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		Bundle metaData = new Bundle();
		metaData.putString("appID", "42");
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(
			context.getPackageName()).applicationInfo.metaData = metaData;
		ConfigLoadNotifier.getInstance().addListener(() -> notified.set(true));
	}

	private void request() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		GlobalConfigRequester.requestGlobalConfig(context, false, (d, e) -> {
			notifiedBeforeCallback.set(notified.get());
			data.set(d);
			error.set(e);
			done.countDown();
		});
		assertTrue(done.await(20, TimeUnit.SECONDS));
	}

	@Test
	public void configIsCachedAndListenersNotifiedBeforeCallback() throws Exception {
		HttpServer server = ConfigServer.start(ConfigServer.DEFAULT_PORT);
		try {
			request();
		} finally {
			server.stop(0);
		}
		assertEquals(ErrorCode.SUCCESS, error.get());
		assertEquals("42", data.get().getData().getString("ap"));
		assertEquals("adconf", data.get().getData().getString("api"));
		assertSame(data.get(), GlobalEntryHolder.getInstance().getConfig());
		assertTrue(GlobalEntryHolder.getInstance().isSdkInitDone());
		assertTrue(notifiedBeforeCallback.get());
	}

	@Test
	public void noServerGivesNetError() throws Exception {
		request();
		assertEquals(ErrorCode.NET_ERROR, error.get());
		assertNull(data.get());
		assertFalse(notified.get());
	}
}
