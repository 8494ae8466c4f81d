package com.android.sns.sdk;

/**
 * 插件基础接口
 */
public interface BasePlugin {
}
