package com.melmelia.sdk.notifier;

/**
 * 切换账号结果回调，由游戏实现；切换后的登录结果与登录相同
 */
public interface SwitchAccountNotifier extends LoginNotifier {
}
