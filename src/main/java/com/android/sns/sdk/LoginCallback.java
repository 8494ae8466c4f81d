package com.android.sns.sdk;

/**
 * 渠道登录回调
 */
public interface LoginCallback {
}
