package com.android.sns.sdk.ab.entry;

/**
 * 官网SDK的基础参数
 */
public class ConfigEntry {
}
