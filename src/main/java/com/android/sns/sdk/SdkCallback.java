package com.android.sns.sdk;

/**
 * 官网SDK基础回调
 */
public interface SdkCallback {
}
