/*
 * Reads key/value properties from a file under /assets/ on the class path and keeps them in a
 * softly referenced map. The file is loaded lazily on the first getProperty, and again whenever
 * the garbage collector has cleared the map. Readers are cached per file name in Holder's map,
 * while getDefaultInstance returns a separate reader for the cfg file that is not in that map.
 * reload re-reads the file into the existing map, adding or overwriting keys but never removing
 * ones that are gone from the file.
 */
package com.android.sns.sdk;

import android.util.ArrayMap;

import com.android.sns.sdk.base.util.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.SoftReference;
import java.util.Properties;

/**
 * 属性配置读取类
 */

public final class PropertyReader {

	public static final String KEY_GENTS = "gents";

	public static final String KEY_CMP = "cmp";

	public static final String KEY_GEN = "gen";

	public static final String KEY_OVERSEAS = "overseas";

	public static final String KEY_DEBUG = "debug";

	public static final String KEY_DEF = "def";

	public static final String KEY_BIDS = "bids";

	public static final String KEY_SG = "sg";

	public static final String KEY_SKIP = "skip";

	public static final String KEY_HOST = "host";

	public static final String CFG = "cfg";

	private final String TAG = "PropertyUtil";

	/**
	 * May be cleared under memory pressure; getProperty treats a cleared reference like an empty
	 * cache and reloads.
	 */
	private SoftReference<ArrayMap<String, String>> cache;
	/**
	 * 属性配置文件名
	 */
	private final String fileName;

	/**
	 * 获取默认配置
	 */
	public static PropertyReader getDefaultInstance() {
		return Holder.getDefaultInstance();
	}

	/**
	 * 加载配置
	 */
	private void loadProperties(String fileName) {
		// A null or empty file name loads nothing and leaves the cache as it was.
		if (!StringUtil.isNotEmptyString(fileName)) {
			return;
		}
		// The leading slash makes the path absolute on the class path, e.g. the name cfg resolves
		// to /assets/cfg.
		InputStream in = PropertyReader.class.getResourceAsStream(
			"/assets/" + fileName);
		if (in == null) {
			return;
		}
		Properties p = new Properties();
		// No charset is given to InputStreamReader, so the file is decoded with the platform
		// default charset.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
			p.load(reader);

			// The map is created only after a successful parse, so a missing file leaves cache
			// null and each getProperty call retries the load.
			if (cache == null || cache.get() == null) {
				cache = new SoftReference<>(new ArrayMap<>());
			}

			Object[] keys = p.keySet().toArray();
			for (Object key : keys) {
				// Checked per key because the soft reference can be cleared mid-loop; keys after
				// that point are dropped.
				if (cache.get() != null) {
					cache.get().put(
						key.toString(), p.getProperty(key.toString(), ""));
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void reload() {
		loadProperties(fileName);
	}

	private PropertyReader(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * 配置获取
	 *
	 * @param configName 配置文件名
	 */
	public static PropertyReader getInstance(String configName) {
		// A new reader is registered without reading its file; loading waits for the first
		// getProperty.
		if (Holder.getInstances() != null &&
			Holder.getInstances().get(configName) != null) {
			return Holder.getInstances().get(configName);
		}
		PropertyReader propertyReader = new PropertyReader(configName);
		Holder.getInstances().put(configName, propertyReader);
		return propertyReader;
	}

	/**
	 * Loads on first use. Returns null for a key the file does not define, or when the file
	 * cannot be loaded.
	 */
	public String getProperty(String key) {
		if (cache == null || cache.get() == null) {
			reload();
		}
		// If the file could not be read, cache is still null here and null is returned.
		ArrayMap<String, String> map = cache == null ? null : cache.get();
		return map == null ? null : map.get(key);
	}

	public static class Holder {
		/**
		 * Not stored in instances, so getInstance(CFG) builds its own separate reader.
		 */
		private static volatile PropertyReader DEFAULT_INSTANCE =
			new PropertyReader(PropertyReader.CFG);

		private static volatile ArrayMap<String, PropertyReader>
			instances = new ArrayMap<>();

		private Holder() {
		}

		public static ArrayMap<String, PropertyReader> getInstances() {
			return instances;
		}

		public static PropertyReader getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}
	}
}
