package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PropertyReaderTest {

	@Test
	public void defaultReaderReadsShippedCfg() {
		PropertyReader reader = PropertyReader.getDefaultInstance();
		assertEquals("http://localhost:18080/", reader.getProperty(PropertyReader.KEY_HOST));
		assertNull(reader.getProperty(PropertyReader.KEY_DEBUG));
	}
}
