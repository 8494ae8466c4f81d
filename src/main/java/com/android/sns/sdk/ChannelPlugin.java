package com.android.sns.sdk;

import android.app.Activity;
import android.content.Intent;

import com.android.sns.sdk.ab.entry.ConfigEntry;

/**
 * 渠道SDK的标准接口扩展
 */
public interface ChannelPlugin extends BasePlugin {

    /**
     * 注入官网SDK基础回调
     *
     * @param sdkCallback 官网SDK基础回调
     */
    void setSdkCallback(SdkCallback sdkCallback);

    /**
     * 注入初始化参数
     *
     * @param configEntry 官网SDK的基础参数
     */
    void initLoginPluginCtrl(ConfigEntry configEntry);

    /**
     * 渠道登录接口
     *
     * @param activity 当前作用域的Activity实例引用
     * @param callback 登录后的回调
     */
    void channelLogin(Activity activity, LoginCallback callback);

    /**
     * 渠道登录的Activity结果回传
     *
     * @param activity    当前作用域的Activity实例引用
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        渠道唤起结果带回的数据值
     */
    void channelLoginActivityResult(Activity activity, int requestCode,
                                    int resultCode, Intent data);

    /**
     * 玩家请求渠道评论
     */
    void channelComment(Activity activity);

    /**
     * 显示渠道更多推荐
     *
     * @param activity 当前作用域的Activity实例引用
     */
    void showMoreRecommend(Activity activity);

    /**
     * 渠道退出接口
     *
     * @param activity 当前作用域的Activity实例引用
     */
    boolean channelExit(Activity activity);

    /**
     * 显示渠道游戏中心界面
     *
     * @param activity 当前作用域的Activity实例引用
     */
    void toGameCenter(Activity activity);

    /**
     * 跳转渠道内部的应用中心界面
     *
     * @param activity 当前作用域Activity实例引用
     */
    void toChannelAppStore(Activity activity);
}
